package teltavik.ua.com.apec.slideo.ui;

/**
 * Runnable forwarding to GenerateActivity$1.access$1100; create is the only way to build one.
 */
final class GenerateRunnable implements Runnable {
    private final GenerateActivity$1 activity;
    private GenerateRunnable(GenerateActivity$1 activity) {
        this.activity = activity;
    }

    public static Runnable create(GenerateActivity$1 activity) {
        return new GenerateRunnable(activity);
    }

    @Override
    public void run() {
        GenerateActivity$1.access$1100(activity);
    }
}
