// Stand-in for the AspectJ runtime's method signature (shortened name); keeps what b_2 gives it.
package org.a.a.b.b;

class e implements org.a.a.a.a.c_2 {
    final int modifiers;
    final String name;
    final Class declaringType;
    final Class[] parameterTypes;
    final String[] parameterNames;
    final Class[] exceptionTypes;
    final Class returnType;

    e(int modifiers, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames,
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
