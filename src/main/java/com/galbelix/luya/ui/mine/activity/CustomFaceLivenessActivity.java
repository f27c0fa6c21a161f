/*
 * Runs face liveness capture on the SDK's liveness screen and, when a check completes, turns the
 * cropped result images into JPEG files, uploads them as a multipart form, then submits the
 * returned image URLs for verification. Control moves from onLivenessCompletion through
 * uploadImages, which writes files on an IO thread, and uploadFiles to the presenter. The
 * presenter's callbacks onUploadSuccess, onUploadFailed, onVerifyResult and onVerifyFailure either
 * finish the screen or open a popup that offers a retry. uploadedUrls carries URLs from an upload
 * to a retry, so a retry can resubmit them instead of capturing again. useLocalStatus, set in
 * onCreate, decides how timeouts and empty retries are handled and whether success finishes at
 * once or after a toast and short delay.
 */
package com.galbelix.luya.ui.mine.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.model.UserVideoVerifyBean;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.widget.popup.FaceDetectPop;

import contract.VideoVerifyContract;

import dialog.LoadingDialog;
import util.BoolParser;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.OnPopClickListener;

import observer.ResponseObserver;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import user.profile.presenter.VideoVerifyPresenter;

import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.BarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import utils.ErrorLogger;
import util.AppPreferences;
import com.galbelix.luya.library.http.ExceptionUtils;

public class CustomFaceLivenessActivity extends FaceLivenessActivity implements OnPopClickListener, VideoVerifyContract.View {

    /**
     * The file is named with the current millisecond, so captures taken at different times get
     * distinct names. When external cache storage is unavailable, getExternalCacheDir returns null
     * and the public Pictures directory is used instead.
     */
    private File createTempImageFile() {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        String fileName = "RealHead_Auth_" + System.currentTimeMillis() + ".jpg";
        return new File(dir, fileName);
    }

    private SharedViewModel sharedViewModel;
    private ViewModelProvider viewModelProvider;

