/*
 * A Gson-mapped framing of a slide image, made of a scale and an X/Y translation, that defaults to
 * scale 1 with no offset. getStartScene returns that default; getFinalScene zooms in according to
 * the image's aspect ratio. copy duplicates all three values and equals compares them.
 */
package teltavik.ua.com.apec.slideo.models;

import com.google.gson.annotations.SerializedName;

public class Scene
{

    public static final float DEFAULT_RATIO = 16F / 9F;

    public static Scene getFinalScene(float ratio)
    {
        Scene scene = new Scene();
        // Ratios wider than 16:9 keep the default framing. For a 4:3 image (ratio 1.333), scale is
        // 1.778 × 1.2 / 1.333 = 1.6 and translateY is -(1.333 / 1.778) / 2 = -0.375.
        if (!(ratio > DEFAULT_RATIO))
        {
            scene.setScale(DEFAULT_RATIO * 1.2F / ratio);
            scene.setTranslateY(-(ratio / DEFAULT_RATIO) / 2F);
        }
        return scene;
    }

    public static Scene getStartScene(float ratio)
    {
        return new Scene();
    }

    @SerializedName("scale")
    private float          scale          = 1F;

    @SerializedName("translateX")
    private float          translateX     = 0f;

    @SerializedName("translateY")
    private float          translateY     = 0f;

    public Scene()
    {
        // empty
    }

    public Scene copy()
    {
        Scene scene = new Scene();
        scene.setScale(getScale());
        scene.setTranslateX(getTranslateX());
        scene.setTranslateY(getTranslateY());
        return scene;
    }

    /**
     * This equals takes a Scene rather than Object, so it runs only where the argument's static
     * type is Scene. The floats are compared exactly with ==.
     */
    public boolean equals(Scene scene)
    {
        return scene != null
                && scene.getScale() == getScale()
                && scene.getTranslateX() == getTranslateX()
                && scene.getTranslateY() == getTranslateY()
                ;
    }

    public float getScale()
    {
        return scale;
    }

    public float getTranslateX()
    {
        return translateX;
    }

    public float getTranslateY()
    {
        return translateY;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void setTranslateX(float translateX)
    {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY)
    {
        this.translateY = translateY;
    }
}
