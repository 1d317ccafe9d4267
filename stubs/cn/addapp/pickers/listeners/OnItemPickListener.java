// Replacement for cn.addapp.pickers.listeners.OnItemPickListener (not served by any registry): gets the item a
// SinglePicker's OK button confirms.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
