package teltavik.ua.com.apec.slideo.recorder;

import android.os.Environment;

import java.io.File;

/**
 * An output video file in the public Movies directory, which is created when missing.
 */
public class RecordingFile {
    private final File file;

    /**
     * A null name gives a new name, "slideo_<milliseconds>.mp4", that no file there has yet.
     */
    public RecordingFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        if (name != null) {
            file = new File(dir, name);
        } else {
            File candidate;
            do {
                candidate = new File(dir, "slideo_" + System.currentTimeMillis() + ".mp4");
            } while (candidate.exists());
            file = candidate;
        }
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public File getFile() {
        return file;
    }
}
