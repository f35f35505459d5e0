package teltavik.ua.com.apec.slideo.recorder.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that draws with OpenGL ES 2 on its own thread. The thread runs while the view has
 * a SurfaceTexture and a renderer is set; each run has its own EGL context, so the renderer gets
 * onSurfaceCreated once per run. While not paused it draws frames one after another.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface Renderer {
        void onSurfaceCreated(EGLConfig config);

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    /**
     * Guards width, height, paused and the thread's done flag, which the render thread reads.
     */
    private final Object lock = new Object();

    private Renderer renderer;
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;
    private boolean paused;
    private RenderThread renderThread;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Stops drawing with the old renderer (its GL context is destroyed). Null only detaches.
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        restart();
    }

    public void setPaused(boolean paused) {
        synchronized (lock) {
            this.paused = paused;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        synchronized (lock) {
            this.width = width;
            this.height = height;
        }
        restart();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The EGL surface is gone once the thread has stopped, so the view may release the texture.
        surfaceTexture = null;
        stopRenderThread();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void restart() {
        stopRenderThread();
        if (renderer != null && surfaceTexture != null) {
            renderThread = new RenderThread(renderer, surfaceTexture);
            renderThread.start();
        }
    }

    /**
     * Waits for the thread to release its EGL surface, because a window can have only one.
     */
    private void stopRenderThread() {
        if (renderThread == null) {
            return;
        }
        synchronized (lock) {
            renderThread.done = true;
            lock.notifyAll();
        }
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        renderThread = null;
    }

    private class RenderThread extends Thread {
        private final Renderer renderer;
        private final SurfaceTexture surfaceTexture;
        private boolean done;

        RenderThread(Renderer renderer, SurfaceTexture surfaceTexture) {
            super("GLTextureView");
            this.renderer = renderer;
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public void run() {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            check(EGL14.eglInitialize(display, version, 0, version, 1), "eglInitialize");

            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_NONE };
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            check(EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0)
                    && configCount[0] > 0, "eglChooseConfig");
            EGLConfig config = configs[0];

            int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
            EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    contextAttributes, 0);
            check(context != EGL14.EGL_NO_CONTEXT, "eglCreateContext");

            int[] surfaceAttributes = { EGL14.EGL_NONE };
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, config, surfaceTexture,
                    surfaceAttributes, 0);
            check(surface != EGL14.EGL_NO_SURFACE, "eglCreateWindowSurface");
            check(EGL14.eglMakeCurrent(display, surface, surface, context), "eglMakeCurrent");

            renderer.onSurfaceCreated(config);
            int drawnWidth = -1;
            int drawnHeight = -1;
            while (true) {
                int frameWidth;
                int frameHeight;
                synchronized (lock) {
                    while (paused && !done) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            done = true;
                        }
                    }
                    if (done) {
                        break;
                    }
                    frameWidth = width;
                    frameHeight = height;
                }
                if (frameWidth != drawnWidth || frameHeight != drawnHeight) {
                    renderer.onSurfaceChanged(frameWidth, frameHeight);
                    drawnWidth = frameWidth;
                    drawnHeight = frameHeight;
                }
                renderer.onDrawFrame();
                EGL14.eglSwapBuffers(display, surface);
            }

            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        private void check(boolean ok, String call) {
            if (!ok) {
                throw new RuntimeException(call + " failed: "
                        + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            }
        }
    }
}
