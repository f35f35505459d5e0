package teltavik.ua.com.apec.slideo.ui;

import android.view.View;

/**
 * Forwards each click, with its view, to ClipActivity.access$1600; instances come only from
 * create.
 */
final class ClipBackClickListener implements View.OnClickListener {
    private final ClipActivity activity;
    private ClipBackClickListener(ClipActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ClipActivity activity) {
        return new ClipBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ClipActivity.access$1600(activity, view);
    }
}
