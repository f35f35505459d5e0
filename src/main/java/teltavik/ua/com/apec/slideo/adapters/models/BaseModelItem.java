/*
 * Adapter item that wraps a model, takes the model's id as its own id and delegates filtering to
 * the model.
 */
package teltavik.ua.com.apec.slideo.adapters.models;

import eu.davidea.flexibleadapter.items.IFilterable;

import teltavik.ua.com.apec.slideo.models.BaseModel;

public class BaseModelItem<M extends BaseModel, VH extends eu.davidea.viewholders.FlexibleViewHolder> extends AbstractIdItem<VH> implements IFilterable
{
    private M model;

    public BaseModelItem(M model)
    {
        // model must not be null, because its id is read before the field is stored.
        super(model.getId());
        this.model = model;
    }

    @Override
    public boolean filter(String val)
    {
        // An item with no model matches no filter value.
        return getModel() != null && getModel().filter(val);
    }

    public M getModel()
    {
        return model;
    }
}
