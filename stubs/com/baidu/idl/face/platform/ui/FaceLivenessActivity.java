package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu face SDK's FaceLivenessActivity (the SDK's liveness UI is not on Maven
 * Central). The real activity films the user with the front camera and asks for liveness actions.
 * There is no camera here: what the camera would capture is the list of JPEG images last handed to
 * setCameraImages. A detection run starts when the activity resumes (until one has completed) and
 * on startPreview(); it ends in onLivenessCompletion with status OK and those images, or with
 * DetectRemindCodeTimeout when no image was handed over (no face in front of the camera).
 * stopPreview() and onPause() cancel a run that has not ended.
 */
public class FaceLivenessActivity extends Activity {

    private static volatile List<byte[]> cameraImages = Collections.emptyList();

    /** The detection area; a run ends on its message queue. */
    protected View mFaceDetectRoundView;
    /** The prompt above the detection area. */
    protected TextView mTipsTopView;
    /** The images captured by the last successful run. */
    protected LinearLayout mImageLayout;
    /** True once a run has ended with OK. */
    protected boolean mIsCompletion;

    private final Runnable detection = this::completeDetection;

    /**
     * The entry point for tests and the start: the JPEG images the camera captures in the next
     * detection runs, in order. Null or an empty list means no face is in front of the camera.
     */
    public static void setCameraImages(List<byte[]> jpegImages) {
        cameraImages = jpegImages == null ? Collections.emptyList() : new ArrayList<>(jpegImages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mFaceDetectRoundView = new View(this);
        root.addView(mFaceDetectRoundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTipsTopView = new TextView(this);
        root.addView(mTipsTopView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mImageLayout = new LinearLayout(this);
        mImageLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mImageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        stopPreview();
        super.onPause();
    }

    /**
     * Starts a new detection run, replacing one that has not ended.
     */
    protected void startPreview() {
        mIsCompletion = false;
        mTipsTopView.setText("Keep your face inside the frame");
        mTipsTopView.setVisibility(View.VISIBLE);
        mFaceDetectRoundView.removeCallbacks(detection);
        mFaceDetectRoundView.post(detection);
    }

    protected void stopPreview() {
        mFaceDetectRoundView.removeCallbacks(detection);
    }

    /**
     * Ends a run with the camera's images. Keys read "image_<index>_<score>"; the score is 1 for
     * every image, as nothing grades them. Nothing is cropped either, so both maps hold the
     * images as captured. No liveness action is asked for, so the action count is 0.
     */
    private void completeDetection() {
        List<byte[]> images = cameraImages;
        HashMap<String, ImageInfo> cropImages = new HashMap<>();
        HashMap<String, ImageInfo> sourceImages = new HashMap<>();
        for (int i = 0; i < images.size(); i++) {
            ImageInfo image = new ImageInfo(Base64.encodeToString(images.get(i), Base64.NO_WRAP));
            String key = "image_" + i + "_1";
            cropImages.put(key, image);
            sourceImages.put(key, image);
        }
        if (images.isEmpty()) {
            onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "No face was detected in time",
                    cropImages, sourceImages, 0);
        } else {
            onLivenessCompletion(FaceStatusNewEnum.OK, "Liveness detection passed", cropImages, sourceImages, 0);
        }
    }

    /**
     * The end of a detection run. Shows the message; on OK marks the run completed and shows the
     * captured images.
     */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        mTipsTopView.setText(message);
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
            mImageLayout.removeAllViews();
            for (Map.Entry<String, ImageInfo> entry : base64ImageCropMap.entrySet()) {
                byte[] jpeg = Base64.decode(entry.getValue().getBase64(), Base64.NO_WRAP);
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                mImageLayout.addView(imageView);
            }
        }
    }
}
