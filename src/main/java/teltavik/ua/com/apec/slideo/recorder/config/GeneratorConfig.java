package teltavik.ua.com.apec.slideo.recorder.config;

/**
 * Video settings of a generated clip: 720p H.264 at 30 frames a second.
 */
public class GeneratorConfig {
    public final int width = 1280;
    public final int height = 720;
    public final int fps = 30;
    public final int bitRate = 4000000;
    /**
     * Seconds between key frames.
     */
    public final int iFrameInterval = 1;
}
