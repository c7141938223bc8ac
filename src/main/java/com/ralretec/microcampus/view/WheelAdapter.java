/*
 * Supplies a wheel with its item count, item text and a maximum text length.
 */
package com.ralretec.microcampus.view;

public interface WheelAdapter {
    public String getItem(int index);

    public int getItemsCount();

    public int getMaximumLength();
}
