// Stand-in for the licence-plate keyboard widget's listener, which no registry serves here: receives
// the plate confirmed in PlateKeyboard.
package com.plate.keyboard.widget;

public interface OnPlateSelectedListener {

    void onPlateSelected(String plate);
}
