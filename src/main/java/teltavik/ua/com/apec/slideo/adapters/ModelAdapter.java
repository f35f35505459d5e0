/*
 * FlexibleAdapter limited to BaseModelItem items. The shorter constructor passes false for stable
 * ids, and both constructors pass items and listeners on to the superclass unchanged.
 */
package teltavik.ua.com.apec.slideo.adapters;

import java.util.ArrayList;

import teltavik.ua.com.apec.slideo.adapters.models.BaseModelItem;

public class ModelAdapter<T extends BaseModelItem> extends eu.davidea.flexibleadapter.FlexibleAdapter<T>
{

    public ModelAdapter(ArrayList<T> items, Object listeners)
    {
        this(items, listeners, false);
    }

    public ModelAdapter(ArrayList<T> items, Object listeners, boolean stableIds)
    {
        super(items, listeners, stableIds);
    }

}
