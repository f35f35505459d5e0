// The support Fragment under the shortened name the code uses; hands on to android.support.v4.app.Fragment.
package android.support.v4.b;

public class m extends android.support.v4.app.Fragment {
}
