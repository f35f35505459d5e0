/*
 * Adapter item identified by a string id. equals compares ids only, so items built from different
 * objects with the same id are equal.
 */
package teltavik.ua.com.apec.slideo.adapters.models;

public class AbstractIdItem<VH extends eu.davidea.viewholders.FlexibleViewHolder> extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<VH>
{
    private String id;

    public AbstractIdItem(String id)
    {
        this.id = id;
    }

    @Override
    public boolean equals(Object object)
    {
        // id must not be null, or equals throws NullPointerException.
        return object instanceof AbstractIdItem && id.equals(((AbstractIdItem)object).id);
    }

    @Override
    public String toString()
    {
        return "id=" + id;
    }
}
