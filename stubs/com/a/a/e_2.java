// Stand-in for the image loader under the shortened name the code uses; hands on to Glide 3.7.0.
package com.a.a;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class e_2 {
    private final RequestManager manager;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    public static void a(View view) {
        Glide.clear(view);
    }

    public static e_2 b(Context context) {
        return new e_2(Glide.with(context));
    }

    public Request a(File file) {
        return new Request(manager.load(file));
    }

    public Request a(String path) {
        return new Request(manager.load(path));
    }

    // A load request: a() centre-crops, a(ImageView) loads into the view.
    public static final class Request {
        private DrawableRequestBuilder<?> builder;

        Request(DrawableRequestBuilder<?> builder) {
            this.builder = builder;
        }

        public Request a() {
            builder = builder.centerCrop();
            return this;
        }

        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
