/*
 * Response model for a package configuration query: code, msg, status and url wrap a Data object
 * that groups settings by area. The groups run from game and native options to agreement styling,
 * report endpoints and feature switches. Seven of the groups inherit path, cdnList and tryCount
 * from CommonParams, and agreement styling reuses HeaderTitleConfig and BtnConfig from InitBean.
 * Every nested class is an inner class rather than a static one, so creating one with new needs an
 * enclosing instance, as in resp.new Data().
 */
package com.bravito.bean;

import java.util.List;

public class QueryPackageConfigRespBean {

    /*
        {
            "code":"2000",
            "msg":"xxxxxxxxxx",
            "status":true,
            "data":{
                "gameConfig":{
                    "env":"100",
                    "gameVersion":"2.0.0.1",
                    "gameId":"xxxxx",
                    "clid":"xxxxx",
                    "gameLang":"ja"
                },
                "initConfig":{
                    "path":"/init",
                    "cdnList":["https://cdn1.example","https://cdn2.example"],
                    "tryCount":3
                },
                "appConfig":{
                    "loadModeIs":false,
                    "appLoadPageUrl":"xxxxxxsssddsss",
                    "subPack":true,
                    "ntDebugConfig":{
                        "openNtDebug":false,
                        "debugKey":"xxxxxcvbxxx",
                        "debugExpireTime":"2022/01/11 00:03:23",
                        "logDomain":"https://log.example"
                    }
                },
                "rnConfig":{
                    "path":"",
                    "cdnList":[],
                    "tryCount":0,
                    "rnLang":"16RN-ja"
                },
                "rnZipConfig":{
                    "zipPath":"sssdsssss",
                    "path":"/ssssssssddd",
                    "cdnList":[],
                    "tryCount":0,
                    "resumeMode":true,
                    "dir":"sssssssd"
                },
                "nativeConfig":{
                    "immersiveMode":false,
                    "useCutout":false,
                    "disableNativeRender":false,
                    "clearCache":false,
                    "showFPS":false,
                    "fpsLogTime":900,
                    "loadingTimeout":15,
                    "isShowLoginLog":false
                },
                "agreementConfig":{
                    "disposeAccountAgreementUrl":"",
                    "jsonConfig":{
                        "agreementUrl":"xxxxxcvbxxx",
                        "headerTitleConfig":{
                            "selectColor":"#00000000",
                            "unSelectColor":"#00000000",
                            "headerTitle":{
                                "privacy":"xxxxcvbxxx",
                                "protocol":"xxxxcvbxxx"
                            }
                        },
                        "btnConfig":{
                            "agreeBgColor":"#00000000",
                            "agreeColor":"#00000000",
                            "disAgreeColor":"#00000000",
                            "btnContent":{
                                "disagree":"xxxxcvbxxx",
                                "agree":"xxxxcvbxxx"
                            }
                        }
                    },
                    "htmlConfig":{
                        "protocol":"xxxxxcvbxxx000",
                        "privacy":"xxxxxcvbxxx"
                    }
                },
                "customerConfig":{
                    "customerLang":"xxxxxchannel",
                    "path":"/xxxxxxchannellanguage",
                    "cdnList":["https://sdkmobile.example"],
                    "tryCount":3
                },
                "reportErrorConfig":{
                    "path":"/xxxxreporterror",
                    "cdnList":["https://report1.example","https://report2.example"],
                    "tryCount":3
                },
                "reportEventConfig":{
                    "path":"/xxxxreporterror",
                    "cdnList":["https://report1.example","https://report2.example"],
                    "tryCount":3
                },
                "gfsdkConfig":{
                    "appId":"xxxxxxxxxx"
                },
                "zipConfig":{
                    "path":"/dsdsdssd",
                    "cdnList":["http://cdn.example"],
                    "zipPath":"sdedffaf",
                    "tryCount":3,
                    "resumeMode":false,
                    "dir":"sdreggfdg"
                },
                "switches":{
                    "reportSwitch":1,
                    "nativeReportForbidden":0
                },
                "nativeAbilityList":[],
                "userParams":["sdfa","sdfa"]
            }
        }
     */

    public String code;
    public String msg;
    /**
     * Typed String while the sample shows boolean true; code above is also text, whereas InitBean
     * keeps its code as an int, so the two responses compare codes differently.
     */
    public String status;
    public String url;
    /**
     * Starts null and nothing here creates it; each group inside it also starts null.
     */
    public Data data;


