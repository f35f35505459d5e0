/*
 * Fills ClipActivity's four view fields from the inflated layout by id, and clears them again on
 * unbind. A missing id makes findRequiredView fail, with the quoted field name in the message.
 * Only the title field is cast-checked, to EditText; the three buttons stay plain Views.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teltavik.ua.com.apec.slideo.R;

public class ClipActivity_ViewBinding implements Unbinder {
    private ClipActivity target;

    public ClipActivity_ViewBinding(ClipActivity target, View source) {
        this.target = target;

        target.mRecordBtn = Utils.findRequiredView(source, R.id.record, "field 'mRecordBtn'");
        target.mPlayBtn = Utils.findRequiredView(source, R.id.play, "field 'mPlayBtn'");
        target.mMusicBtn = Utils.findRequiredView(source, R.id.music, "field 'mMusicBtn'");
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleEdit'",
                EditText.class);
    }

    @Override
    public void unbind() {
        ClipActivity target = this.target;
        // The binding drops its own reference first, then nulls each view field through the saved
        // local.
        this.target = null;

        target.mRecordBtn = null;
        target.mPlayBtn = null;
        target.mMusicBtn = null;
        target.mTitleEdit = null;
    }
}
