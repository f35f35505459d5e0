// Stand-in for a stream mapping function under the shortened name the code uses.
package b.b;

public interface a_2<T, R> {
    R a(T t);
}
