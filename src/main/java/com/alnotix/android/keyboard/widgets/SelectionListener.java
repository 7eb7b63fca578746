package com.alnotix.android.keyboard.widgets;

/**
 * Hears the item chosen on a picker wheel: its code and its display name.
 */
public interface SelectionListener {
    void onSelected(Integer code, String name);
}
