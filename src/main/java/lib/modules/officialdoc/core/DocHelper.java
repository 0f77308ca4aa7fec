/*
 * Keeps the host activity and the security code passed at construction in public fields, for the
 * module's other code to read.
 */
package lib.modules.officialdoc.core;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Helper of the official-document module: keeps the host screen and the security code it was
 * opened with.
 */
public class DocHelper {
    public BFYBaseActivity activity;
    public String securityCode;

    public DocHelper(BFYBaseActivity activity, String securityCode) {
        this.activity = activity;
        this.securityCode = securityCode;
    }
}
