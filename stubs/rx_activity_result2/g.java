// Stand-in for RxActivityResult (not served): a(Application) registers the app; a(Fragment) then
// a(Intent) starts the intent for a result from that fragment and emits the result as an f.
package rx_activity_result2;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;

public final class g {
    private static final String TAG = "rx_activity_result2.ResultFragment";

    static Application application;

    private g() {
    }

    public static void a(Application app) {
        application = app;
    }

    public static Builder a(Fragment fragment) {
        return new Builder(fragment);
    }

    public static final class Builder {
        private final Fragment fragment;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Observable<f> a(Intent intent) {
            return Observable.create(emitter -> {
                ResultFragment holder = new ResultFragment();
                fragment.getChildFragmentManager().beginTransaction().add(holder, TAG).commitNow();
                holder.start(intent, emitter);
            });
        }
    }
}
