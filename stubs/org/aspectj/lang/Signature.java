// Stand-in for the AspectJ runtime's Signature, as org.a.a.b.b.b_2 creates it.
package org.aspectj.lang;

public interface Signature {
}
