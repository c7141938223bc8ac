/*
 * Serves a list of strings to a wheel, one item per element, with the item count taken from the
 * list size.
 */
package com.ralretec.microcampus.view;

import java.util.List;

public class ListWheelAdapter implements WheelAdapter {

    private int offset;
    private List<String> items;

    public ListWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes, negative ones included, yield null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            index += offset;
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        return 0;
    }


}
