/*
 * Abstract callback subclassed to handle each selection reported through onSelect.
 */
package ui.picker;

public abstract class SelectionObserver<S> {
    public SelectionObserver() {
    }

    public abstract void onSelect(S selection);
}
