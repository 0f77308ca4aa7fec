/*
 * Reacts to a storage permission answer for an AmendInfoActivity. A grant opens All2PhotoActivity
 * for a result, passing the activity's photoId, and then closes the layer. A denial only shows a
 * toast about enabling storage permission in settings.
 */
package app.dalnenor;

import android.content.Intent;
import android.os.Bundle;

import com.vr9.cv62.tvl.dalnenor.All2PhotoActivity;
import com.vr9.cv62.tvl.dalnenor.AmendInfoActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.dialog2.PermissionHelper;

import per.goweii.anylayer.AnyLayer;

public class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
    public final AmendInfoActivity activity;
    public final AnyLayer layer;

    public StoragePermissionCallback(AmendInfoActivity activity, AnyLayer layer) {
        this.activity = activity;
        this.layer = layer;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            Intent intent2 = new Intent(activity, All2PhotoActivity.class);
            Bundle bundle = new Bundle();
            // photoId is read at grant time, so whatever value the activity holds then is the one
            // sent under the key photoInt.
            bundle.putInt("photoInt", activity.photoId);
            intent2.putExtras(bundle);
            // Request code 0 is the code the result comes back with in the activity's
            // onActivityResult.
            activity.startActivityForResult(intent2, 0);
            layer.dismiss();
        } else {
            CommonUtil.showToast(activity, "请到设置-应用-权限管理中开启存储权限");
        }
    }
}
