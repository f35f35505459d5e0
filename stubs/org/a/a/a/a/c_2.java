// Stand-in for the AspectJ runtime's MethodSignature (shortened name), as org.a.a.b.b.b_2 creates it.
package org.a.a.a.a;

public interface c_2 extends org.a.a.a.d {
}
