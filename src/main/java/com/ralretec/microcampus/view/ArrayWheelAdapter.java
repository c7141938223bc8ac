package com.ralretec.microcampus.view;

/**
 * Wheel adapter over an array; each item is shown by its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;
    /** Width of the wheel in characters; -1 means the longest item decides. */
    private int length;

    public ArrayWheelAdapter(T[] items) {
        this(items, -1);
    }

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        if (length >= 0) {
            return length;
        }
        int maxLength = 0;
        for (T item : items) {
            maxLength = Math.max(maxLength, item.toString().length());
        }
        return maxLength;
    }
}
