// Stand-in for rxjava 2's Observable as the code's chains call it (shortened names); hands on to it.
package a.a;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class h<T> {
    protected final Observable<T> source;

    public h(Observable<T> source) {
        this.source = source;
    }

    public h<T> a(long timeout, TimeUnit unit) {
        return new h<>(source.debounce(timeout, unit));
    }

    public h<T> a(Scheduler scheduler) {
        return new h<>(source.observeOn(scheduler));
    }

    public a.a.b.b_2 a(a.a.d.d<? super T> onNext) {
        return new a.a.b.b_2(source.subscribe(onNext::a));
    }

    public a.a.b.b_2 a(a.a.d.d<? super T> onNext, a.a.d.d<? super Throwable> onError) {
        return new a.a.b.b_2(source.subscribe(onNext::a, onError::a));
    }
}
