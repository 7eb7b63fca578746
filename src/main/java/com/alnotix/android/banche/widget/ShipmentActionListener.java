package com.alnotix.android.banche.widget;

/**
 * Row actions of CarrierBidAdapter. Both receive the bid id: onCancelBid cancels a NEW bid,
 * onCompleteBid completes a MATCHED one.
 */
public interface ShipmentActionListener {

    void onCancelBid(Long bidId);

    void onCompleteBid(Long bidId);
}
