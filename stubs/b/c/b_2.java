// Stand-in for a stream under the shortened name the code uses; hands on to java.util.stream.
package b.c;

import java.util.Collection;
import java.util.stream.Collector;
import java.util.stream.Stream;

public final class b_2<T> {
    private final Stream<T> stream;

    private b_2(Stream<T> stream) {
        this.stream = stream;
    }

    public static <T> b_2<T> a(Collection<T> items) {
        return new b_2<>(items.stream());
    }

    public <R> b_2<R> b(b.b.a_2<? super T, ? extends R> mapper) {
        return new b_2<>(stream.map(mapper::a));
    }

    public <R> R a(Collector<? super T, ?, R> collector) {
        return stream.collect(collector);
    }
}
