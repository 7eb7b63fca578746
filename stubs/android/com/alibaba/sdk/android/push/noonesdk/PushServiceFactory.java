// Stand-in for the Alibaba push SDK's PushServiceFactory, which no registry serves here: init(Context)
// makes the CloudPushService of this install. The device id is a UUID made on first init and kept in
// the app's SharedPreferences; register answers with it, bindAccount keeps the bound account.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final String PREFS = "push_stand_in";

    private static final String KEY_DEVICE_ID = "device_id";

    private static final String KEY_ACCOUNT = "account";

    private static CloudPushService service;

    public static synchronized void init(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        final String deviceId = id;
        service = new CloudPushService() {
            @Override
            public String getDeviceId() {
                return deviceId;
            }

            @Override
            public void register(Context context, CommonCallback callback) {
                callback.onSuccess(deviceId);
            }

            @Override
            public void bindAccount(String account, CommonCallback callback) {
                if (account == null || account.isEmpty()) {
                    callback.onFailed("INVALID_ACCOUNT", "account is empty");
                    return;
                }
                prefs.edit().putString(KEY_ACCOUNT, account).apply();
                callback.onSuccess(account);
            }
        };
    }

    /** Null until init(Context) has run. */
    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
