package teltavik.ua.com.apec.slideo.ui;

import android.view.View;

/**
 * Forwards each click, with its view, to ClipActivity.access$1700; instances come only from
 * create.
 */
final class ClipActionClickListener implements View.OnClickListener {
    private final ClipActivity activity;
    private ClipActionClickListener(ClipActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ClipActivity activity) {
        return new ClipActionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ClipActivity.access$1700(activity, view);
    }
}
