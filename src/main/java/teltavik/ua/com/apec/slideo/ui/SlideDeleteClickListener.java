package teltavik.ua.com.apec.slideo.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler; the constructor is private, so instances come only from create.
 */
final class SlideDeleteClickListener implements DialogInterface.OnClickListener {
    private final SlideEditorActivity activity;
    private SlideDeleteClickListener(SlideEditorActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SlideEditorActivity activity) {
        return new SlideDeleteClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the dialog and the pressed button's which value unchanged to
        // SlideEditorActivity.access$1500.
        SlideEditorActivity.access$1500(activity, dialog, which);
    }
}
