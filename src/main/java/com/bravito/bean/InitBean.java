/*
 * Response model for an init request: a top-level status, a numeric code and a url wrap a DataBean
 * with game, language, load-mode, agreement and download settings. DataBean and every class nested
 * in it are static, so each can be created on its own. QueryPackageConfigRespBean also reuses
 * HeaderTitleConfig and BtnConfig. Several fields are Strings where the sample shows numbers or
 * booleans, so their values are compared as text. The accessors are plain field reads and writes
 * with no checks.
 */
package com.bravito.bean;

import java.util.List;

public class InitBean {


    /**
     * status : 1
     * code : 2000
     * url : https://sdk.example/api/api/pack/init
     * data : {"gameId":11111,"appId":"11111","subPack":true,"customerLang":"ZHS","zipConfig":{"packZipUrl":"游戏包下载地址","cdnList":["cdn1","cdn2"]},"env":100,"rnLang":"en","param":"参数{'xxx':0,'xxx':'xx'}","gameVersion":"2.0.0.1","configUrl":{"mode":1,"jsonUrl":"http://xxxxxxxxxx"},"androidBtnBack":true,"agreementUrl":"http://xxx.xx.xx/xxx/xxx.html","check":"editor","agreementConfig":{"jsonConfig":{"agreementUrl":"","headerTitleConfig":{"selectColor":"#FF000000","unSelectColor":"#FF000000","headerTitle":{"protocol":"协议","privacy":"隐私"}},"btnConfig":{"agreeBgColor":"#FF000000","agreeColor":"#FF000000","disAgreeColor":"#FF000000","btnContent":{"agree":"同意","disagree":"不同意"}}}}}
     */

    public String url;
    public String status;
    /**
     * An int here, while QueryPackageConfigRespBean keeps its code as a String; the sample value
     * is 2000.
     */
    public int code;
    /**
     * Starts null and nothing here creates it, so readers of nested settings must check it first.
     */
    public DataBean data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * gameId : 11111
         * appId : 11111
         * subPack : true
         * customerLang : ZHS
         * zipConfig : {"packZipUrl":"游戏包下载地址","cdnList":["cdn1","cdn2"]}
         * env : 100
         * rnLang : en
         * param : 参数{'xxx':0,'xxx':'xx'}
         * gameVersion : 2.0.0.1
         * configUrl : {"mode":1,"jsonUrl":"http://xxxxxxxxxx"}
         * androidBtnBack : true
         * agreementUrl : http://xxx.xx.xx/xxx/xxx.html
         * check : editor
         * agreementConfig : {"jsonConfig":{"agreementUrl":"","headerTitleConfig":{"selectColor":"#FF000000","unSelectColor":"#FF000000","headerTitle":{"protocol":"协议","privacy":"隐私"}},"btnConfig":{"agreeBgColor":"#FF000000","agreeColor":"#FF000000","disAgreeColor":"#FF000000","btnContent":{"agree":"同意","disagree":"不同意"}}}}
         */

        public int gameId;
        public String appId;
        /**
         * A text field although the sample shows true, so checks compare against text such as
         * "true" rather than testing a boolean.
         */
        public String subPack;
        public String customerLang;
        /**
         * Held as text although the sample value is the number 100.
         */
        public String env;
        public String rnLang;
        public String param;
        public String gameVersion;
        public ConfigUrlBean configUrl;
        /**
         * A primitive, so it reads false whenever no value was set.
         */
        public boolean androidBtnBack;
        public String agreementUrl;
        public String check;
        public AgreementConfig agreementConfig;
        /**
         * loadModeIs and loadMode are separate fields with separate accessors; setting one leaves
         * the other unchanged.
         */
        public String loadModeIs;
        public String loadMode;
        public ZipConfigBean zipConfig;
        /**
         * Each new instance starts at 1; a value present in parsed input replaces it, and a bean
         * built by hand keeps 1 unless another value is set.
         */
        public int hardwareSpeedup = 1;
        /**
         * Not in the sample; it stays null when unset, and it holds only the sdkApiDomain list.
         */
        public DomainList domainList;
        /**
         * An array of strings with no accessor pair, unlike most fields here.
         */
        public String[] nativeAbility;

        public String getLoadMode() {
            return loadMode;
        }

        public void setLoadMode(String loadMode) {
            this.loadMode = loadMode;
        }

        public String getCustomerLang() {
            return customerLang;
        }

