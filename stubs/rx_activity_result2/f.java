// Stand-in for RxActivityResult's Result (not served): a() result code, b() data, c() the fragment
// that asked.
package rx_activity_result2;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class f {
    private final int resultCode;
    private final Intent data;
    private final Fragment fragment;

    f(int resultCode, Intent data, Fragment fragment) {
        this.resultCode = resultCode;
        this.data = data;
        this.fragment = fragment;
    }

    public int a() {
        return resultCode;
    }

    public Intent b() {
        return data;
    }

    public Fragment c() {
        return fragment;
    }
}
