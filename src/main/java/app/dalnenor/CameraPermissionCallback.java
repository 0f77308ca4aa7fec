/*
 * Reacts to a camera permission answer for an AmendInfoActivity: a grant starts PhotoLauncher with
 * request code 102 and then closes the layer.
 */
package app.dalnenor;

import com.vr9.cv62.tvl.dalnenor.AmendInfoActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import dalnenor.util.PhotoLauncher;
import app.dialog2.PermissionHelper;

import per.goweii.anylayer.AnyLayer;

public class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    public final AmendInfoActivity activity;
    public final AnyLayer layer;

    public CameraPermissionCallback(AmendInfoActivity activity, AnyLayer layer) {
        this.activity = activity;
        this.layer = layer;
    }
    @Override
    public void onResult(boolean isGranted) {
        if (isGranted) {
            PhotoLauncher.launch(activity, 102);
            layer.dismiss();
        } else {
            // On denial the layer stays open and only a toast appears, asking the user to enable
            // camera permission in the system settings.
            CommonUtil.showToast(activity, "请到设置-应用-权限管理中开启相机权限");
        }
    }
}