    /**
     * Throws IllegalStateException when the activity has no Application yet, because the factory
     * below needs a non-null Application.
     */
    private Application requireApplication(Activity activity) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }

    /**
     * The provider is built once and reused. Its store owner is the application object, not this
     * activity, so a view model fetched here is shared through the application's store. The tip
     * flag set on sharedViewModel in onVerifyResult therefore stays in that shared instance after
     * this screen finishes.
     */
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider((MyApplication) getApplicationContext(), createViewModelFactory(this));
        }
        return viewModelProvider.get(modelClass);
    }

    private ViewModelProvider.Factory createViewModelFactory(Activity activity) {
        Application application = requireApplication(activity);
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    }


    private void setReverifyMode(boolean isReVerify) {
    }


    /**
     * Selects the timeout, retry and success branches in onLivenessCompletion, onReverify and
     * onVerifyResult.
     */
    private boolean useLocalStatus = true;

    private void loadLocalStatus() {
        String defaultValue = "false";
        // useLocalStatus takes whatever BoolParser.parse returns for "false". The initial
        // value of true only holds until onCreate.
        useLocalStatus = BoolParser.parse(defaultValue, false);
    }

    //图片筛选
    private void selectBestImages(HashMap<String, ImageInfo> picList, HashMap<String, ImageInfo> images) {
        if (picList != null && picList.size() > 0) {
            List<Map.Entry<String, ImageInfo>> eligibleEntries = new ArrayList<>(picList.entrySet());

            //自定义排序,从大到小
            Collections.sort(eligibleEntries, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String[] parts1 = o1.getKey().split("_");
                    String leftScore = parts1[2];
                    String[] parts2 = o2.getKey().split("_");
                    String rightScore = parts2[2];
                    return Float.valueOf(rightScore).compareTo(Float.valueOf(leftScore));
                }
            });
        }
        // Only the top-ranked entry of images is kept and uploaded. A key with fewer than three
        // underscore-separated fields, or with a non-numeric third field, throws from the
        // comparator.
        if (images != null && images.size() > 0) {
            List<Map.Entry<String, ImageInfo>> eligibleEntries = new ArrayList<>(images.entrySet());

            //自定义排序,从大到小
            Collections.sort(eligibleEntries, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String[] parts1 = o1.getKey().split("_");
                    String leftScore = parts1[2];
                    String[] parts2 = o2.getKey().split("_");
                    String rightScore = parts2[2];
                    // The order is highest score first, by the third field of each key read as a
                    // float. Example: for keys a_b_0.9 and a_b_0.7, Float(0.7).compareTo(0.9) is
                    // -1, so a_b_0.9 sorts first.
                    return Float.valueOf(rightScore).compareTo(Float.valueOf(leftScore));
                }
            });
            Map.Entry<String, ImageInfo> maxValueEntry = eligibleEntries.get(0);
            maxValueEntry.getValue().getBase64();
            //仅保留一张图片
            HashMap<String, ImageInfo> bestImages = new HashMap<>();
            bestImages.put(maxValueEntry.getKey(), maxValueEntry.getValue());
            //上传图片
            uploadImages(bestImages);
        }
    }

    /**
     * Nothing in this class assigns it, so it stays false. When true, writeImagesToFiles also
     * writes the last entry of a map with several entries.
     */
    private boolean forceUpload;

    private void uploadImages(HashMap<String, ImageInfo> images) {

        // The loading dialog opened by onLivenessCompletion is closed here, because no request
        // will follow to close it.
        if (images == null || images.isEmpty()) {
            LoadingDialog.dismiss();
            ToastUtils.showShort(R.string.unknown_error);
            return;
        }
        // Decoding and writing run on an IO thread, and the file list arrives on the main thread,
        // where uploadFiles calls the presenter. A Base64 or IO failure goes to onError instead,
        // which closes the dialog and shows a generic error.
        Observable.just(images)
                .map(this::writeImagesToFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<File>>() {
                    @Override
                    public void onNext(List<File> files) {
                        CustomFaceLivenessActivity.upload(CustomFaceLivenessActivity.this, files);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(R.string.unknown_error);
                    }
                });
    }

    private void uploadFiles(List<File> files) {
        //参数处理
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("type", "3");
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("imageFile", file.getName(), requestBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        LoadingDialog.show(this);
        presenter.uploadParts(parts);
    }


    private List<File> writeImagesToFiles(HashMap<String, ImageInfo> images) throws Exception {
        Set<Map.Entry<String, ImageInfo>> entrySet = images.entrySet();
        ArrayList<File> fileList = new ArrayList<>();
        // Iteration follows the HashMap's order, not insertion order, so which entry counts as
        // last is not fixed. Example with forceUpload false: size 3 writes entries 1 and 2 and
        // drops 3, size 1 writes its only entry, and an empty map yields an empty list.
        int size = entrySet.size();
        int count = 0;
        for (Map.Entry<String, ImageInfo> entry : entrySet) {
            count++;
            //只有一张、不是最后一张或强制上传时才写入文件
            byte[] bytes = size == 1 || count < size || forceUpload ? Base64.decode(entry.getValue().getBase64(), Base64.NO_WRAP) : null;
            if (bytes != null) {
                File tempFile = createTempImageFile();
                // Decoded bytes are copied in 1 KB chunks. try-with-resources closes both streams,
                // and an IOException propagates to the Rx error path.
                try (InputStream inputStream = new ByteArrayInputStream(bytes);
                     OutputStream outputStream = new FileOutputStream(tempFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                }
                fileList.add(tempFile);
            }
        }
        return fileList;
    }

    private void submitImageUrls(List<String> imgUrls) {
        // The empty check also keeps deleteCharAt below from receiving index -1.
        if (imgUrls == null || imgUrls.isEmpty()) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "1");
        // URLs are joined with commas and the trailing comma is removed. Example: [u1, u2] becomes
        // u1,u2.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imgUrls.size(); i++) {
            sb.append(imgUrls.get(i)).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        requestParams.put("imgUrls", String.valueOf(sb));
        presenter.loadVerifyStatus(requestParams);
    }

    /**
     * Called by the Rx observer on the main thread. The raw List is passed unchecked to
     * uploadFiles.
     */
    public static void upload(CustomFaceLivenessActivity activity, List files) {
        activity.uploadFiles(files);
    }


    @Override
    public void onVerifyResult(int code, String content) {
        // Only a success code can mark the user verified; any other code skips to finish() with no
        // result set. On success, content that parses as false returns early and leaves the screen
        // open.
        if (code == ExceptionUtils.CODE_SUCCESS) {
            sharedViewModel.setTipVisible(true);
            boolean isUpload = BoolParser.parse(content, false);
            if (!isUpload) {
                return;
            }
            // Without local status, success shows a toast and finishWithSuccess runs 500 ms later.
            // With local status, the same status is stored and the screen finishes at once.
            if (!useLocalStatus) {
                ToastUtils.showShort(R.string.submitted_successfully);
                mFaceDetectRoundView.postDelayed(this::finishWithSuccess, 500);
                return;
            }
            String[] identityStatusArray = this.getResources().getStringArray(R.array.VideoVerifyStatus);
            // The second entry of the VideoVerifyStatus array is stored as the user's video status
            // before RESULT_OK is reported to the caller.
            AppPreferences.getInstance().put("key_login_user_video_status", identityStatusArray[1]);
            setResult(RESULT_OK);
        }
        finish();
    }

    private void finishWithSuccess() {
        String[] identityStatusArray = this.getResources().getStringArray(R.array.VideoVerifyStatus);
        AppPreferences.getInstance().put("key_login_user_video_status", identityStatusArray[1]);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUploadSuccess(List<String> urls, List<MultipartBody.Part> parts) {
        // The URLs are kept so that a retry after a failed verification can resubmit them without
        // uploading again. An empty or null list leads straight to the retry popup.
        uploadedUrls = urls;
        if (urls != null && !urls.isEmpty()) {
            submitImageUrls(urls);
        } else {
            showReverifyDialog();
        }
    }

    @Override
    public void onUploadFailed(Throwable t, List<MultipartBody.Part> files) {
        // Clearing the URLs makes a later retry restart capture, or submit without images, instead
        // of reusing an old upload.
        uploadedUrls = null;
        showReverifyDialog();
    }

    private FaceDetectPop faceDetectPop;

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // Only the cropped image map is uploaded here; the source map is passed to super alone.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            LoadingDialog.show(this);
            //保存所有结果图片并上传
            uploadImages(base64ImageCropMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout
                || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            // On either timeout the camera preview stops. Local-status mode submits with an empty
            // URL value; otherwise the popup is shown with whatever message it currently holds.
            stopPreview();
            if (useLocalStatus) {
                submitWithoutImages();
            } else {
                faceDetectPop.showAtLocation(mFaceDetectRoundView, Gravity.CENTER, 0, 0);
            }
        } else {
            // Any other status is only logged, and the status value is included in the text.
            StringBuilder sb = new StringBuilder();
            String licenseID = "your-face-license-id";
            String licenseFileName = "idl-license.face-android";
            sb.append("百度人脸识别异常状态:").append("\n");
            sb.append("licenseID=").append(licenseID).append("\n");
            sb.append("licenseName=").append(licenseFileName).append("\n");
            sb.append("FaceStatusEnum=").append(status);
            ErrorLogger.log("status=" + status + "error==" + sb);
        }
        // Runs for every status, so the top tips view is hidden after each completion.
        handleDetectStatus(useLocalStatus, status, message);
    }

    //处理人脸识别返回状态
    private void handleDetectStatus(boolean isImitate, FaceStatusNewEnum status, String message) {
        if (isImitate) {
            if (status != FaceStatusNewEnum.DetectRemindCodeTimeout
                    && status != FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(getString(R.string.not_detected))) {//判断没有检测到人脸
                    }
                }
            }
        }
        mTipsTopView.setVisibility(View.INVISIBLE);
    }

    //已上传图片的地址
    private List<String> uploadedUrls;

    /**
     * Sends a type 1 verification request whose imgUrls value is empty. Used on a timeout or an
     * empty retry while useLocalStatus is true.
     */
    private void submitWithoutImages() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "1");
        requestParams.put("imgUrls", "");
        presenter.loadVerifyStatus(requestParams);
    }

    private void showReverifyDialog() {
        // The popup's message is replaced with the retry prompt, unlike the timeout branch in
        // onLivenessCompletion, which shows the popup as it is.
        faceDetectPop.setMessage(getString(R.string.are_you_want_to_reverfy));
        faceDetectPop.showAtLocation(mFaceDetectRoundView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onReverify() {
        //重新认证
        if (uploadedUrls != null && !uploadedUrls.isEmpty()) {
            submitImageUrls(uploadedUrls);
        } else {
            if (useLocalStatus) {
                submitWithoutImages();
            } else {
                startPreview();
            }
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    private VideoVerifyPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass is set up first. The popup, its listener and the presenter are created
        // here before any liveness or presenter callback can use them, and loadLocalStatus runs
        // before setReverifyMode receives useLocalStatus.
        super.onCreate(savedInstanceState);
        uploadedUrls = null;
        BarUtils.setStatusBarLightMode(this, true);
        faceDetectPop = new FaceDetectPop(this);
        faceDetectPop.setListener(this);
        presenter = new VideoVerifyPresenter(this);
        loadLocalStatus();
        mImageLayout.setVisibility(View.INVISIBLE);
        setReverifyMode(useLocalStatus);
        // Taken from the application-scoped provider and used in onVerifyResult to show the tip.
        sharedViewModel = getViewModel(SharedViewModel.class);
    }

    @Override
    public void onVideoVerifyInfo(UserVideoVerifyBean userVideoVerifyBean) {

    }

    @Override
    public void onVerifyFailure(Throwable t) {
        // A failed verification request offers a retry, and onReverify then resubmits any stored
        // URLs.
        showReverifyDialog();
    }

    @Override
    public void onImageUploaded(String url) {
    }
}
