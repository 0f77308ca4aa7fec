/* Stand-in for the app maker's licence check (com.raldator.security): the member the app calls. */
package com.raldator.security;

public class SecurityVerify {

    public static boolean securityPackageName(String packageName, String securityCode) {
        // No licence can be verified here, so the check always refuses (callers show their warning).
        return false;
    }
}
