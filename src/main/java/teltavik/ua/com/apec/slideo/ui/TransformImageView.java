package teltavik.ua.com.apec.slideo.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import teltavik.ua.com.apec.slideo.models.Scene;

import timber.log.Timber;

/**
 * ImageView placed by a Scene's scale and translation, applied in normalized [-1, 1] coordinates.
 */
public class TransformImageView extends AppCompatImageView {
    private Matrix matrix = new Matrix();
    private Scene scene = new Scene();

    public TransformImageView(final Context ctx) {
        super(ctx);
        initScaleType();
    }

    public TransformImageView(Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
        initScaleType();
    }

    public TransformImageView(Context ctx, final AttributeSet attrs, final int
            defStyle) {
        super(ctx, attrs, defStyle);
        initScaleType();
    }

    private void initScaleType() {
        // setImageMatrix affects drawing only with the MATRIX scale type.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    // Maps the drawable to [-1, 1], applies the scene's translation and
    // scale corrected for aspect ratio, then maps back to view pixels
    private void updateMatrix() {
        final Drawable drawable = getDrawable();
        // The superclass constructor sets a layout's image before this class's fields exist; the
        // size change at layout places it.
        if (matrix == null) {
            return;
        }
        if (drawable != null) {
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();

            final int viewWidth = getWidth();
            final int viewHeight = getHeight();

            // For example, a 400x200 drawable maps pixel (0,0) to (-1,-1) and (400,200) to (1,1).
            matrix.setScale(2f / intrinsicWidth, 2f / intrinsicHeight);
            matrix.postTranslate(-1, -1);

            float mScaleX = scene.getScale();
            float mScaleY = scene.getScale();

            // Before layout, width and height are 0, so the ratio is NaN and the final scale is 0.
            final float viewAspect = (float) viewWidth / (float)
                    viewHeight;
            final float bitmapAspect = intrinsicWidth / (float)
                    intrinsicHeight;
            // For example, a 1080x1920 view (0.5625) with a 1920x1080 bitmap (1.778) gives r ≈
            // 0.316. Y is then scaled by 0.316; r > 1 shrinks X instead.
            final float r = viewAspect / bitmapAspect;
            if (r > 1) {
                mScaleX = mScaleX / r;
            } else {
                mScaleY = mScaleY * r;
            }

            // Translation comes before the scale, so it is scaled along with the image.
            matrix.postTranslate(scene.getTranslateX(), scene.getTranslateY());
            matrix.postScale(mScaleX, mScaleY);
            Timber.d("mUser scaleX, scaleY %f %f", mScaleX, mScaleY);

            matrix.postTranslate(1, 1);
            // Integer halves, so 1081 becomes 540.
            matrix.postScale(viewWidth / 2, viewHeight / 2);

            setImageMatrix(matrix);
        }
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public void invalidateDrawable(final Drawable dr) {
        super.invalidateDrawable(dr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The matrix is recomputed here and on size changes. setScene takes effect on the next
        // setImageDrawable.
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An image set before layout was placed in a 0x0 view.
        updateMatrix();
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
