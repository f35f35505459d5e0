/*
 * A base for models with a name and an id. filter matches a key as a case-insensitive substring of
 * the name. getFullId puts the class's simple name before the id, for example Slide_abc.
 */
package teltavik.ua.com.apec.slideo.models;

public abstract class BaseModel
{

    public boolean filter(String key)
    {
        return getName() != null && getName().toLowerCase().contains(key.toLowerCase());
    }

    public abstract String getName();

    public abstract String getId();

    public String getFullId()
    {
        return String.format("%s_%s", getClass().getSimpleName(), getId());
    }
}
