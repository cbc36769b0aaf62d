/*
 * Builds the JSON request bodies for the package-init and package-config endpoints and sends them
 * asynchronously through PackService. A single PackInitHttp is kept, and its base URL is fixed
 * when that instance is constructed, taken from the stored "sdkApiDomain" value or else the global
 * default. Retrofit and the service proxy are each created on first use and reused afterwards.
 * Both request methods gather the same device and language details; the config query also adds a
 * chosen device id and session data.
 */
package com.bravito.http;

import android.content.Context;
import android.text.TextUtils;

import com.bravito.activity.ModoReactBaseActivity;
import com.bravito.bean.InitBean;
import com.bravito.bean.ModoEquipmentInfoBean;
import com.bravito.bean.PackInitBean;
import com.bravito.bean.QueryPackageConfigRespBean;
import com.bravito.util.CommonUtil;
import com.bravito.util.DeviceUtil;
import com.bravito.util.SPUtil;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PackInitHttp {
    private static final String InnerAddress = "http://192.168.0.231:51014/";
    private static final String OutAddress = "https://api.region-cn.example/";

    /**
     * Base URL used by getRetrofit; starts as the global address and is replaced only by the
     * constructor.
     */
    private String mPackUrl = PACK_INIT_URL_COM;
    private Retrofit mRetrofit;

    private PackService mPackService;

    private static final String PACK_INIT_URL_COM = "https://api.region-global.example/";
    private static final String PACK_INIT_URL_CN = "https://api.region-cn.example/";


    /**
     * Shared instance from getInstance; it is created on the first call and reused by every later
     * call.
     */
    private static PackInitHttp mInstance;
    public static PackInitHttp getInstance(Context context) {
        PackInitHttp instance = mInstance;
        if (instance == null) {
            instance = new PackInitHttp(context);
        }
        mInstance = instance;
        return instance;
    }

    private PackInitHttp(Context context) {
        String baseUrl = SPUtil.getInstance(context).getString("sdkApiDomain");
        if (!TextUtils.isEmpty(baseUrl)) {
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            mPackUrl = baseUrl;
        }

    }


    /**
     * Built once, with the Gson converter so PackInitBean bodies serialise to JSON, and with the
     * shared OkHttp client from BaseHttp. After the first call, later changes to mPackUrl do not
     * reach requests.
     */
    private Retrofit getRetrofit(Context context) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mPackUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(BaseHttp.getOkHttpClient())
                    .build();
        }

        return mRetrofit;
    }

    /**
     * Caches the proxy that Retrofit generates for PackService, so every request goes through one
     * Retrofit instance.
     */
    private PackService getService(Context context) {
        if (mPackService == null) {
            mPackService = getRetrofit(context).create(PackService.class);
        }
        return mPackService;
    }

    /**
     * Posts to "pack/init" without blocking; the result or failure goes to the caller's callback.
     * The version comes from InitHttp.getVersionNum, so "1.2.1" is sent as "1002001".
     */
    public void packInit(Context context, Callback<InitBean> callback) {
        PackInitBean packInitBean = new PackInitBean();
        packInitBean.packageName = "com.modocommunity.android";
        packInitBean.version = InitHttp.getVersionNum();
        packInitBean.platform = "android";
        ModoEquipmentInfoBean equipmentInfoBean = new ModoEquipmentInfoBean();
        equipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
        equipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrandModel());
        equipmentInfoBean.setOs("android");
        equipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
        equipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
        equipmentInfoBean.setRam(DeviceUtil.getDeviceRam(context));
        equipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(context)));
        equipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(context)));
        equipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(context));
        equipmentInfoBean.setHardware(DeviceUtil.getHardWare());
        packInitBean.equipmentInfo = equipmentInfoBean;
        // A language saved under "sysLang" takes priority; only when it is empty or missing is the
        // device language used.
        String sysLan = SPUtil.getInstance(context).getString("sysLang");
        if (TextUtils.isEmpty(sysLan)) {
            sysLan = CommonUtil.getSysLanguage(context);
        }
        packInitBean.sysLanguage = sysLan;


        //deviceId 先放置默认值
        packInitBean.deviceId = "deviceId";

        getService(context).packInit(packInitBean).enqueue(callback);
    }


    /**
     * Builds the same device and language body as packInit, then adds a device id, userParams,
     * session0 and blank region fields before posting to "pack/queryPackageConfig".
     */
    public void queryPackageConfig(Context context, Callback<QueryPackageConfigRespBean> callback) {
        PackInitBean packInitBean = new PackInitBean();
        packInitBean.packageName = "com.modocommunity.android";
        packInitBean.version = InitHttp.getVersionNum();
        packInitBean.platform = "android";
        ModoEquipmentInfoBean equipmentInfoBean = new ModoEquipmentInfoBean();
        equipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
        equipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrandModel());
        equipmentInfoBean.setOs("android");
        equipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
        equipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
        equipmentInfoBean.setRam(DeviceUtil.getDeviceRam(context));
        equipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(context)));
        equipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(context)));
        equipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(context));
        equipmentInfoBean.setHardware(DeviceUtil.getHardWare());
        packInitBean.equipmentInfo = equipmentInfoBean;
        String sysLan = SPUtil.getInstance(context).getString("sysLang");
        if (TextUtils.isEmpty(sysLan)) {
            sysLan = CommonUtil.getSysLanguage(context);
        }
        packInitBean.sysLanguage = sysLan;

        // When the stored "is_second_enter" flag is true, getDeviceId supplies the id; otherwise
        // getDeviceIID does.
        boolean isSecondEnter = SPUtil.getInstance(context).getBoolean("is_second_enter");
        if (isSecondEnter) {
            packInitBean.deviceId = ModoReactBaseActivity.getDeviceId(context);
        } else {
            packInitBean.deviceId = ModoReactBaseActivity.getDeviceIID(context);
        }

        packInitBean.userParams = true;
        packInitBean.session0 = ModoReactBaseActivity.getSession0();

        // These four fields are sent as empty strings rather than left unset, so they appear in
        // the JSON body.
        packInitBean.simCountryCode = "";
        packInitBean.networkCountryCode = "";

        packInitBean.egretNativeSupportVersion = "";
        packInitBean.timeZone = "";

        getService(context).queryPackageConfig(packInitBean).enqueue(callback);
    }
}
