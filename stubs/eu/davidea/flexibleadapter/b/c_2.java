// Stand-in for FlexibleAdapter (not served): an item that can be matched against a filter text.
package eu.davidea.flexibleadapter.b;

public interface c_2 {

    boolean a(String constraint);
}
