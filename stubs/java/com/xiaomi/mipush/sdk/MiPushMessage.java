// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a pushed message, carried in a broadcast's
// extras (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;
    private final String topic;
    private final String alias;
    private final boolean notified;

    /** notified: the message was shown as a notification (and, delivered as RECEIVE_MESSAGE, tapped). */
    public MiPushMessage(String content, String topic, String alias, boolean notified) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + ", notified=" + notified + "}";
    }
}
