/*
 * A Gson-mapped clip with a title, an id, a colour effect, a music file path and an ordered list
 * of slides. Its title serves as its name for filtering. getSlides returns the list the clip
 * holds, so callers change the slides in place, and getDuration sums their durations.
 */
package teltavik.ua.com.apec.slideo.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Clip extends BaseModel
{

    public static final String DEFAULT_TITLE = "Title";

    @SerializedName("title")
    private String       title;

    @SerializedName("id")
    private String       id;

    @SerializedName("effect")
    private Effect       effect         = Effect.NONE;

    public Clip()
    {
        this(Effect.NONE);
    }

    public Clip(Effect effect)
    {
        this.effect = effect;
    }

    @SerializedName("music")
    private String audioFilePath;

    /**
     * Starts as an empty list so that a new clip has a duration of 0 and can be iterated before
     * any slides are added.
     */
    @SerializedName("slides")
    private List<Slide> slides = new ArrayList<>();

    public String getAudioFilePath()
    {
        return audioFilePath;
    }

    public long getDuration()
    {
        long duration = 0;
        // Given slides of 500 ms and 2000 ms, the total is 2500; the sum is kept in a long.
        for (Slide slide : slides)
        {
            duration += slide.getDuration();
        }
        return duration;
    }

    public Effect getEffect()
    {
        return effect;
    }

    public List<Slide> getSlides()
    {
        return slides;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setAudioFilePath(String audioFilePath)
    {
        this.audioFilePath = audioFilePath;
    }

    @Override
    public String getName()
    {
        return title;
    }

    @Override
    public String getId()
    {
        return id;
    }

    public enum Effect
    {
        NONE,
        BLACK_WHITE
    }
}
