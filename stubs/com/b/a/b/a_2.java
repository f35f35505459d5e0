// Stand-in for RxBinding's RxTextView (not served): textChanges(TextView), the view's text changes
// through a TextWatcher, starting with its current text; the watcher goes on dispose.
package com.b.a.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;

public final class a_2 {

    private a_2() {
    }

    public static com.b.a.a_2<CharSequence> a(TextView view) {
        return new com.b.a.a_2<>(Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            emitter.onNext(view.getText());
            view.addTextChangedListener(watcher);
            emitter.setCancellable(() -> view.removeTextChangedListener(watcher));
        }));
    }
}
