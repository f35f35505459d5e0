// Stand-in for RxBinding's InitialValueObservable (not served): values of a view that start with
// its current value; b() skips that first value.
package com.b.a;

import io.reactivex.Observable;

public class a_2<T> extends a.a.h<T> {

    public a_2(Observable<T> source) {
        super(source);
    }

    public a.a.h<T> b() {
        return new a.a.h<>(source.skip(1));
    }
}
