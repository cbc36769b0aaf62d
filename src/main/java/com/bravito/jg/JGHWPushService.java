package com.bravito.jg;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * Forwards every HMS push callback to JPush's Huawei plugin service.
 */
public class JGHWPushService extends HmsMessageService {

    PluginHuaweiPlatformsService service;

    /**
     * Created on the first callback and kept for the life of this service instance.
     */
    public PluginHuaweiPlatformsService getInstance() {
        if (service == null) {
            service = new PluginHuaweiPlatformsService();
        }

        return service;
    }

    @Override
    public void onNewToken(String s) {
        getInstance().onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        getInstance().onMessageReceived(remoteMessage);
    }

    @Override
    public void onMessageSent(String s) {
        getInstance().onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        getInstance().onSendError(s, e);
    }

    @Override
    public void onDeletedMessages() {
        getInstance().onDeletedMessages();
    }
}
