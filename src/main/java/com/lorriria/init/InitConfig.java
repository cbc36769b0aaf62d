/*
 * Remote config request settings: retry count, request path and host list.
 */
package com.lorriria.init;

public class InitConfig{
    public String tryCount;
    public String path;
    public String[] cdnList;
}
