package teltavik.ua.com.apec.slideo.recorder;

/**
 * Hears how a ClipGenerator run goes. The calls come on the generator's own thread.
 */
public interface RecordingListener {
    void onRecordingStarted();

    /**
     * Percent of the clip rendered so far, 0 to 100.
     */
    void onRecordingProgress(int progress);

    /**
     * The encoder has stopped; message is the path of the file written.
     */
    void onRecordingStopped(String message);

    void onRecordingSuccess();

    void onRecordingError(String message);
}
