// Stand-in for FlexibleAdapter (not served): an item that can be matched against a filter text.
package eu.davidea.flexibleadapter.items;

public interface IFilterable {

    boolean filter(String constraint);
}
