/*
 * Receives Huawei HMS push callbacks and passes each one, with its arguments, to a single JPush
 * Huawei plugin service. The forwarding is the same as in JGHWPushService, so JPush handles this
 * service's Huawei tokens and messages.
 */
package com.bravito.jg;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyHWPushService extends HmsMessageService {

    PluginHuaweiPlatformsService service;

    /**
     * Creates the plugin on first use; each later callback reuses that same object.
     */
    public PluginHuaweiPlatformsService getPluginService() {
        if (service == null) {
            service = new PluginHuaweiPlatformsService();
        }

        return service;
    }

    @Override
    public void onNewToken(String token) {
        getPluginService().onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        getPluginService().onMessageReceived(remoteMessage);
    }

    @Override
    public void onMessageSent(String msgId) {
        getPluginService().onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        getPluginService().onSendError(msgId, e);
    }

    @Override
    public void onDeletedMessages() {
        getPluginService().onDeletedMessages();
    }
}
