// Stand-in for the image picker's Image (esafirm, not served): a picked image; a() its file path.
package com.esafirm.imagepicker.c;

public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }
}
