// Stand-in for the Alibaba push SDK's CommonCallback, which no registry serves here: the answer
// of CloudPushService.register and bindAccount.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
