// The support CursorLoader under the shortened name the code uses; h() loads in the background.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class j extends CursorLoader {
    public j(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public Cursor h() {
        return loadInBackground();
    }
}
