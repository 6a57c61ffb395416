/*
 * Callback that receives the new selection each time it changes.
 */
package ui.picker;

public interface SelectionListener<S> {
    void onSelectionChanged(S selection);
}
