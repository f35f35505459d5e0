/*
 * Draws one image as a full-viewport textured quad into an offscreen render buffer, whose texture
 * other code reads through getOutputTextureId. Calls must follow this order on the thread that
 * owns the GL context. First surfaceCreated loads shader text from assets, builds the buffers,
 * generates the textures and links the program. Then surfaceChanged sets the projection and sizes
 * the render buffer. setImagePath uploads the picture. The needsRedraw flag makes draw render only
 * after one of these calls changed something. Subclasses swap the shader by overriding
 * getFragmentShaderPath.
 */
package teltavik.ua.com.apec.slideo.render.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import teltavik.ua.com.apec.slideo.recorder.gl.GlRenderBuffer;
import teltavik.ua.com.apec.slideo.recorder.util.ShaderAssetLoader;

import timber.log.Timber;

public class GlFilter {

  private static float quadExtent = 1.0f;

  /**
   * Corners in top-left, top-right, bottom-left, bottom-right order, spanning -1..1 in x and y.
   */
  private static float[] quadVertices = { 
      -quadExtent, quadExtent, 
      quadExtent, quadExtent, 
      -quadExtent, -quadExtent, 
      quadExtent, -quadExtent };

  /**
   * Two triangles, (0,1,2) and (1,3,2), that together cover the quad.
   */
  private static short[] quadIndices = { 0, 1, 2, 1, 3, 2 };

  private Context context;

  protected int program;

  protected String fragmentShaderSource;

  protected String vertexShaderSource;

  protected String fragmentShaderPath = "filters/base.frag.glsl";
  protected String vertexShaderPath = "filters/base.vert.glsl";

  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private ShortBuffer indexBuffer;
  private GlRenderBuffer renderBuffer;

  private float[] textureTransform = new float[16];
  /**
   * Filled by createTextures. draw samples only index 0, which is where setImagePath uploads the
   * image.
   */
  private int[] textureIds = new int[2];

  private float[] aspectRatios = new float[2];

  /**
   * One (s,t) pair per vertex, in quadVertices order. The top vertices take t=1 and the bottom
   * ones t=0.
   */
  private float[] texCoords = new float[] { 
      0.0f, 1.0f, 
      1.0f, 1.0f, 
      0.0f, 0.0f, 
      1.0f, 0.0f, };

  private float[] projectionMatrix = new float[16];
  private float[] viewMatrix = new float[16];
  private float[] modelMatrix = new float[16];
  private float[] mvpMatrix = new float[16];

  /**
   * Set by surfaceCreated, surfaceChanged and setImagePath, and cleared at the end of draw.
   */
  private boolean needsRedraw = true;

  public GlFilter(Context context) {
    this.context = context;
  }

  private void resetModelMatrix(int textureUnit) {
	      Matrix.scaleM(modelMatrix, 0, 1, 1, 1);
  }

