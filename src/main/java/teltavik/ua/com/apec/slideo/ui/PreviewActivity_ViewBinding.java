/*
 * Sets PreviewActivity's GLTextureView from the layout's preview id, with a type check, and clears
 * it on unbind.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.recorder.gl.GLTextureView;

public class PreviewActivity_ViewBinding implements Unbinder {
    private PreviewActivity target;

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.preview, "field " +
                "'mTextureView'", GLTextureView.class);
    }

    @Override
    public void unbind() {
        PreviewActivity target = this.target;
        // The binding drops its target before clearing the field through the saved local.
        this.target = null;

        target.mTextureView = null;
    }
}
