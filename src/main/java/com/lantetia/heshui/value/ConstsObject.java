/*
 * Holds app-wide constants: a logging switch, an initial data value, a channel id and a service
 * key name.
 */
package com.lantetia.heshui.value;

public class ConstsObject {

    public static final boolean isLog = true;//是否日志

    public static final int Init_Data = 99;

    public static final String CHANNEL_ID_STRING = "1";//通道号

    public static final String SERVICE_KEY = "SERVICE_KEY";//服务Key
}
