/*
 * Handles Alibaba Cloud push callbacks delivered as broadcasts, logging each one and turning two
 * of them into app actions. When a notification arrives, its "music" extra goes to
 * PushNoticeService, which plays a sound and vibrates for the names it recognizes. When the user
 * opens a notification, any "url" in its JSON extras is posted on the default EventBus. Any alert
 * in progress is then stopped, and a StubModel event follows.
 */
package com.galrotia.meihaoqs.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galrotia.meihaoqs.model.MessageHolder;
import com.galrotia.meihaoqs.model.StubModel;
import com.galrotia.meihaoqs.util.Logger;
import com.galrotia.meihaoqs.service.PushNoticeService;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播接收器
 */
public class PushNoticeReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.log("阿里推送---->广播接收器：", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.log("阿里推送---->广播接收器：", "onNotification，title=" + title + ", summary=" + summary + ", map=" + extraMap);
        // A missing "music" key yields null. PushNoticeService.onHandleIntent compares that value
        // with its three known names, matches none of them, and plays nothing.
        String musicName = extraMap.get("music");
        Logger.log("阿里推送---->广播接收器：", "music=" + musicName);
        PushNoticeService.playMusic(context, musicName);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.log("阿里推送---->广播接收器：", "onNotificationOpened，title=" + title + ", summary=" + summary + ", map=" + extraMap);
        // Extras arrive here as one JSON string rather than a map, so they are parsed to read the
        // "url" field.
        JSONObject jsonObject = JSON.parseObject(extraMap);
        String url = jsonObject.getString("url");
        if (!TextUtils.isEmpty(url))
            EventBus.getDefault().post(new MessageHolder(url));
        // Stopping also writes "error" into the "order_detail" preference, which is the same key
        // that CheckNewOrderService fills with fresh order info.
        PushNoticeService.stopPlayback();
        EventBus.getDefault().post(new StubModel());
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        //  当点击消息时
        Logger.log("阿里推送---->广播接收器：", "onNotificationClickedWithNoAction");
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        //  当消息在应用内接收时
        Logger.log("阿里推送---->广播接收器：", "onNotificationReceivedInApp");
    }

    @Override
    protected void onNotificationRemoved(Context context, String notificationId) {
        //  当消息被删除时
        Logger.log("阿里推送---->广播接收器：", "onNotificationRemoved");
    }
}
