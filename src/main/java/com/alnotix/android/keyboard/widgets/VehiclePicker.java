package com.alnotix.android.keyboard.widgets;

/**
 * Selects a vehicle make and series by integer code and reports selections through listeners.
 */
public interface VehiclePicker {
    void setMake(Integer code);

    void setMakeSelectedListener(SelectionListener listener);

    void setSeries(Integer code);

    void setSeriesSelectedListener(SelectionListener listener);

    Integer getMake();

    Integer getSeries();
}
