// Stand-in for RxActivityResult (not served): register(Application) registers the app; on(Fragment)
// then startIntent(Intent) starts the intent for a result from that fragment and emits its Result.
package rx_activity_result2;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;

public final class RxActivityResult {
    private static final String TAG = "rx_activity_result2.ResultFragment";

    static Application application;

    private RxActivityResult() {
    }

    public static void register(Application app) {
        application = app;
    }

    public static Builder on(Fragment fragment) {
        return new Builder(fragment);
    }

    public static final class Builder {
        private final Fragment fragment;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Observable<Result> startIntent(Intent intent) {
            return Observable.create(emitter -> {
                ResultFragment holder = new ResultFragment();
                fragment.getChildFragmentManager().beginTransaction().add(holder, TAG).commitNow();
                holder.start(intent, emitter);
            });
        }
    }
}
