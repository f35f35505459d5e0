// Stand-in for the stream collectors under the shortened name the code uses; hands on to java.util.stream.
package b.a;

import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class b_2 {
    public static <T> Collector<T, ?, List<T>> a() {
        return Collectors.toList();
    }
}
