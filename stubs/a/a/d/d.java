// Stand-in for rxjava 2's Consumer under the shortened name the code uses; a.a.h hands it on.
package a.a.d;

public interface d<T> {
    void a(T t);
}
