/*
 * Holds three config sections parsed from JSON and builds them from two sources. requestConfig
 * posts package, version, platform, device and language data using the initConfig of the config
 * PluginMgr supplies. On a "success" status it saves the response's data under NAME in
 * preferences. getConfig merges that saved copy over the bundled raw resource, so a download only
 * shows up in calls made after it succeeds.
 */
package com.lorriria.init;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.other.HttpUrlPost;
import com.lorriria.util.DeviceUtil;
import com.lorriria.util.JsonUtil;
import com.lorriria.util.LogUtil;
import com.lorriria.util.RawUtil;
import com.lorriria.util.SPUtil;

import org.json.JSONObject;

public class ModoConfig{
    public static final String NAME = "modoConfig";
    public EgretConfig nativeConfig;
    public InitConfig initConfig;
    public ReportConfig reportConfig;

    public static void requestConfig(final Context context,int rawId){
        // The asynchronous callback below writes preferences through this application context.
        final Context contextApp = context.getApplicationContext();
        // No request is sent when the bundled raw resource is missing or empty.
        if(TextUtils.isEmpty(RawUtil.getJson(context,rawId))) return;
        JSONObject jo = new JSONObject();
        try{
            jo.put("packageName",context.getPackageName());
            jo.put("version", DeviceUtil.getVersionNum(context));
            jo.put("platform","android");
            jo.put("deviceId", PluginMgr.getInstance().deviceId);
            jo.put("sysLanguage", DeviceUtil.getSysLanguage(context));
            ModoConfig configHead = PluginMgr.getInstance().getModoConfig(context);
            // A null initConfig throws here and is only printed by the catch below, so no request
            // goes out.
            HttpUrlPost.postByCdnList(configHead.initConfig.cdnList, configHead.initConfig.path, configHead.initConfig.tryCount, jo.toString(), new HttpUrlPost.HttpCallback() {
                @Override
                public void success(String response) {
                    Gson gson = new Gson();
                    InitBean initBean = gson.fromJson(response, InitBean.class);
                    if("success".equals(initBean.status)){
                        // Only data is kept, and getConfig parses it back as a ModoConfig, so data
                        // must have that shape.
                        SPUtil.getInstance(contextApp).putString(NAME, gson.toJson(initBean.data));
                    }
                }

                @Override
                public void fail(String errMsg) {
                    LogUtil.log("Reporter","errMsg:"+errMsg);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static ModoConfig getConfig(Context context,int rawId){
        String sp_config = SPUtil.getInstance(context).getString(NAME);
        ModoConfig config1 = (TextUtils.isEmpty(sp_config))?null: JsonUtil.fromJson(sp_config, ModoConfig.class);
        String json = RawUtil.getJson(context,rawId);
        ModoConfig config2 = (TextUtils.isEmpty(json))?null:JsonUtil.fromJson(json, ModoConfig.class);
        ConfigHostUpdater<ModoConfig> hostUpdater = new ConfigHostUpdater<>();
        hostUpdater.name = NAME;
        // The saved copy is last, so its non-empty fields win over the raw resource's.
        hostUpdater.last = config1;
        hostUpdater.local = config2;
        ModoConfig out = hostUpdater.getConfig();
        // With neither source present, callers get an instance whose three sections are null.
        return (out == null)? new ModoConfig() : out;
    }

}
