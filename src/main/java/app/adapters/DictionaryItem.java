/*
 * Pairs a dictionary name with whether it is available, which picks its list icon.
 */
package app.adapters;

public class DictionaryItem {
    public boolean available;
    public String name;

    public DictionaryItem(String name, boolean available) {
        this.name = name;
        this.available = available;
    }
}
