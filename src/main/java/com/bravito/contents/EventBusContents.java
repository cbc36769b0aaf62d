/*
 * Integer codes placed in Message.what before posting on EventBus, so subscribers can switch on
 * them; each value is distinct across all ten constants.
 */
package com.bravito.contents;

/**
 * 事件常量
 */

public class EventBusContents {
    public static final int EXIT_SYS = 1;
    public static final int RELOAD = 2;
    public static final int LOGIN = 3;
    public static final int EVENT_RN = 4;
    public static final int EVENT_UPDATE = 5;
    public static final int EVENT_GO_SUCCESS_PUSH = 6;
    public static final int EVENT_REC_PUSH = 7;
    public static final int EVENT_UPLOAD_PUSH = 8;
    public static final int EVENT_DEEPLINK = 9;
    /**
     * Written in hex, this is 16, not 10.
     */
    public static final int SPLASH_PAGE = 0x0010;


}
