package com.alnotix.android.banche.widget;

/**
 * Row actions of CarrierBidAdapter. Both receive the bid id: onRepublishShipment cancels a NEW bid,
 * onCancelShipment completes a MATCHED one.
 */
public interface ShipmentActionListener {

    void onRepublishShipment(Long shipmentId);

    void onCancelShipment(Long shipmentId);
}
