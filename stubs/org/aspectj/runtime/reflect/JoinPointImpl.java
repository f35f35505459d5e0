// Stand-in for the AspectJ runtime's JoinPoint implementation; keeps what b_2 gives it.
package org.aspectj.runtime.reflect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.SourceLocation;

/**
 * Keeps the four constructor values in public final fields and offers none of the AspectJ
 * accessors such as getArgs() or getSignature().
 */
public class JoinPointImpl implements JoinPoint {
    public final JoinPoint.StaticPart part;
    public final Object thisObject;
    public final Object target;
    public final Object[] args;

    public JoinPointImpl(JoinPoint.StaticPart part, Object thisObject, Object target, Object[] args) {
        this.part = part;
        this.thisObject = thisObject;
        this.target = target;
        this.args = args;
    }

    // Stand-in for the join point's static part.
    public static class StaticPartImpl implements JoinPoint.StaticPart {
        public final int id;
        public final String kind;
        public final Signature signature;
        public final SourceLocation location;

        public StaticPartImpl(int id, String kind, Signature signature, SourceLocation location) {
            this.id = id;
            this.kind = kind;
            this.signature = signature;
            this.location = location;
        }
    }
}
