// Stand-in for the AspectJ runtime's JoinPoint, as org.a.a.b.b.b_2 creates it.
package org.aspectj.lang;

public interface JoinPoint {
    // Stand-in for JoinPoint.StaticPart.
    interface StaticPart {
    }
}
