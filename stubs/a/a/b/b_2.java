// Stand-in for rxjava 2's Disposable under the shortened name the code uses; hands on to it.
package a.a.b;

import io.reactivex.disposables.Disposable;

public class b_2 {
    private final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }

    public void a() {
        disposable.dispose();
    }

    public boolean b() {
        return disposable.isDisposed();
    }
}
