/*
 * Immutable holder for the cover image Uri that UriResolver.resolve returns; the Uri may be null.
 */
package media;

import android.net.Uri;

/**
 * The MediaStore image UriResolver made: where the picture is.
 */
public class FileUriHelper {

    private final Uri uri;

    public FileUriHelper(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
