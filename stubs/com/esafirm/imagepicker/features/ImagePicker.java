// Stand-in for the image picker's ImagePicker builder (esafirm, not served): create(Fragment) starts
// it, multi(boolean) picks several, theme(int) the picker screen's theme, getIntent(Context) the picker
// screen's Intent; static getImages(Intent) the images picked, read from the result Intent.
package com.esafirm.imagepicker.features;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    static final String EXTRA_MULTIPLE = "com.esafirm.imagepicker.multiple";
    static final String EXTRA_THEME = "com.esafirm.imagepicker.theme";
    static final String EXTRA_PATHS = "com.esafirm.imagepicker.paths";

    private boolean multiple;
    private int theme;

    // The fragment is where the result goes; the caller starts the Intent from it itself.
    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker();
    }

    public ImagePicker multi(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public ImagePicker theme(int theme) {
        this.theme = theme;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MULTIPLE, multiple);
        intent.putExtra(EXTRA_THEME, theme);
        return intent;
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        for (String path : data.getStringArrayListExtra(EXTRA_PATHS)) {
            images.add(new Image(path));
        }
        return images;
    }
}
