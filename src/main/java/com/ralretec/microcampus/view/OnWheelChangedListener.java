package com.ralretec.microcampus.view;

/**
 * Notified with the wheel's previous and new current item indexes.
 */
public interface OnWheelChangedListener {
    /**
     * Called when the current item changes.
     * @param wheel the wheel view
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
