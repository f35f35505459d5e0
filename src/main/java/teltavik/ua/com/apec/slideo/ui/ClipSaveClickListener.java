package teltavik.ua.com.apec.slideo.ui;

import android.view.View;

/**
 * Forwards each click, with its view, to ClipActivity.access$1100; instances come only from
 * create.
 */
final class ClipSaveClickListener implements View.OnClickListener {
    private final ClipActivity activity;
    private ClipSaveClickListener(ClipActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ClipActivity activity) {
        return new ClipSaveClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ClipActivity.access$1100(activity, view);
    }
}
