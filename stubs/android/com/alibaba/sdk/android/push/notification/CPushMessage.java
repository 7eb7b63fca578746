// Stand-in for the Alibaba push SDK's CPushMessage, which no registry serves here: the title and
// content of a received push message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private final String title;

    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
