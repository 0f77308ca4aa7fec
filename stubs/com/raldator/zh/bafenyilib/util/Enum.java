/* Stand-in for the maker's com.raldator.zh.bafenyilib.util.Enum: the kinds of page BFYMethod.openUrl can open. */
package com.raldator.zh.bafenyilib.util;

public class Enum {
    public enum UrlType {
        UrlTypeMoreApp, UrlTypeFeedBack, UrlTypePrivacy, UrlTypeUserAgreement
    }
}
