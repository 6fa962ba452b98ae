// Stand-in helper for the push SDK (no push server behind it): the intent actions and extras that
// MessageReceiver and AliyunMessageIntentService turn into their callbacks.
package com.alibaba.sdk.android.push;

import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PushIntents {
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.stub.MESSAGE";
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.stub.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.stub.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION =
            "com.alibaba.sdk.android.push.stub.NOTIFICATION_CLICKED_WITH_NO_ACTION";
    public static final String ACTION_NOTIFICATION_RECEIVED_IN_APP =
            "com.alibaba.sdk.android.push.stub.NOTIFICATION_RECEIVED_IN_APP";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.stub.NOTIFICATION_REMOVED";

    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SUMMARY = "summary";
    /** A JSON object string; a Map for the Map callbacks, passed as is to the String ones. */
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    /** String id given to onNotificationRemoved. */
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    /** The int and two strings given to onNotificationReceivedInApp. */
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";

    private PushIntents() {
    }

    /** The extra map as a Map: empty when absent or not a JSON object. */
    static Map<String, String> extraMap(Intent intent) {
        Map<String, String> map = new LinkedHashMap<>();
        String json = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    static CPushMessage message(Intent intent) {
        return new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT));
    }
}
