/*
 * Event message holding a name, an overall status and a nested data status.
 */
package com.bravito.bean;

public class EventBean {
    public String event;
    public EventDataBean data;
    public String status;

    public static class EventDataBean {
        public String status;
    }
}
