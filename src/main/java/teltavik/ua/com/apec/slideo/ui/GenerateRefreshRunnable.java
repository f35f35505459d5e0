package teltavik.ua.com.apec.slideo.ui;

/**
 * Runnable forwarding to GenerateActivity$1$1.access$1600; create is the only way to build one.
 */
final class GenerateRefreshRunnable implements Runnable {
    private final GenerateActivity$1$1 activity;
    private GenerateRefreshRunnable(GenerateActivity$1$1 activity) {
        this.activity = activity;
    }

    public static Runnable create(GenerateActivity$1$1 activity) {
        return new GenerateRefreshRunnable(activity);
    }

    @Override
    public void run() {
        GenerateActivity$1$1.access$1600(activity);
    }
}