    public class Data {
        public GameConfig gameConfig;
        public InitConfig initConfig;
        public AppConfig appConfig;
        public RnConfig rnConfig;
        public RnZipConfig rnZipConfig;
        public NativeConfig nativeConfig;
        public AgreementConfig agreementConfig;
        public CustomerConfig customerConfig;
        public ReportErrorConfig reportErrorConfig;
        public ReportEventConfig reportEventConfig;
        public GfsdkConfig gfsdkConfig;
        public ZipConfig zipConfig;
        public Switches switches;
        /**
         * Arrays of strings; the sample shows an empty nativeAbilityList and two userParams
         * entries.
         */
        public String[] nativeAbilityList;
        public String[] userParams;

        /**
         * gameId is text here while InitBean.DataBean holds it as an int, so moving a value
         * between them needs parsing.
         */
        public class GameConfig {
            public String env;
            public String gameVersion;
            public String gameId;
            public String clid;
            public String gameLang;
        }

        /**
         * Declares the same path, cdnList and tryCount as CommonParams itself, so it cannot be
         * handled as a CommonParams subclass.
         */
        public class InitConfig {
            public String path; // /init
            public List<String> cdnList;
            public int tryCount; // 3
        }

        /**
         * loadModeIs is text although the sample shows false, while subPack here is a real
         * boolean, unlike the text subPack in InitBean.
         */
        public class AppConfig {
            public String loadModeIs;
            public String appLoadPageUrl;
            public NtDebugConfig ntDebugConfig;
            public boolean subPack;

            /**
             * debugExpireTime keeps the raw string from the response and is not parsed here.
             */
            public class NtDebugConfig {
                public boolean openNtDebug;
                public String debugKey;
                public String debugExpireTime;
                public String logDomain;
            }

        }

        /**
         * Adds only rnLang to the inherited path, cdnList and tryCount.
         */
        public class RnConfig extends CommonParams{
            public String rnLang; // "16RN-ja"
        }

        /**
         * RnZipConfig and ZipConfig below declare the same three extra fields but are separate
         * classes whose only shared parent is CommonParams.
         */
        public class RnZipConfig extends CommonParams{
            public String zipPath; // sssdsssss
            public boolean resumeMode; // true
            public String dir; // sssssssd
        }

        public class NativeConfig {
            public boolean immersiveMode;
            public boolean useCutout;
            public boolean disableNativeRender;
            public boolean clearCache;
            public boolean showFPS;
            public int fpsLogTime; // 900
            public int loadingTimeout; //15
            public boolean isShowLoginLog;
        }

        /**
         * Unlike the agreement config in InitBean, this one adds a dispose-account URL and an
         * htmlConfig with protocol and privacy strings beside jsonConfig.
         */
        public class AgreementConfig {
            public String disposeAccountAgreementUrl;
            public JsonConfig jsonConfig;
            public HtmlConfig htmlConfig;

            public class JsonConfig {
                public String agreementUrl;
                /**
                 * These two reuse static nested types from InitBean, so a change to those types
                 * alters both responses.
                 */
                public InitBean.DataBean.HeaderTitleConfig headerTitleConfig;
                public InitBean.DataBean.BtnConfig btnConfig;
            }

            public class HtmlConfig {
                public String protocol;
                public String privacy;
            }
        }

        public class CustomerConfig extends CommonParams{
            public String customerLang; // xxxxxchannel
        }

        /**
         * ReportErrorConfig and ReportEventConfig add nothing to CommonParams; the sample gives
         * both the same path and hosts.
         */
        public class ReportErrorConfig extends CommonParams{
        }

        public class ReportEventConfig extends CommonParams{
        }

        /**
         * Inherits path, cdnList and tryCount although the sample shows only appId, so those stay
         * null, null and 0 when unset.
         */
        public class GfsdkConfig extends CommonParams{
            public String appId;
        }

        public class ZipConfig extends CommonParams{
            public String zipPath; // sdedffaf
            public boolean resumeMode; // false
            public String dir; // sdreggfdg
        }

        /**
         * Integer switches; the sample shows 1 and 0, and any other integer is kept as given.
         */
        public class Switches {
            public int reportSwitch;
            public int nativeReportForbidden;
        }

        /**
         * Shared base for seven groups; the primitive tryCount reads 0 when unset, which matches
         * the rnConfig sample.
         */
        public class CommonParams{
            public String path;
            public List<String> cdnList;
            public int tryCount;
        }

    }


}
