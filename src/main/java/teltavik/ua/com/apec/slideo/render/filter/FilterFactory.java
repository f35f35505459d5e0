/*
 * Maps a clip's effect to a filter: BLACK_WHITE gets a BlackWhiteFilter, and every other effect
 * gets a plain GlFilter with the base shaders.
 */
package teltavik.ua.com.apec.slideo.render.filter;

import android.content.Context;

import teltavik.ua.com.apec.slideo.models.Clip;

public class FilterFactory {

  public static GlFilter create(Context ctx, Clip.Effect effect) {
    GlFilter filter;

    switch (effect) {
      case BLACK_WHITE:
        filter = new BlackWhiteFilter(ctx);
        break;
      default:
        filter = new GlFilter(ctx);
    }

    return filter;
  }
}
