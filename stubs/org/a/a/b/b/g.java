// Stand-in for the AspectJ runtime's source location (shortened name); keeps what b_2 gives it.
package org.a.a.b.b;

class g implements org.a.a.a.a.d {
    final Class owner;
    final String fileName;
    final int line;

    g(Class owner, String fileName, int line) {
        this.owner = owner;
        this.fileName = fileName;
        this.line = line;
    }
}
