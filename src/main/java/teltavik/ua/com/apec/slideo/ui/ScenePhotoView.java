/*
 * A PhotoView whose zoom and pan are read into and written from a Scene. getScene copies the
 * attacher's current scale and translation into the held Scene and returns that same object, so
 * callers share and mutate one instance. setScene keeps the given Scene and applies its scale and
 * translation to the view.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.content.Context;
import android.util.AttributeSet;

import teltavik.ua.com.apec.slideo.models.Scene;

public class ScenePhotoView extends com.github.a.a.PhotoView {
    private Scene scene = new Scene();

    public ScenePhotoView(Context context) {
        super(context);
    }

    public ScenePhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ScenePhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public Scene getScene() {
        // Read on each call, so the returned Scene reflects the gesture state at that moment.
        scene.setScale(getAttacher().getScale());
        scene.setTranslateX(getAttacher().getTranslateX());
        scene.setTranslateY(getAttacher().getTranslateY());
        return scene;
    }

    public void setScene(Scene scene) {
        // The given instance is kept, and later getScene calls write into it.
        this.scene = scene;
        getAttacher().setTransform(scene.getScale(), scene.getTranslateX(), scene
                .getTranslateY());
    }
}
