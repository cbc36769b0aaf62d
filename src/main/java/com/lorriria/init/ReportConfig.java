/*
 * Reporting endpoint settings, with a host list, retry count and path.
 */
package com.lorriria.init;

public class ReportConfig{
    public String[] cdnList;
    public String tryCount;
    public String path;
}
