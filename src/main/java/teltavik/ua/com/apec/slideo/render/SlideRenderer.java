/*
 * Plays a Clip's slides as OpenGL frames, one slide after another, and loops back to the first
 * slide. onSurfaceCreated loads the shader text, builds the quad buffers, loads the watermark
 * texture and links the program. onSurfaceChanged then sets the viewport and projection and picks
 * the first slide. Each onDrawFrame moves to the next slide once the current one's duration has
 * passed. It lets the GlFilter draw, then draws the quad twice: first the filter's output texture
 * under a TransitionMatrix-driven transform, then the watermark under the identity. Time comes
 * from the uptime clock or from setTime. A wrap back to the first slide posts a LoopNotifier to
 * the Handler made in the constructor.
 */
package teltavik.ua.com.apec.slideo.render;

import android.content.Context;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import timber.log.Timber;
import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.graphics.textures.TextureLoader;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.models.Slide;
import teltavik.ua.com.apec.slideo.recorder.gl.GLTextureView;
import teltavik.ua.com.apec.slideo.recorder.util.ShaderAssetLoader;
import teltavik.ua.com.apec.slideo.render.filter.FilterFactory;
import teltavik.ua.com.apec.slideo.render.filter.GlFilter;

/**
 * Open GL renderer
 */
public class SlideRenderer implements GLTextureView.Renderer {
	/**
	 * Half-size of the quad: vertexCoords span -unit..unit on x and y.
	 */
	private static float unit = 1f;

	public interface LoopListener {
		void onLoopComplete();
	}

	/**
	 * Package-private so LoopNotifier can read it; null means wraps are not reported.
	 */
	LoopListener loopListener;

	/**
	 * Asset paths read in onSurfaceCreated; subclasses can swap them before the surface is
	 * created.
	 */
	protected String fragmentShaderPath = "slide.frag.glsl";
	protected String vertexShaderPath = "slide.vert.glsl";

	/**
	 * Clear color
	 */
	float clearColor = 0f;

	private Context context;

	protected String fragmentShader;
	protected String vertexShader;

	/**
	 * Program handle linked in compileShaders and used on every frame.
	 */
	protected int program;

	/**
	 * Four corners as x,y pairs: (1,1), (-1,1), (1,-1), (-1,-1).
	 */
	private static float[] vertexCoords = { unit, unit, -unit, unit, unit,
			-unit, -unit, -unit, };

	/**
	 * Two triangles: 0,1,2 = (1,1),(-1,1),(1,-1) and 1,3,2 = (-1,1),(-1,-1),(1,-1), which together
	 * cover the square.
	 */
	private static short[] drawOrder = { 0, 1, 2, 1, 3, 2 };

	private FloatBuffer vertexBuffer;

	private FloatBuffer texCoordBuffer;

	/**
	 * Matched to vertexCoords by index: vertex 0 at (1,1) samples (1,0) and vertex 3 at (-1,-1)
	 * samples (0,1), so texture row v=0 lands at the top.
	 */
	private float[] texCoords = { 1, 0, 0, 0, 1, 1, 0, 1 };

	private ShortBuffer indexBuffer;

	private float[] projection = new float[16];
	private float[] view = new float[16];
	/**
	 * Holds projection × view × model and is rebuilt by computeMvp before each of the two draws.
	 */
	private float[] mvpMatrix = new float[16];

	private int watermarkTexture;

	/**
	 * Model matrix for the watermark pass, so it fills the quad unchanged; it is set in
	 * onSurfaceCreated.
	 */
	private float[] identityMatrix = new float[16];

	/**
	 * -1 means no slide has been chosen yet; the first onSurfaceChanged advances it to 0.
	 */
	private int slideIndex = -1;
	/**
	 * Clock value from getCurrentTime taken when the current slide began.
	 */
	private long slideStartTime = 0;

	private Clip clip;

	/**
	 * Width-to-height ratio of the render target, passed to TransitionMatrix as renderTargetRatio.
	 */
	private float aspectRatio = 1f;

	private boolean realTimeClock = true;
	/**
	 * Used only when realTimeClock is false, and set through setTime.
	 */
	private long manualTime = 0;

	/**
	 * Replaced with a new TransitionMatrix on every slide change.
	 */
	private TransitionMatrix transform;

	private Handler handler;

	/**
	 * Given the current slide's image path on each change; its output texture is what the first
	 * quad samples.
	 */
	private GlFilter imageRenderer;

	public SlideRenderer(Context context, Clip clip, float aspectRatio,
			boolean realTimeClock) {
		this.context = context;
		// Handler() binds to the constructing thread's Looper, so loop callbacks run on that
		// thread and not on the GL thread.
		handler = new Handler();
		this.clip = clip;
		this.aspectRatio = aspectRatio;
		this.realTimeClock = realTimeClock;

		imageRenderer = FilterFactory.create(context, this.clip.getEffect());
	}

