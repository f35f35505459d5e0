// Stand-in for the AspectJ runtime's source location; keeps what b_2 gives it.
package org.aspectj.runtime.reflect;

public class SourceLocationImpl implements org.aspectj.lang.reflect.SourceLocation {
    public final Class owner;
    public final String fileName;
    public final int line;

    public SourceLocationImpl(Class owner, String fileName, int line) {
        this.owner = owner;
        this.fileName = fileName;
        this.line = line;
    }
}
