// Replacement for cn.addapp.pickers.listeners.OnSingleWheelListener (not served by any registry): told each time
// a SinglePicker's wheel settles on another item, before anything is confirmed.
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