  /**
   * Does nothing for a null bitmap, such as a failed decode, and keeps the previous image.
   * Otherwise it needs a texture name from createTextures or it throws. The bitmap is recycled
   * after upload, so callers must not reuse it.
   */
  private void loadTexture(int textureUnit, Bitmap bitmap) {
    Timber.d("loadTexture");
    if (bitmap != null) {
      if (textureIds[textureUnit] != 0) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // Keep aspect ratio information
        aspectRatios[textureUnit] = bitmap.getWidth() / ((float)bitmap.getHeight());

        checkGlError("load texture 0");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[textureUnit]);

        checkGlError("load texture 1");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        checkGlError("load texture 2");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLES 2 samples a photo whose sides are not powers of two only with edge clamping.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        
        checkGlError("load texture 3");
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        
        checkGlError("load texture 4");
        bitmap.recycle();

        checkGlError("load texture");
      }
      if (textureIds[textureUnit] == 0) {
        throw new RuntimeException("Error loading texture.");
      }
    }
  }

  /**
   * inScaled=false decodes the file at its own pixel size, without density scaling.
   */
  private void loadTextureFromFile(int textureUnit, String fileName) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    loadTexture(textureUnit, BitmapFactory.decodeFile(fileName, options));
  }

  /**
   * On an IOException the error is logged and the sources keep their earlier values.
   */
  private void loadShaders(String fragmentShaderPath, String vertexShaderPath) {
    try {
      fragmentShaderSource = ShaderAssetLoader.loadText(context, fragmentShaderPath);
      vertexShaderSource = ShaderAssetLoader.loadText(context, vertexShaderPath);
    }
    catch (IOException e) {
      Timber.e(e);
    }
  }

  /*
   * Prepares projection matrix
   */
  private void setupProjection() {
    float left = -1.0f;
    float right = 1.0f;
    float bottom = -1.0f;
    float top = 1.0f;
    float near = 2.0f;
    float far = 8.0f;

    // With the eye at z=2 (setupView) and the quad at z=0, the quad lies exactly on the near plane
    // at distance 2. So x and y of ±1 map to clip ±1 and the quad fills the viewport. The frustum
    // ignores the surface size.
    Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
  }

  /*
   * Prepares view matrix
   */
  private void setupView() {
    // Eye at (0,0,2) looking at the origin, with +y up.
    Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
  }

  /*
   * Updates model view projection matrix
   */
  private void updateMvpMatrix() {
    // mvp = projection × view × model. The clone keeps the output array from also being an input
    // of multiplyMM, which is not allowed.
    Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix.clone(), 0);
  }

  /*
   * Initializes all OpenGl components
   */
  protected void initGlComponents() {
    Timber.d("initGLComponents");
    // Init vertex buffers and texture
    createVertexBuffers();
    createTextures();

    // Prepare shaders and OpenGL program
    createShaderProgram();

  }

  /*
   * Called when viewport dimensions have changed
   */
  public void surfaceChanged(int width, int height) {
    Timber.d("onSurfaceChanged");

    setupProjection();
    updateMvpMatrix();

    checkGlError("RenderBuffer 0");
    if (renderBuffer != null) {
      renderBuffer.release();
    }
    renderBuffer = new GlRenderBuffer(width, height, GLES20.GL_TEXTURE1);
    checkGlError("RenderBuffer 1");

    needsRedraw = true;
  }

  /*
   * Called when surface has been created
   */
  public void surfaceCreated(EGLConfig config) {
    Timber.d("onSurfaceCreated");
    loadShaders(getFragmentShaderPath(), getVertexShaderPath());
    initGlComponents();
    checkGlError("initGLComponents");

    setupView();

    needsRedraw = true;
  }

  /*
   * Verifies latest GL calls result
   */
  public void checkGlError(String op) {
	    // glGetError reports one flag per call, so the loop drains all pending errors. Errors are
	    // only logged, never thrown.
	    int error;
	    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
	      Timber.e(op + ": glError " + GLUtils.getEGLErrorString(error));
	    }
  }

  /*
   * Compiles and links shaders program
   */
  protected void createShaderProgram() {

    // Compile errors only show in the logged info logs. A failed link is logged, but program still
    // holds the handle and draw will use it.
    int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
    GLES20.glShaderSource(vertexShader, vertexShaderSource);
    GLES20.glCompileShader(vertexShader);
    checkGlError("Vertex shader compile");
    Timber.d("vertexShader info log:\n " + GLES20.glGetShaderInfoLog(vertexShader));

    int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
    GLES20.glShaderSource(fragmentShader, fragmentShaderSource);
    GLES20.glCompileShader(fragmentShader);
    checkGlError("Pixel shader compile");
    Timber.d("fragmentShader info log:\n " + GLES20.glGetShaderInfoLog(fragmentShader));
    
    program = GLES20.glCreateProgram();
    GLES20.glAttachShader(program, vertexShader);
    GLES20.glAttachShader(program, fragmentShader);
    GLES20.glLinkProgram(program);
    checkGlError("Shader program compile");

    int[] info = new int[1];
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, info, 0);
    if (info[0] != GLES20.GL_TRUE) {
      String error = GLES20.glGetProgramInfoLog(program);
      Timber.e("Error while linking program:\n" + error);
    }
    
  }

  /*
   * Loads the image file into the first texture
   */
  public void setImagePath(String fileName) {
    // Decoding and upload happen synchronously on the GL thread.
    loadTextureFromFile(0, fileName);
    needsRedraw = true;
  }

  /*
   * Creates vertex buffers 
   */
  protected void createVertexBuffers() {
    // 2 bytes per short (6 indices, 12 bytes) and 4 per float (8 floats, 32 bytes). Native order
    // is what GL expects, and position(0) makes GL read from the start.
    ByteBuffer vbb = ByteBuffer.allocateDirect(quadIndices.length * 2);
    vbb.order(ByteOrder.nativeOrder());
    indexBuffer = vbb.asShortBuffer();
    indexBuffer.put(quadIndices);
    indexBuffer.position(0);

    vbb = ByteBuffer.allocateDirect(quadVertices.length * 4);
    vbb.order(ByteOrder.nativeOrder());
    vertexBuffer = vbb.asFloatBuffer();
    vertexBuffer.put(quadVertices);
    vertexBuffer.position(0);
  }

  /*
   * Creates the texture coordinate buffer and generates two textures
   */
  protected void createTextures() {
    // 8 floats at 4 bytes each, in native order and rewound for GL.
    ByteBuffer texturesBb = ByteBuffer.allocateDirect(texCoords.length * 4);
    texturesBb.order(ByteOrder.nativeOrder());
    texCoordBuffer = texturesBb.asFloatBuffer();
    texCoordBuffer.put(texCoords);
    texCoordBuffer.position(0);

    // Generate two textures
    GLES20.glGenTextures(2, textureIds, 0);
    checkGlError("Texture generate");
  }
  
  protected String getFragmentShaderPath() {
    return fragmentShaderPath;
  }

  protected String getVertexShaderPath() {
    return vertexShaderPath;
  }

  /*
   * Draws a frame
   */
  public void draw() {
    // When nothing changed the method returns at once, and the render buffer keeps the last frame.
    if (needsRedraw) {
      Timber.d("onDrawFrame");
      // Set our program
      GLES20.glUseProgram(program);
      
      checkGlError("use program");
      // Set program variables
      int camTextureUniform = 	GLES20.glGetUniformLocation(program, "camTexture");
      
      int camTextureTransformUniform = GLES20.glGetUniformLocation(program, "camTextureTransform");
      int camAnimationTransformUniform = GLES20.glGetUniformLocation(program, "camAnimationTransform");

      int camTextureCoordinate = GLES20.glGetAttribLocation(program, "camTexCoordinate");

      int projectionMatrixUniform = GLES20.glGetAttribLocation(program, "position");

      checkGlError("init texture params");
      // Enable position drawing
      GLES20.glEnableVertexAttribArray(projectionMatrixUniform);
      // Two floats per vertex, so the stride is 2 × 4 = 8 bytes.
      GLES20.glVertexAttribPointer(projectionMatrixUniform, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
      checkGlError("init position");

      // Bind first texture to texture unit 0
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      checkGlError("bind texture1");
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
      checkGlError("bind texture2");
      GLES20.glUniform1i(camTextureUniform, 0);
      checkGlError("bind texture3");
  
      // Setup texture coordinates for the texture
      GLES20.glEnableVertexAttribArray(camTextureCoordinate);
      GLES20.glVertexAttribPointer(camTextureCoordinate, 2, GLES20.GL_FLOAT, 
          false, 2 * 4, texCoordBuffer);
      checkGlError("init text coords");

      GLES20.glUniformMatrix4fv(camTextureTransformUniform, 1, false, textureTransform, 0);

      // The model matrix is reset on each draw, so mvp becomes projection × view.
      Matrix.setIdentityM(modelMatrix, 0);
      resetModelMatrix(0);
      updateMvpMatrix();

      GLES20.glUniformMatrix4fv(camAnimationTransformUniform, 1, false, mvpMatrix, 0);

      // Draw into the render buffer
      renderBuffer.bind();
      GLES20.glClearColor(1.0f, 0.0f, 0.0f, 0.1f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      // 6 unsigned-short indices, i.e. the two quad triangles.
      GLES20.glDrawElements(GLES20.GL_TRIANGLES, quadIndices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
      renderBuffer.unbind();

      GLES20.glDisableVertexAttribArray(projectionMatrixUniform);
      GLES20.glDisableVertexAttribArray(camTextureCoordinate);
      checkGlError("disable vertex");
      // Cleared only after a full pass, so the next draw is skipped until an input changes.
      needsRedraw = false;
    }
  }
  
  /**
   * Width over height of the image in texture 0. It stays 0 until an image is loaded.
   */
  public float getAspectRatio() {
    return aspectRatios[0];
  }

  /**
   * Valid only after surfaceChanged has created the render buffer.
   */
  public int getOutputTextureId() {
    return renderBuffer.getTextureId();
  }

}
