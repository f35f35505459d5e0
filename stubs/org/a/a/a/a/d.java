// Stand-in for the AspectJ runtime's SourceLocation (shortened name), as org.a.a.b.b.b_2 creates it.
package org.a.a.a.a;

public interface d {
}
