// Stand-in for the AspectJ runtime's method signature; keeps what b_2 gives it.
package org.aspectj.runtime.reflect;

/**
 * Fields only; the AspectJ class also offers getName(), getReturnType() and other accessors.
 */
public class MethodSignatureImpl implements org.aspectj.lang.reflect.MethodSignature {
    public final int modifiers;
    public final String name;
    public final Class declaringType;
    public final Class[] parameterTypes;
    public final String[] parameterNames;
    public final Class[] exceptionTypes;
    public final Class returnType;

    public MethodSignatureImpl(int modifiers, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames,
            Class[] exceptionTypes, Class returnType) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringType = declaringType;
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.exceptionTypes = exceptionTypes;
        this.returnType = returnType;
    }
}
