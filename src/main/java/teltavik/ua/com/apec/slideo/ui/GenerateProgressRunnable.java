package teltavik.ua.com.apec.slideo.ui;

final class GenerateProgressRunnable implements Runnable {
    private final GenerateActivity$1$1 activity;
    /**
     * Fixed at creation, so a later run reports this position even if newer progress exists.
     */
    private final int position;
    private GenerateProgressRunnable(GenerateActivity$1$1 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Runnable create(GenerateActivity$1$1 activity, int position) {
        return new GenerateProgressRunnable(activity, position);
    }

    @Override
    public void run() {
        GenerateActivity$1$1.access$1500(activity, position);
    }
}
