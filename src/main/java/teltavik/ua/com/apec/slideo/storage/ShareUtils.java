package teltavik.ua.com.apec.slideo.storage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import teltavik.ua.com.apec.slideo.R;

public class ShareUtils {

    /**
     * Lets the user pick an app to send the MP4 file to. A file:// Uri is allowed at target SDK 23.
     */
    public static void shareVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
