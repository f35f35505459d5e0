// Stand-in for RxPermissions' headless fragment (not served): requests permissions and hands the
// answer (all granted or not) to the waiting emitter.
package com.c.a;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableEmitter;

public class PermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private ObservableEmitter<Boolean> emitter;

    void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        this.emitter = emitter;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || emitter == null) {
            return;
        }
        // An empty answer means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        emitter.onNext(granted);
        emitter.onComplete();
        emitter = null;
    }
}
