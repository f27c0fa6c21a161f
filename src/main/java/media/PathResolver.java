/*
 * Looks up the DATA column of a MediaStore row through the held context's content resolver.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file behind a MediaStore content Uri.
 */
public class PathResolver {

    private final Context context;

    public PathResolver(Context context) {
        this.context = context;
    }

    /**
     * The file path MediaStore keeps for uri, or null when it has no such row.
     */
    public String getPath(Uri uri) {
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor and an empty result both fall through to null; only the first row is
            // read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
