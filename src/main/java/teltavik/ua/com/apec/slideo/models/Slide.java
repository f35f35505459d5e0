/*
 * A Gson-mapped slide: an image path, a duration in milliseconds, and the scenes at its start and
 * end, with a random UUID as its default id. Its image path serves as its name for filtering. copy
 * builds a separate slide with copies of both scenes, and equals compares duration, image path, id
 * and both scenes.
 */
package teltavik.ua.com.apec.slideo.models;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Slide extends BaseModel
{

    @SerializedName("id")
    private String id             = UUID.randomUUID().toString();

    @SerializedName("imagePath")
    private String imagePath;

    @SerializedName("duration")
    private int    duration;

    @SerializedName("sceneFrom")
    private Scene  sceneFrom;

    @SerializedName("sceneTo")
    private Scene  sceneTo;

    public Slide()
    {
        // empty
    }

    public Slide copy()
    {
        Slide slide = new Slide();
        // The copy keeps the same id, so it can still equal the original.
        slide.setId(getId());
        slide.setDuration(getDuration());
        slide.setImagePath(getImagePath());
        // Both scenes must be set before copy is called. Copying them means that changes to the
        // copy's scenes do not reach the original.
        slide.setSceneFrom(getSceneFrom().copy());
        slide.setSceneTo(getSceneTo().copy());
        return slide;
    }

    public boolean equals(Slide slide)
    {
        // The argument's image path, id and scenes must be non-null for the chain to run. The
        // scene checks use Scene's own equals(Scene).
        return slide != null
                && slide.getDuration() == getDuration()
                && slide.getImagePath().equals(getImagePath())
                && slide.getId().equals(getId())
                && slide.getSceneFrom().equals(getSceneFrom())
                && slide.getSceneTo().equals(getSceneTo())
                ;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public Scene getSceneFrom()
    {
        return sceneFrom;
    }

    public Scene getSceneTo()
    {
        return sceneTo;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public void setSceneFrom(Scene sceneFrom)
    {
        this.sceneFrom = sceneFrom;
    }

    public void setSceneTo(Scene sceneTo)
    {
        this.sceneTo = sceneTo;
    }

    @Override
    public String getName()
    {
        return imagePath;
    }

    @Override
    public String getId()
    {
        return id;
    }
}
