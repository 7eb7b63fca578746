// Stand-in for the Alibaba push SDK's CloudPushService, which no registry serves here: the device
// id of this install, and register / bindAccount answering through a CommonCallback.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    String getDeviceId();

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
