// Stand-in for rxandroid's AndroidSchedulers under the shortened name the code uses; hands on to it.
package a.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
