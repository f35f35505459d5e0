package teltavik.ua.com.apec.slideo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayerUtils {

    /**
     * Opens the MP4 video in whichever app plays it.
     */
    public static void playVideo(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        context.startActivity(intent);
    }
}
