/* Stand-in for UMeng share's PlatformConfig (com.umeng.socialize): WeChat keys are not needed, as sharing goes through Android's share sheet. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
