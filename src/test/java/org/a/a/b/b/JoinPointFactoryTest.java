/*
 * Checks the AspectJ runtime objects that the factory field builds for the app's AudioMixer class:
 * a method signature given as strings, static join-point parts with their source location, and
 * join points with their argument arrays. The first test follows one signature through two static
 * parts and four join points. The second test passes names that cannot be loaded and a "*"
 * parameter. JUnit makes a new instance for each test, so the static-part ids checked in the first
 * test start at 0.
 */
package org.a.a.b.b;

import static org.junit.Assert.*;

import java.io.IOException;

import org.aspectj.runtime.reflect.JoinPointImpl;
import org.aspectj.runtime.reflect.MethodSignatureImpl;
import org.aspectj.runtime.reflect.SourceLocationImpl;
import org.junit.Test;

/** The join point factory that the first commit holds, on an owner class of the app. */
public class JoinPointFactoryTest {
    /**
     * Holds the source file name and owner class that each static part's location is expected to
     * report.
     */
    private final b_2 factory = new b_2("AudioMixer.java", teltavik.ua.com.apec.slideo.audio.AudioMixer.class);

    @Test
    public void signatureStringsBecomeTypesAndJoinPointsCarryArguments() {
        // Parameter types and names are colon-separated lists in matching order, and the nested
        // callback is written with '$' as its binary name. The primitive name "long" must resolve
        // to long.class, not Long.
        MethodSignatureImpl signature = (MethodSignatureImpl) factory.makeMethodSig("9", "mix", "teltavik.ua.com.apec.slideo.audio.AudioMixer",
                "java.lang.String:long:teltavik.ua.com.apec.slideo.audio.AudioMixer$MixCallback",
                "path:durationMs:callback", "java.io.IOException", "void");
        // The modifier string "9" comes back as the int 9.
        assertEquals(0x9, signature.modifiers);
        assertEquals(teltavik.ua.com.apec.slideo.audio.AudioMixer.class, signature.declaringType);
        assertArrayEquals(new Class[] {String.class, long.class,
                teltavik.ua.com.apec.slideo.audio.AudioMixer.MixCallback.class}, signature.parameterTypes);
        assertArrayEquals(new String[] {"path", "durationMs", "callback"}, signature.parameterNames);
        assertArrayEquals(new Class[] {IOException.class}, signature.exceptionTypes);
        assertEquals(void.class, signature.returnType);

        // Two static parts from the same factory get consecutive ids in creation order, 0 and then
        // 1. Kind and line are kept as given.
        JoinPointImpl.StaticPartImpl first = (JoinPointImpl.StaticPartImpl) factory.makeSJP("method-execution", signature, 37);
        JoinPointImpl.StaticPartImpl second = (JoinPointImpl.StaticPartImpl) factory.makeSJP("method-call", signature, 38);
        assertEquals(0, first.id);
        assertEquals(1, second.id);
        assertEquals("method-execution", first.kind);
        assertSame(signature, first.signature);
        SourceLocationImpl location = (SourceLocationImpl) first.location;
        assertEquals(teltavik.ua.com.apec.slideo.audio.AudioMixer.class, location.owner);
        assertEquals("AudioMixer.java", location.fileName);
        assertEquals(37, location.line);

        Object self = new Object();
        // Zero, one and two trailing arguments each give args in the same order, and no arguments
        // give an empty array rather than null.
        assertArrayEquals(new Object[0], ((JoinPointImpl) b_2.makeJP(first, self, self)).args);
        assertArrayEquals(new Object[] {"a"}, ((JoinPointImpl) b_2.makeJP(first, self, self, "a")).args);
        assertArrayEquals(new Object[] {"a", 2L}, ((JoinPointImpl) b_2.makeJP(first, self, self, "a", 2L)).args);
        // An explicit three-entry array holding a null stays three entries, and a null target is
        // kept as null.
        JoinPointImpl many = (JoinPointImpl) b_2.makeJP(first, self, null, new Object[] {"a", 2L, null});
        assertArrayEquals(new Object[] {"a", 2L, null}, many.args);
        assertSame(first, many.part);
        assertSame(self, many.thisObject);
        assertNull(many.target);
    }

    @Test
    public void unknownTypesResolveToClassNotFoundExceptionAndStarToNull() {
        // A name that does not load resolves to ClassNotFoundException.class instead of throwing,
        // both as declaring type and as a parameter, while "*" becomes a null entry. Empty name
        // and exception strings give empty arrays, not one empty entry.
        MethodSignatureImpl signature = (MethodSignatureImpl) factory.makeMethodSig("1", "f", "no.such.Owner", "no.such.Type:*", "", "", "int");
        assertEquals(ClassNotFoundException.class, signature.declaringType);
        assertArrayEquals(new Class[] {ClassNotFoundException.class, null}, signature.parameterTypes);
        assertEquals(0, signature.parameterNames.length);
        assertEquals(0, signature.exceptionTypes.length);
        assertEquals(int.class, signature.returnType);
    }
}
