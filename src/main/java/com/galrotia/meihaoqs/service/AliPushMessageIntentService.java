/*
 * Receives Alibaba Cloud push callbacks through the SDK's intent service and reacts to them the
 * way PushNoticeReceiver does. An arriving notification with a non-empty "music" extra starts
 * PushNoticeService, which plays that sound and vibrates. Opening a notification posts its JSON
 * "url", when present, as a MessageHolder on the default EventBus, stops any alert in progress,
 * and then posts a StubModel. The other callbacks only log.
 */
package com.galrotia.meihaoqs.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.galrotia.meihaoqs.model.MessageHolder;
import com.galrotia.meihaoqs.model.StubModel;
import com.galrotia.meihaoqs.util.Logger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliPushMessageIntentService extends AliyunMessageIntentService {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.log("阿里推送---->IntentService：", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.log("阿里推送---->IntentService：", "onNotification，title=" + title + ", summary=" + summary + ", map=" + extraMap);
        String musicName = extraMap.get("music");
        // Empty or absent names are skipped before the service is started, so a notification
        // without a sound sends no service intent.
        if(!TextUtils.isEmpty(musicName)){
            Logger.log("阿里推送---->IntentService：", "music=" + musicName);
            PushNoticeService.playMusic(context, musicName);
        }
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.log("阿里推送---->IntentService：", "onNotificationOpened，title=" + title + ", summary=" + summary + ", map=" + extraMap);
        JSONObject jsonObject = JSON.parseObject(extraMap);
        // getString gives null for a missing key, and TextUtils.isEmpty treats null and "" alike,
        // so only a real link produces a MessageHolder.
        String url = jsonObject.getString("url");
        if (!TextUtils.isEmpty(url))
            EventBus.getDefault().post(new MessageHolder(url));
        // This static call halts the shared player and vibrator in PushNoticeService and marks
        // "order_detail" as "error", whichever notification was opened.
        PushNoticeService.stopPlayback();
        EventBus.getDefault().post(new StubModel());

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        //  当点击消息时
        Logger.log("阿里推送---->IntentService：", "onNotificationClickedWithNoAction");
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        //  当消息在应用内接收时
        Logger.log("阿里推送---->IntentService：", "onNotificationReceivedInApp");
    }

    @Override
    protected void onNotificationRemoved(Context context, String notificationId) {
        //  当消息被删除时
        Logger.log("阿里推送---->IntentService：", "onNotificationRemoved");
    }
}
