/*
 * Builds AspectJ runtime objects for one owner class: static join point parts, method signatures,
 * source locations and join points. makeMethodSig turns colon-separated type-name strings into
 * Class objects through makeClass. makeClass resolves primitives from a static table and all other
 * names through the owner's class loader. makeSJP numbers each static part it creates from the
 * per-instance count, and makeSourceLoc ties each location to the owner class and the file name
 * given at construction. The makeJP overloads are static and only pack their arguments into an
 * array.
 */
package org.a.a.b.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.reflect.JoinPointImpl;
import org.aspectj.runtime.reflect.MethodSignatureImpl;
import org.aspectj.runtime.reflect.SourceLocationImpl;

/**
 * Each instance serves one owner class; count numbers the parts it creates, starting at 0.
 */
public final class b_2 {
    /**
     * A single empty argument array, shared by every zero-argument makeJP call.
     */
    private static Object[] NO_ARGS;
    static Class classNotFoundException;
    /**
     * Maps primitive keywords to their Class objects, because Class.forName cannot load names such
     * as "int". It is filled once in the static initializer.
     */
    static Hashtable prims;
    String filename;
    int count;
    Class lexicalClass;
    ClassLoader lookupClassLoader;

    static {
        b_2.prims = new Hashtable();
        b_2.prims.put("void", Void.TYPE);
        b_2.prims.put("boolean", Boolean.TYPE);
        b_2.prims.put("byte", Byte.TYPE);
        b_2.prims.put("char", Character.TYPE);
        b_2.prims.put("short", Short.TYPE);
        b_2.prims.put("int", Integer.TYPE);
        b_2.prims.put("long", Long.TYPE);
        b_2.prims.put("float", Float.TYPE);
        b_2.prims.put("double", Double.TYPE);
        b_2.NO_ARGS = new Object[0];
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no catch block.
     */
    static Class forName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // "*" resolves to null; a class that can't be loaded resolves to ClassNotFoundException
    static Class makeClass(final String typeName, final ClassLoader classLoader) {
        Class cls;
        if (typeName.equals("*")) {
            cls = null;
        } else {
            // Primitive names are found here first. For example, "int" gives Integer.TYPE without
            // using any class loader.
            cls = (Class) b_2.prims.get(typeName);
            if (cls == null) {
                try {
                    if (classLoader == null) {
                        cls = Class.forName(typeName);
                    } else {
                        // The false flag loads the class without running its static initializers.
                        cls = Class.forName(typeName, false, classLoader);
                    }
                } catch (ClassNotFoundException ex) {
                    // The ClassNotFoundException class is looked up only on the first failure and
                    // cached in a static field. Every later failure reuses it.
                    if (b_2.classNotFoundException == null) {
                        cls = forName("java.lang.ClassNotFoundException");
                        b_2.classNotFoundException = cls;
                    } else {
                        cls = b_2.classNotFoundException;
                    }
                }
            }
        }
        return cls;
    }

    /**
     * The owner supplies both the lexical class for every source location and the class loader
     * used to resolve type names in makeMethodSig.
     */
    public b_2(final String name, final Class owner) {
        this.filename = name;
        this.lexicalClass = owner;
        this.count = 0;
        // Null for bootstrap classes; makeClass(String, ClassLoader) handles that case.
        this.lookupClassLoader = owner.getClassLoader();
    }

    public static JoinPoint makeJP(final JoinPoint.StaticPart part, final Object thisObject, final Object target) {
        return new JoinPointImpl(part, thisObject, target, b_2.NO_ARGS);
    }

    public static JoinPoint makeJP(final JoinPoint.StaticPart part, final Object thisObject, final Object target, final Object arg) {
        return new JoinPointImpl(part, thisObject, target, new Object[]{arg});
    }

    public static JoinPoint makeJP(final JoinPoint.StaticPart part, final Object thisObject, final Object target, final Object arg, final Object arg2) {
        return new JoinPointImpl(part, thisObject, target, new Object[]{arg, arg2});
    }

    public static JoinPoint makeJP(final JoinPoint.StaticPart part, final Object thisObject, final Object target, final Object[] args) {
        return new JoinPointImpl(part, thisObject, target, args);
    }

    public JoinPoint.StaticPart makeSJP(final String kind, final Signature signature, final int line) {
        // count++ hands its current value to the part and then advances, so the parts made by one
        // instance get 0, 1, 2 and so on in call order.
        return new JoinPointImpl.StaticPartImpl(this.count++, kind, signature, this.makeSourceLoc(line, -1));
    }

    public MethodSignature makeMethodSig(final String modifiers, final String methodName, String declaringTypeName, String parameterTypesString, String parameterNamesString, String exceptionTypesString, final String returnTypeName) {
        // Modifiers arrive as a hexadecimal string: "9" gives 9 and "19" gives 25.
        final int modifierBits = Integer.parseInt(modifiers, 16);
        final Class declaringType = makeClass(declaringTypeName, this.lookupClassLoader);
        // Each list is colon-separated. For example, "int:java.lang.String" yields {int.class,
        // String.class}, and an empty string yields a zero-length array.
        final StringTokenizer stringTokenizer = new StringTokenizer(parameterTypesString, ":");
        final int countTokens = stringTokenizer.countTokens();
        final Class[] parameterTypes = new Class[countTokens];
        for (int i = 0; i < countTokens; ++i) {
            parameterTypes[i] = makeClass(stringTokenizer.nextToken(), this.lookupClassLoader);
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
            exceptionTypes[k] = makeClass(stringTokenizer3.nextToken(), this.lookupClassLoader);
        }
        final Class returnType = makeClass(returnTypeName, this.lookupClassLoader);
        return new MethodSignatureImpl(modifierBits, methodName, declaringType, parameterTypes, parameterNames, exceptionTypes, returnType);
    }

    public SourceLocation makeSourceLoc(final int line, final int column) {
        return new SourceLocationImpl(this.lexicalClass, this.filename, line);
    }
}