	/**
	 * A failed read is only logged, which leaves the shader fields as they were.
	 */
	private void loadShaders(String fs, String vs) {
		try {
			fragmentShader = ShaderAssetLoader.loadText(context, fs);
			vertexShader = ShaderAssetLoader.loadText(context, vs);
		} catch (IOException e) {
			Timber.e(e);
		}
	}

	/**
	 * Applies m first, then the view, then the projection: mvp = projection × view × m.
	 */
	private void computeMvp(float[] m) {
		Matrix.multiplyMM(mvpMatrix, 0, view, 0, m, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projection, 0, mvpMatrix, 0);
	}

	/**
	 * Example with 3 slides: index 2 becomes 3, wraps to 0 and posts a loop notice. The image
	 * path, transform and start time are then all reset for the new slide.
	 */
	private void nextSlide() {
		Timber.d("nextSlide");
		slideIndex++;
		if (slideIndex >= clip.getSlides().size()) {
			slideIndex = 0;
			if (loopListener != null) {
				// Posted rather than called directly, so the listener runs on the Handler's
				// thread.
				handler.post(LoopNotifier.create(this));
			}
		}
		imageRenderer.setImagePath(getCurrentSlide().getImagePath());
		transform = new TransitionMatrix(getCurrentSlide());
		// The start time is taken when the switch happens, not when the slide was due, so a late
		// frame shifts every later slide.
		slideStartTime = getCurrentTime();
	}

	private Slide getCurrentSlide() {
		return clip.getSlides().get(slideIndex);
	}

	private void setupProjection() {
		// Frustum of x,y in -1..1 at near distance 2 and far distance 8.
		Matrix.frustumM(projection, 0, -1, 1, -1, 1, 2, 8);
	}

	/**
	 * The eye sits at (0,0,2) looking at the origin with +y up. The quad at z=0 therefore lies on
	 * the near plane, and -1..1 fills the viewport.
	 */
	private void setupView() {
		// We are looking toward the distance
		Matrix.setLookAtM(view, 0, 0, 0, 2, 0, 0, 0, 0, 1, 0);
	}

