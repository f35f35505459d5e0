package org.a.a.b.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Each instance serves one owner class; d numbers the parts it creates, starting at 0.
 */
public final class b_2 {
    private static Object[] g;
    static Class f;
    static Hashtable e;
    String c;
    int d;
    Class a;
    ClassLoader b;

    static {
        // Primitive and void names map straight to their Class objects, which Class.forName cannot
        // load.
        b_2.e = new Hashtable();
        b_2.e.put("void", Void.TYPE);
        b_2.e.put("boolean", Boolean.TYPE);
        b_2.e.put("byte", Byte.TYPE);
        b_2.e.put("char", Character.TYPE);
        b_2.e.put("short", Short.TYPE);
        b_2.e.put("int", Integer.TYPE);
        b_2.e.put("long", Long.TYPE);
        b_2.e.put("float", Float.TYPE);
        b_2.e.put("double", Double.TYPE);
        // One shared empty argument array, reused for every zero-argument call.
        b_2.g = new Object[0];
    }

    static Class a(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an Error so callers need not declare the checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // "*" resolves to null; a class that can't be loaded resolves to ClassNotFoundException
    static Class a(final String typeName, final ClassLoader classLoader) {
        Class cls;
        if (typeName.equals("*")) {
            cls = null;
        } else {
            cls = (Class) b_2.e.get(typeName);
            if (cls == null) {
                try {
                    // Owners loaded by the bootstrap loader give a null loader; the other branch
                    // passes false so the class is not initialized.
                    if (classLoader == null) {
                        cls = Class.forName(typeName);
                    } else {
                        cls = Class.forName(typeName, false, classLoader);
                    }
                } catch (ClassNotFoundException ex) {
                    // The ClassNotFoundException class is looked up once and cached for later
                    // failures.
                    if (b_2.f == null) {
                        cls = a("java.lang.ClassNotFoundException");
                        b_2.f = cls;
                    } else {
                        cls = b_2.f;
                    }
                }
            }
        }
        return cls;
    }

    public b_2(final String name, final Class owner) {
        this.c = name;
        this.a = owner;
        this.d = 0;
        // Null for bootstrap classes; a(String, ClassLoader) handles that case.
        this.b = owner.getClassLoader();
    }

    public static org.a.a.a.a_2 a(final org.a.a.a.a_2.a_3 part, final Object thisObject, final Object target) {
        return new c_2(part, thisObject, target, b_2.g);
    }

    public static org.a.a.a.a_2 a(final org.a.a.a.a_2.a_3 part, final Object thisObject, final Object target, final Object arg) {
        return new c_2(part, thisObject, target, new Object[]{arg});
    }

    public static org.a.a.a.a_2 a(final org.a.a.a.a_2.a_3 part, final Object thisObject, final Object target, final Object arg, final Object arg2) {
        return new c_2(part, thisObject, target, new Object[]{arg, arg2});
    }

    public static org.a.a.a.a_2 a(final org.a.a.a.a_2.a_3 part, final Object thisObject, final Object target, final Object[] args) {
        return new c_2(part, thisObject, target, args);
    }

    public org.a.a.a.a_2.a_3 a(final String kind, final org.a.a.a.d signature, final int line) {
        // Post-increment, so the first part gets id 0, the next 1; column is always -1.
        return new c_2.a_2(this.d++, kind, signature, this.a(line, -1));
    }

    public org.a.a.a.a.c_2 a(final String modifiers, final String methodName, String declaringTypeName, String parameterTypesString, String parameterNamesString, String exceptionTypesString, final String returnTypeName) {
        // Modifiers arrive as hex, e.g. "9" gives 0x9, public plus static.
        final int modifierBits = Integer.parseInt(modifiers, 16);
        final Class declaringType = a(declaringTypeName, this.b);
        // Lists are colon-separated, e.g. "int:java.lang.String" gives two types; an empty string
        // gives an empty array.
        final StringTokenizer stringTokenizer = new StringTokenizer(parameterTypesString, ":");
        final int countTokens = stringTokenizer.countTokens();
        final Class[] parameterTypes = new Class[countTokens];
        for (int i = 0; i < countTokens; ++i) {
            parameterTypes[i] = a(stringTokenizer.nextToken(), this.b);
        }
        final StringTokenizer stringTokenizer2 = new StringTokenizer(parameterNamesString, ":");
        final int countTokens2 = stringTokenizer2.countTokens();
        final String[] parameterNames = new String[countTokens2];
        for (int j = 0; j < countTokens2; ++j) {
            parameterNames[j] = stringTokenizer2.nextToken();
        }
        final StringTokenizer stringTokenizer3 = new StringTokenizer(exceptionTypesString, ":");
        final int countTokens3 = stringTokenizer3.countTokens();
        final Class[] exceptionTypes = new Class[countTokens3];
        for (int k = 0; k < countTokens3; ++k) {
            exceptionTypes[k] = a(stringTokenizer3.nextToken(), this.b);
        }
        final Class returnType = a(returnTypeName, this.b);
        return new e(modifierBits, methodName, declaringType, parameterTypes, parameterNames, exceptionTypes, returnType);
    }

    public org.a.a.a.a.d a(final int line, final int column) {
        // column is ignored; only owner, name and line are kept.
        return new g(this.a, this.c, line);
    }
}
