/*
 * Checks the given permissions and stores a refusal per request key in PreferenceUtil. When a
 * request is neither granted nor refused before, it shows its explanation layer and then adds
 * RequestFragment, which makes the system request and turns the answer into one boolean for the
 * callback.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;

import per.goweii.anylayer.AnyLayer;

/**
 * Runtime permissions: explains why a permission is needed, then asks Android for it. The answer
 * comes back through a headless fragment, so no activity has to forward onRequestPermissionsResult.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * True only when every permission is granted; an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls back true at once when everything is granted. A request whose key was refused before
     * is not asked again: it answers false at once (the callers then point to the system settings).
     * Otherwise shows the explanation dialog; "允许" goes on to the system request, "拒绝" answers
     * false.
     *
     * @param key the callers' name of this request (e.g. "storage313"); its refusal is kept in
     *            PreferenceUtil under this key
     */
    public static void requestPermission(Context context, String key, int requestCode, String message,
                                         String[] permissions, PermissionCallback callback) {
        if (hasPermissions(context, permissions)) {
            callback.onResult(true);
            return;
        }
        // Once a key is stored as refused, this request never shows a dialog or system prompt
        // again, and the callback gets false at once.
        if (PreferenceUtil.getBoolean(key, false)) {
            callback.onResult(false);
            return;
        }
        // Touch outside and Back are off, so the user must pick one of the two buttons.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_permission_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .bindData(layer -> ((TextView) layer.getView(R.id.tvContent)).setText(message))
                .onClickToDismiss(R.id.tvAllow, (layer, v) -> {
                    // The context must be a FragmentActivity here, because the fragment is added
                    // through its support fragment manager.
                    RequestFragment fragment = new RequestFragment();
                    fragment.key = key;
                    fragment.callback = callback;
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(fragment, key).commitNow();
                    // The request is made only after commitNow has attached the fragment, since a
                    // fragment that is not attached cannot request permissions.
                    fragment.requestPermissions(permissions, requestCode);
                })
                .onClickToDismiss(R.id.tvDeny, (layer, v) -> {
                    // A tap on 拒绝 is stored as a refusal, so later requests with this key answer
                    // false without asking.
                    PreferenceUtil.put(key, true);
                    callback.onResult(false);
                })
                .show();
    }

    /**
     * First-run consent to the user agreement and privacy policy; Back and taps outside do nothing.
     */
    public static void showConsentDialog(Activity activity, ConsentCallback callback) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_consent)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000))
                .onClickToDismiss(R.id.tvAllow, (layer, v) -> callback.onAgree())
                .onClickToDismiss(R.id.tvDeny, (layer, v) -> callback.onRefuse())
                .show();
    }

    /**
     * Headless fragment that makes the system request and removes itself on the answer.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Plain fields set by requestPermission rather than fragment arguments.
         */
        String key;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as refused; otherwise
            // every permission must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The fragment removes itself before calling back; state loss is allowed because the
            // answer can arrive after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Key and callback are lost if the activity was recreated while the system dialog was up.
            if (callback != null) {
                if (!granted) {
                    // A system refusal is remembered under the key, just like a tap on 拒绝.
                    PreferenceUtil.put(key, true);
                }
                callback.onResult(granted);
            }
        }
    }
}
