// Stand-in for the image picker's ImagePicker builder (esafirm, not served): a(Fragment) starts it,
// a(boolean) pick several, a(int) the picker screen's theme, b(Context) the picker screen's Intent;
// static a(Intent) the images picked, read from the result Intent.
package com.esafirm.imagepicker.features;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    static final String EXTRA_MULTIPLE = "com.esafirm.imagepicker.multiple";
    static final String EXTRA_THEME = "com.esafirm.imagepicker.theme";
    static final String EXTRA_PATHS = "com.esafirm.imagepicker.paths";

    private boolean multiple;
    private int theme;

    // The fragment is where the result goes; the caller starts the Intent from it itself.
    public static b_2 a(Fragment fragment) {
        return new b_2();
    }

    public b_2 a(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public b_2 a(int theme) {
        this.theme = theme;
        return this;
    }

    public Intent b(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MULTIPLE, multiple);
        intent.putExtra(EXTRA_THEME, theme);
        return intent;
    }

    public static List<com.esafirm.imagepicker.c.b_2> a(Intent data) {
        List<com.esafirm.imagepicker.c.b_2> images = new ArrayList<>();
        for (String path : data.getStringArrayListExtra(EXTRA_PATHS)) {
            images.add(new com.esafirm.imagepicker.c.b_2(path));
        }
        return images;
    }
}
