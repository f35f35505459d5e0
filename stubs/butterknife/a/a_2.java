// Stand-in for ButterKnife's view lookups under the shortened name the code uses; hands on to Utils.
package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

public final class a_2 {
    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
