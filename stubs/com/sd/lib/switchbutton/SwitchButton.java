/* Replacement for FSwitchButton (com.sd.lib.switchbutton.SwitchButton): the switch interface and its
 * change callback, with the members the app calls. */
package com.sd.lib.switchbutton;

public interface SwitchButton {
    /** Returns true if the state changed; the callback runs only when notifyCallback is true. */
    boolean setChecked(boolean checked, boolean anim, boolean notifyCallback);

    void setOnCheckedChangeCallback(OnCheckedChangeCallback callback);

    interface OnCheckedChangeCallback {
        void onCheckedChanged(boolean checked, SwitchButton button);
    }
}
