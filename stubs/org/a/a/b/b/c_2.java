// Stand-in for the AspectJ runtime's JoinPoint implementation (shortened name); keeps what b_2 gives it.
package org.a.a.b.b;

class c_2 implements org.a.a.a.a_2 {
    final org.a.a.a.a_2.a_3 part;
    final Object thisObject;
    final Object target;
    final Object[] args;

    c_2(org.a.a.a.a_2.a_3 part, Object thisObject, Object target, Object[] args) {
        this.part = part;
        this.thisObject = thisObject;
        this.target = target;
        this.args = args;
    }

    // Stand-in for the join point's static part.
    static class a_2 implements org.a.a.a.a_2.a_3 {
        final int id;
        final String kind;
        final org.a.a.a.d signature;
        final org.a.a.a.a.d location;

        a_2(int id, String kind, org.a.a.a.d signature, org.a.a.a.a.d location) {
            this.id = id;
            this.kind = kind;
            this.signature = signature;
            this.location = location;
        }
    }
}
