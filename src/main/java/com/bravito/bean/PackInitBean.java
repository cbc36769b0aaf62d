package com.bravito.bean;

/**
 * Request body for pack init. lastTimeGameId is a string, "0" in the sample. equipmentInfo carries
 * the device fields as a nested object.
 */
public class PackInitBean {


    /**
     * channelLanguage : jp
     * deviceId : 00000000000000000000000000000000
     * equipmentInfo : {"networkType":"WIFI","deviceName":"","phoneSystemLang":"日本語","memoryState":"0","packageVersion":"","equipmentArea":"CN","cpuType":"","platform":"03","equipmentModel":"OPPO R7sf","equipmentBrand":"OPPO","phoneSystemVersion":"4.4.4","packageId":"com.example.app"}
     * lastTimeGameId : 0
     * language : ja-JP-#Hans
     * mode : prod
     * networkCountryCode : cn
     * packageName : com.example.app
     * platform : android
     * session0 :
     * simCountryCode : cn
     * sysLanguage : zh-Hans-CN
     * timeZone : Asia/Shanghai
     * userLanguage : ja-JP
     * version : 2.2.2.7
     */

    public String channelLanguage;
    public String deviceId;
    public ModoEquipmentInfoBean equipmentInfo;
    public String lastTimeGameId;
    public String language;
    public String mode;
    public String networkCountryCode;
    public String packageName;
    public String platform;
    public String session0;
    public String simCountryCode;
    public String sysLanguage;
    public String timeZone;
    public String userLanguage;
    public String version;
    public String egretNativeSupportVersion;
    /**
     * This userParams is a boolean flag, unlike the String[] of the same name in
     * QueryPackageConfigRespBean.
     */
    public boolean userParams;


}
