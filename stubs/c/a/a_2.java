// Stand-in for the logger that the code names by a shortened name; hands on to android.util.Log.
package c.a;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "Slideo";

    public static void a(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void b(String message, Object... args) {
        Log.e(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void a(Throwable throwable) {
        Log.d(TAG, throwable.getMessage(), throwable);
    }

    public static void b(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
