// Stand-in for the AspectJ runtime's MethodSignature, as org.a.a.b.b.b_2 creates it.
package org.aspectj.lang.reflect;

public interface MethodSignature extends org.aspectj.lang.Signature {
}
