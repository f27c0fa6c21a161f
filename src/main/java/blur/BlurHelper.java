package blur;

import android.graphics.drawable.Drawable;

import com.galbelix.luya.library.base.glide.GlideRequest;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Blurs an image request, as the app does for avatars the user has no right to see.
 */
public class BlurHelper {

    public static GlideRequest<Drawable> blur(int radius, GlideRequest<Drawable> request) {
        return request.transform(new BlurTransformation(radius));
    }
}
