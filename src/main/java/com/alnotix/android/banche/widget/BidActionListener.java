package com.alnotix.android.banche.widget;

/**
 * Row actions of CarrierBookAdapter: onBidAccepted approves the refund of a shipment,
 * onBidNoteChanged calls the shipper's phone.
 */
public interface BidActionListener {

    void onBidAccepted(Long shipmentId);

    void onBidNoteChanged(String phone);
}
