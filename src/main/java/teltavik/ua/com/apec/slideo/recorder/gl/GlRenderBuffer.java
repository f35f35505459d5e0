package teltavik.ua.com.apec.slideo.recorder.gl;

import android.opengl.GLES20;

/**
 * An off-screen framebuffer that draws into an RGBA texture of the given size. Needs a current GL
 * context.
 */
public class GlRenderBuffer {
    private final int width;
    private final int height;
    private final int textureId;
    private final int framebufferId;

    /**
     * The texture is made while textureUnit (for example GLES20.GL_TEXTURE1) is active.
     */
    public GlRenderBuffer(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;

        int[] ids = new int[1];
        GLES20.glActiveTexture(textureUnit);
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // The size is rarely a power of two, so GLES 2 needs non-mipmap filters and edge clamping.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws from now on go into the texture.
     */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Draws from now on go to the window again.
     */
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Deletes the framebuffer and its texture.
     */
    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[] {framebufferId}, 0);
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
    }

    public int getTextureId() {
        return textureId;
    }
}
