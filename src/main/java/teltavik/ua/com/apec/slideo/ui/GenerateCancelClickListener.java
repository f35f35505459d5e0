package teltavik.ua.com.apec.slideo.ui;

import android.view.View;

/**
 * Forwards each click, with its view, to GenerateActivity.access$1800; the constructor is private,
 * so use create.
 */
final class GenerateCancelClickListener implements View.OnClickListener {
    private final GenerateActivity activity;
    private GenerateCancelClickListener(GenerateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GenerateActivity activity) {
        return new GenerateCancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        GenerateActivity.access$1800(activity, view);
    }
}
