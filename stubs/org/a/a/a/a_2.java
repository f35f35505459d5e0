// Stand-in for the AspectJ runtime's JoinPoint (shortened name), as org.a.a.b.b.b_2 creates it.
package org.a.a.a;

public interface a_2 {
    // Stand-in for JoinPoint.StaticPart.
    interface a_3 {
    }
}
