package com.alnotix.android.banche.widget;

/**
 * Receives the start-city filter: comma-separated city codes, or an empty text for no filter.
 */
public interface CityFilterListener {

    void onFilterChanged(String keyword);
}
