// Stand-in for RxActivityResult's holder (not served): a headless child fragment of the asking
// fragment that starts the intent for a result, emits it, then removes itself.
package rx_activity_result2;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.reactivex.ObservableEmitter;

public class ResultFragment extends Fragment {
    private static final int REQUEST_CODE = 1;

    private ObservableEmitter<Result> emitter;

    void start(Intent intent, ObservableEmitter<Result> emitter) {
        this.emitter = emitter;
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // After the activity is recreated nothing waits for the result.
        if (emitter != null) {
            emitter.onNext(new Result(resultCode, data, getParentFragment()));
            emitter.onComplete();
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