        public void setCustomerLang(String customerLang) {
            this.customerLang = customerLang;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSubPack() {
            return subPack;
        }

        public void setSubPack(String subPack) {
            this.subPack = subPack;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public void setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
        }

        public String getRnLang() {
            return rnLang;
        }

        public void setRnLang(String rnLang) {
            this.rnLang = rnLang;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }

        public ZipConfigBean getZipConfig() {
            return zipConfig;
        }

        public void setZipConfig(ZipConfigBean zipConfig) {
            this.zipConfig = zipConfig;
        }

        public String getLoadModeIs() {
            return loadModeIs;
        }

        public void setLoadModeIs(String loadModeIs) {
            this.loadModeIs = loadModeIs;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        /**
         * Named Params, while the field and the sample key are param; the pair reads and writes
         * that one field.
         */
        public String getParams() {
            return param;
        }

        public void setParams(String param) {
            this.param = param;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public ConfigUrlBean getConfigUrl() {
            return configUrl;
        }

        public void setConfigUrl(ConfigUrlBean configUrl) {
            this.configUrl = configUrl;
        }

        public boolean isAndroidBtnBack() {
            return androidBtnBack;
        }

        public void setAndroidBtnBack(boolean androidBtnBack) {
            this.androidBtnBack = androidBtnBack;
        }

        /**
         * Wraps one private list that is reachable only through its getter and setter; the list
         * reference is returned and stored as given, so changes made through it show in the bean.
         */
        public static class DomainList {
            private List<String> sdkApiDomain;

            public List<String> getSdkApiDomain() {
                return sdkApiDomain;
            }

            public void setSdkApiDomain(List<String> sdkApiDomain) {
                this.sdkApiDomain = sdkApiDomain;
            }
        }


        /**
         * Its fields are private, as in DomainList; the sample's cdnList has two entries, cdn1 and
         * cdn2, and getCdnList hands back that same list object.
         */
        public static class ZipConfigBean {
            /**
             * packZipUrl : 游戏包下载地址
             * cdnList : ["cdn1","cdn2"]
             */

            private String packZipUrl;
            private List<String> cdnList;

            public String getPackZipUrl() {
                return packZipUrl;
            }

            public void setPackZipUrl(String packZipUrl) {
                this.packZipUrl = packZipUrl;
            }

            public List<String> getCdnList() {
                return cdnList;
            }

            public void setCdnList(List<String> cdnList) {
                this.cdnList = cdnList;
            }
        }

        /**
         * Both fields are public and also have accessors; mode is text although the sample shows
         * the number 1.
         */
        public static class ConfigUrlBean {
            /**
             * mode : 1
             * jsonUrl : http://xxxxxxxxxx
             */

            public String mode;
            public String jsonUrl;

            public String getJsonUrl() {
                return jsonUrl;
            }

            public void setJsonUrl(String jsonUrl) {
                this.jsonUrl = jsonUrl;
            }

            public String getMode() {
                return mode;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }
        }

        /**
         * Agreement styling is nested three levels deep, through AgreementConfig, then JsonConfig,
         * then the header and button settings, and any level can be null.
         */
        public static class AgreementConfig {
            public JsonConfig jsonConfig;
        }

        public static class JsonConfig {
            /**
             * agreementUrl :
             * headerTitleConfig : {"selectColor":"#FF000000","unSelectColor":"#FF000000","headerTitle":{"protocol":"协议","privacy":"隐私"}}
             * btnConfig : {"agreeBgColor":"#FF000000","agreeColor":"#FF000000","disAgreeColor":"#FF000000","btnContent":{"agree":"同意","disagree":"不同意"}}
             */

            public String agreementUrl;
            public HeaderTitleConfig headerTitleConfig;
            public BtnConfig btnConfig;
        }

        /**
         * Colour values stay as strings in the sample's #FF000000 form and are not parsed here;
         * headerTitle holds the two title texts.
         */
        public static class HeaderTitleConfig {
            /**
             * selectColor : #FF000000
             * unSelectColor : #FF000000
             * headerTitle : {"protocol":"协议","privacy":"隐私"}
             */

            public String selectColor;
            public String unSelectColor;
            public HeaderTitle headerTitle;
        }

        public static class HeaderTitle {
            /**
             * protocol : 协议
             * privacy : 隐私
             */

            public String protocol;
            public String privacy;
        }

        /**
         * Shared with the JsonConfig of QueryPackageConfigRespBean, so a field change here affects
         * both responses.
         */
        public static class BtnConfig {
            /**
             * agreeBgColor : #FF000000
             * agreeColor : #FF000000
             * disAgreeColor : #FF000000
             * btnContent : {"agree":"同意","disagree":"不同意"}
             */

            public String agreeBgColor;
            public String agreeColor;
            public String disAgreeColor;
            public BtnContent btnContent;
        }

        /**
         * Two label strings, agree and disagree, kept as given.
         */
        public static class BtnContent {
            /**
             * agree : 同意
             * disagree : 不同意
             */

            public String agree;
            public String disagree;
        }
    }
}
