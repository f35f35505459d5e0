package teltavik.ua.com.apec.slideo.ui;

final class ClipBooleanConsumer implements a.a.d.d {
    private final ClipActivity activity;
    private ClipBooleanConsumer(ClipActivity activity) {
        this.activity = activity;
    }

    public static a.a.d.d create(ClipActivity activity) {
        return new ClipBooleanConsumer(activity);
    }

    @Override
    public void a(Object aBusy) {
        // The cast throws ClassCastException for any non-Boolean value; null passes the cast
        // unchanged.
        ClipActivity.access$1500(activity, (Boolean) aBusy);
    }
}
