package com.alnotix.android.banche.widget;

/**
 * Row actions of CarrierBookAdapter: onApproveRefund approves the refund of a shipment,
 * onCallShipper calls the shipper's phone.
 */
public interface BidActionListener {

    void onApproveRefund(Long shipmentId);

    void onCallShipper(String phone);
}
