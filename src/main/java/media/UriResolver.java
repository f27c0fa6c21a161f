/*
 * Reads one frame from a video with MediaMetadataRetriever and writes it to MediaStore as a new
 * image titled with the current time. It then wraps the resulting Uri in a FileUriHelper.
 */
package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Makes a cover picture for a local video: its first frame, stored as an image in MediaStore.
 */
public class UriResolver {

    /**
     * The Uri in the result is null when MediaStore took no image (no frame could be read).
     */
    public FileUriHelper resolve(Context context, Uri videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(context, videoUri);
            frame = retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The title is "cover_" plus the current milliseconds, so covers made in different
        // milliseconds get different titles. No description is given.
        String imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), frame,
                "cover_" + System.currentTimeMillis(), null);
        return new FileUriHelper(imageUri == null ? null : Uri.parse(imageUri));
    }
}
