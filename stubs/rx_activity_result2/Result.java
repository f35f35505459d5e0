// Stand-in for RxActivityResult's Result (not served): resultCode(), data(), and targetUI(), the
// fragment that asked.
package rx_activity_result2;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class Result {
    private final int resultCode;
    private final Intent data;
    private final Fragment fragment;

    Result(int resultCode, Intent data, Fragment fragment) {
        this.resultCode = resultCode;
        this.data = data;
        this.fragment = fragment;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }

    public Fragment targetUI() {
        return fragment;
    }
}
