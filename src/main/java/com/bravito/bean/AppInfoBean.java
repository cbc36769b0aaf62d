/*
 * Flat description of the device and the app: every field is a public String, and the constructor
 * fills all thirteen at once.
 */
package com.bravito.bean;

public class AppInfoBean {

    /**
     * cpuType : armeabi-v7a,armeabi,arm64-v8a
     * deviceId : 00000000000000000000000000000000
     * deviceName : OPPO R7sf
     * equipmentArea : CN
     * equipmentBrand : OPPO
     * equipmentModel : OPPO R7sf
     * memoryState : 0
     * networkType : WIFI
     * packageId : com.example.app
     * packageVersion :
     * phoneSystemLang : 简体中文
     * phoneSystemVersion : 4.4.4
     * platform : 03
     */

    public String deviceId;
    public String deviceName;
    public String memoryState;
    public String networkType;
    public String packageVersion;
    public String phoneSystemLang;
    public String phoneSystemVersion;
    public String platform;
    public String packageId;
    public String equipmentArea;
    public String equipmentModel;
    public String equipmentBrand;
    public String cpuType;

    /**
     * Arguments are assigned in parameter order to the fields of the same name; because all are
     * Strings, swapping two of them, for example equipmentModel and equipmentBrand, still compiles
     * and stores each in the wrong field.
     */
    public AppInfoBean(String deviceId, String deviceName, String memoryState, String networkType, String packageVersion, String phoneSystemLang, String phoneSystemVersion, String platform, String packageId, String equipmentArea, String equipmentModel, String equipmentBrand, String cpuType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.memoryState = memoryState;
        this.networkType = networkType;
        this.packageVersion = packageVersion;
        this.phoneSystemLang = phoneSystemLang;
        this.phoneSystemVersion = phoneSystemVersion;
        this.platform = platform;
        this.packageId = packageId;
        this.equipmentArea = equipmentArea;
        this.equipmentModel = equipmentModel;
        this.equipmentBrand = equipmentBrand;
        this.cpuType = cpuType;
    }
}