	@Override
	public void onDrawFrame() {
		final long currentTime = getCurrentTime();
		
		// At most one slide advances per frame, even if several durations have passed.
		if (currentTime - slideStartTime >= getCurrentSlide().getDuration()) {
			nextSlide();
		}
		if(loopListener != null){
		}
		// The filter draws before the screen is cleared; its output texture is bound below for the
		// slide quad.
		imageRenderer.draw();
		GLES20.glEnable(GLES20.GL_BLEND);
		// The result is src + dst×(1−srcAlpha), so the watermark drawn second is composited over
		// the slide.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Clears the screen.
		GLES20.glClearColor(clearColor, clearColor, clearColor, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		checkGlError("clear");

		// Tell OpenGL to use this program when rendering.
		GLES20.glUseProgram(program);
		checkGlError("use program");

		final int imageUniform = GLES20.glGetUniformLocation(program,
				"photoTexture");
		final int matrixUniform = GLES20.glGetUniformLocation(program,
				"photoTransform");
		// samplerUniform and positionUniform hold attribute locations; they are looked up again
		// every frame.
		final int samplerUniform = GLES20.glGetAttribLocation(program,
				"texCoordinate");
		final int positionUniform = GLES20.glGetAttribLocation(program,
				"texPosition");

		checkGlError("init texture params");

		// Enable a handle to the triangle vertices
		GLES20.glEnableVertexAttribArray(positionUniform);
		// A stride of 8 bytes is 2 floats × 4 bytes, so the data is tightly packed.
		GLES20.glVertexAttribPointer(positionUniform, 2, GLES20.GL_FLOAT,
				false, 8, vertexBuffer);

		// Enable a handle to the texture coords
		GLES20.glEnableVertexAttribArray(samplerUniform);
		GLES20.glVertexAttribPointer(samplerUniform, 2, GLES20.GL_FLOAT, false,
				8, texCoordBuffer);
		checkGlError("init text coords");

		// Progress 0..1 drives the zoom and pan. The image ratio comes from the filter and the
		// target ratio from the constructor.
		computeMvp(transform.computeMatrix(getProgress(),
				imageRenderer.getAspectRatio(), aspectRatio));

		// Apply the matrix transform
		GLES20.glUniformMatrix4fv(matrixUniform, 1, false, mvpMatrix, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		checkGlError("bind texture1");

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				imageRenderer.getOutputTextureId());
		checkGlError("bind texture2");
		GLES20.glUniform1i(imageUniform, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		checkGlError("draw elements");

		// The second pass draws the watermark with no slide transform.
		computeMvp(identityMatrix);

		// Apply the matrix transform
		GLES20.glUniformMatrix4fv(matrixUniform, 1, false, mvpMatrix, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		checkGlError("bind texture1 texture");

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, watermarkTexture);
		checkGlError("bind texture2 texture");

		GLES20.glUniform1i(imageUniform, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		checkGlError("draw elements texture");

		GLES20.glDisableVertexAttribArray(positionUniform);
		GLES20.glDisableVertexAttribArray(samplerUniform);
		checkGlError("disable vertex");
	}

	/**
	 * Called when the surface changed size.
	 */
	@Override
	public void onSurfaceChanged(int width, int height) {
		Timber.d("onSurfaceChanged");
		GLES20.glViewport(0, 0, width, height);
		// The projection ignores width and height; the aspect ratio is handled only through
		// aspectRatio in TransitionMatrix.
		setupProjection();
		imageRenderer.surfaceChanged(width, height);
		// Only the first size change picks a slide; later resizes keep the current one.
		if (slideIndex == -1) {
			nextSlide();
		}
	}

	/**
	 * Ignored while realTimeClock is true.
	 */
	public void setTime(long time) {
		if (!realTimeClock) {
			manualTime = time;
		}
	}

	/**
	 * Called when the surface is created or recreated. Loads the shaders and
	 * creates the buffers and textures.
	 */
	@Override
	public void onSurfaceCreated(EGLConfig config) {
		Timber.d("onSurfaceCreated");
		// Shader text must be loaded before initialize compiles it.
		loadShaders(fragmentShaderPath, vertexShaderPath);
		initialize();
		setupView();
		Matrix.setIdentityM(identityMatrix, 0);
		imageRenderer.surfaceCreated(config);
	}

	public void checkGlError(String op) {
		int error;
		// glGetError returns one flag per call, so the loop drains every pending error.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Timber.e(op + ": glError "
					+ GLUtils.getEGLErrorString(error));
		}
	}

	public void setLoopListener(LoopListener loopListener) {
		this.loopListener = loopListener;
	}

	/**
	 * The result is compared with Slide durations, so setTime values must use the same unit.
	 */
	public long getCurrentTime() {
		return realTimeClock ? SystemClock.uptimeMillis() : manualTime;
	}

	/**
	 * The order is buffers, then the watermark texture, then the program.
	 */
	protected void initialize() {
		initVertexBuffers();
		initTextures();
		compileShaders();
	}

	/**
	 * Compile and link failures are only logged; program keeps its handle even when linking
	 * failed.
	 */
	protected void compileShaders() {
		// Create, compile, and store the vertex shader
		int vertexShaderHandle = GLES20
				.glCreateShader(GLES20.GL_VERTEX_SHADER);
		GLES20.glShaderSource(vertexShaderHandle, vertexShader);
		GLES20.glCompileShader(vertexShaderHandle);
		checkGlError("Vertex shader compile");
		Timber.d("vertexShader info log:\n "
				+ GLES20.glGetShaderInfoLog(vertexShaderHandle));

		// Create, compile, and store the fragment shader
		int fragShaderHandle = GLES20
				.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		GLES20.glShaderSource(fragShaderHandle, fragmentShader);
		GLES20.glCompileShader(fragShaderHandle);
		checkGlError("Pixel shader compile");
		Timber.d("fragmentShader info log:\n "
				+ GLES20.glGetShaderInfoLog(fragShaderHandle));

		// Create a program, attach the shaders, and link it
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShaderHandle);
		GLES20.glAttachShader(program, fragShaderHandle);
		GLES20.glLinkProgram(program);
		checkGlError("Shader program compile");

		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] != GLES20.GL_TRUE) {
			String error = GLES20.glGetProgramInfoLog(program);
			Timber.e("Error while linking program:\n" + error);
		}
	}

	protected void initVertexBuffers() {
		// The index buffer has the indices of all triangles we need
		// to draw. 6 is the number of indices and 2 is the number of
		// bytes per index (short).
		ByteBuffer indexByteBuffer = ByteBuffer
				.allocateDirect(6 * 2);
		// Native byte order is needed for GL to read the direct buffers correctly.
		indexByteBuffer.order(ByteOrder.nativeOrder());
		indexBuffer = indexByteBuffer.asShortBuffer();
		indexBuffer.put(drawOrder);
		// Rewound so GL reads from the first element.
		indexBuffer.position(0);

		// The vertex buffer has the list of vertices for the quad
		// that we need to draw.
		{
			// 8 floats × 4 bytes = 32 bytes.
			final ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * 4);
			bb.order(ByteOrder.nativeOrder());
			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		}
	}

	protected void initTextures() {
		// The list of texture coordinates
		final ByteBuffer bb = ByteBuffer.allocateDirect(texCoords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		texCoordBuffer = bb.asFloatBuffer();
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);

		// Needs the current GL context, so it is loaded only from the onSurfaceCreated path.
		watermarkTexture = TextureLoader.load(context,
				R.raw.watermark);

		checkGlError("Texture generate");
	}

	public float getProgress() {
		// With a 4000 ms duration and 1000 ms elapsed, the result is 0.25; a late frame is capped
		// at 1.
		return Math.min(1, (float) (getCurrentTime() - slideStartTime)
				/ getCurrentSlide().getDuration());
	}

	public long getClipDuration() {
		return clip.getDuration();
	}
}
