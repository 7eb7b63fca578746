package com.alnotix.android.banche.ui;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs CarrierBookFragment.callPhone once CALL_PHONE is held, requesting the permission first
 * when it is not. The number waits here until the answer arrives.
 */
final class CarrierBookFragmentPermissionsDispatcher {

    private static final String[] CALL_PHONE_PERMISSIONS = new String[] {
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Code 3 differs from the codes 0 and 1 in LicensePermissions and 2 in RegistPermissions.
     */
    private static final int REQUEST_CALL_PHONE = 3;

    private static String pendingPhoneNumber;

    private CarrierBookFragmentPermissionsDispatcher() {
    }

    static void callPhoneWithCheck(@NonNull CarrierBookFragment fragment, String phoneNumber) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), CALL_PHONE_PERMISSIONS)) {
            fragment.callPhone(phoneNumber);
        } else {
            // This is asynchronous: callPhone runs later only if onRequestPermissionsResult gets
            // code 3 with a grant.
            pendingPhoneNumber = phoneNumber;
            fragment.requestPermissions(CALL_PHONE_PERMISSIONS, REQUEST_CALL_PHONE);
        }
    }

    static void onRequestPermissionsResult(@NonNull CarrierBookFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PHONE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.callPhone(pendingPhoneNumber);
            }
            pendingPhoneNumber = null;
        }
    }
}
