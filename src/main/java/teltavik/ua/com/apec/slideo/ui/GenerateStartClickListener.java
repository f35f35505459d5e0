package teltavik.ua.com.apec.slideo.ui;

import android.view.View;

/**
 * Forwards each click, with its view, to GenerateActivity.access$2100; the constructor is private,
 * so use create.
 */
final class GenerateStartClickListener implements View.OnClickListener {
    private final GenerateActivity activity;
    private GenerateStartClickListener(GenerateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GenerateActivity activity) {
        return new GenerateStartClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        GenerateActivity.access$2100(activity, view);
    }
}
