/*
 * Fills GenerateActivity's progress bar, play and share buttons, and status text from the layout
 * by id, and clears them on unbind. The progress bar and text are cast-checked to ProgressBar and
 * TextView; the buttons stay plain Views.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teltavik.ua.com.apec.slideo.R;

public class GenerateActivity_ViewBinding implements Unbinder {
    private GenerateActivity target;

    public GenerateActivity_ViewBinding(GenerateActivity target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field " +
                "'mProgressBar'", ProgressBar.class);
        target.mBtnPlay = Utils.findRequiredView(source, R.id.play, "field 'mBtnPlay'");
        target.mBtnShare = Utils.findRequiredView(source, R.id.share, "field 'mBtnShare'");
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'",
                TextView.class);
    }

    @Override
    public void unbind() {
        GenerateActivity target = this.target;
        // The binding drops its target before nulling the four fields through the saved local.
        this.target = null;

        target.mProgressBar = null;
        target.mBtnPlay = null;
        target.mBtnShare = null;
        target.mText = null;
    }
}
