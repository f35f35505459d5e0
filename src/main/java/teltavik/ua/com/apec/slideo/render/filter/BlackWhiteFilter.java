/*
 * A GlFilter that swaps in the black-and-white fragment shader asset and keeps the base vertex
 * shader and drawing.
 */
package teltavik.ua.com.apec.slideo.render.filter;

import android.content.Context;

public class BlackWhiteFilter extends GlFilter {

  protected String bwFragmentShaderPath = "filters/bw.frag.glsl";

  public BlackWhiteFilter(Context context) {
    super(context);
  }

  @Override
  protected String getFragmentShaderPath() {
    return bwFragmentShaderPath;
  }
}
