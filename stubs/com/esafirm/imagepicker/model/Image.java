// Stand-in for the image picker's Image (esafirm, not served): a picked image; getPath() its file path.
package com.esafirm.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
