package teltavik.ua.com.apec.slideo.render;

import android.opengl.Matrix;

import timber.log.Timber;
import teltavik.ua.com.apec.slideo.models.Slide;

/**
 * Transformation of an image transform based on current clip progress.
 */

public class TransitionMatrix {
	private Slide slide;
	private float[] matrix = new float[16];

	public TransitionMatrix(Slide slide) {
		this.slide = slide;
	}

	/**
	 * Computes a matrix that transforms clip to a view
	 * 
	 * @param t
	 *            - progress (0.0 .. 1.0)
	 * @param imageRatio
	 *            - image width to height ratio
	 * @param renderTargetRatio
	 *            - target width to height ratio
	 * @return the transform matrix
	 */
	public float[] computeMatrix(float t, float imageRatio,
			float renderTargetRatio) {
		Matrix.setIdentityM(matrix, 0);
		
		// Linear interpolation. For example, t = 0.25 with scales 1 and 2 gives 1.25. Y is negated
		// so that a positive scene Y moves the image down.
		final float scale = slide.getSceneFrom().getScale() * (1 - t)	+ slide.getSceneTo().getScale() * t;
		final float translateX = slide.getSceneFrom().getTranslateX() * (1 - t)
				+ slide.getSceneTo().getTranslateX() * t;
		final float translateY = -(
				slide.getSceneFrom().getTranslateY() * (1 - t) + slide.getSceneTo().getTranslateY() * t);
		
		Timber.d("RATIO %f %f", imageRatio, renderTargetRatio);
		// For a 16:9 target and a 4:3 image, 1.778 / 1.333 = 1.333, so xRatio becomes 0.75 and the
		// image keeps its shape.
		final float renderRatio = renderTargetRatio / imageRatio;

		float yRatio;
		float xRatio;
		if (renderRatio > 1) {
			xRatio = 1 / renderRatio;
			yRatio = 1.0f;
		} else {
			xRatio = 1.0f;
			yRatio = renderRatio * 1.0f;
		}

		// scaleM and translateM post-multiply, so the translation acts first and is then scaled by
		// scale and the ratios.
		Matrix.scaleM(matrix, 0, scale, scale, 1f);
		Matrix.scaleM(matrix, 0, xRatio, yRatio, 1f);
		Matrix.translateM(matrix, 0, translateX, translateY, 0f);
		return matrix;
	}
}
