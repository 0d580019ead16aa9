/*
 * Base activity that requests a group of runtime permissions and reports the outcome through one
 * callback. requestPermissions stores the callback and an explanation message, then either calls
 * onGranted at once, when checkPermissions finds all of them held, or asks the system.
 * onRequestPermissionsResult inspects the answer: a grant calls onGranted, a denial the user can
 * still be asked about calls onDenied, and a permanent denial opens a dialog with the stored
 * message that leads to the app settings screen. Denials of WRITE_SETTINGS and READ_LOGS do not
 * block onGranted.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.LogUtils;

import io.flutter.embedding.android.FlutterActivity;

public abstract class PermissionActivity extends FlutterActivity {
    /**
     * Callback and message of the latest request; a new call replaces both, so only one request
     * can be pending.
     */
    private PermissionCallback callback;

    private String message;

    /**
     * Results with any other code skip the checks and go only to the superclass.
     */
    private static final int REQUEST_PERMISSIONS = 988;

    public interface PermissionCallback {
        /**
         * 授权
         */
        void onGranted();

        /**
         * 拒绝授权（可重试）
         */
        void onDenied();
    }

    /**
     * Stops at the first permission not granted; an empty list counts as all held.
     */
    private boolean hasAllPermissions(@NonNull String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }

        return hasAllPermissions;
    }

    /**
     * 请求权限
     * @param permissions 需要申请的权限
     * @param callback    请求权限回调
     * @param message    请求权限原因
     */
    public void requestPermissions(String message, PermissionCallback callback, @NonNull String... permissions) {
        this.callback = callback;
        this.message = message;
        if (checkPermissions(permissions)) {
            this.callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context this activity uses comes through ContextUtil.wrap.
        super.attachBaseContext(ContextUtil.wrap(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // stays true when everything was granted or only WRITE_SETTINGS / READ_LOGS was denied
        boolean notice = requestCode == REQUEST_PERMISSIONS && grantResults.length > 0;
        // The loop stops at the first denied entry. Example: CAMERA granted and READ_PHONE_STATE
        // denied but still askable gives onDenied and no onGranted; only READ_LOGS denied keeps
        // notice true and ends in onGranted.
        for (int i = 0; notice && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if(!permissions[i].equals(Manifest.permission.WRITE_SETTINGS)&&!permissions[i].equals(Manifest.permission.READ_LOGS)){
                    notice = false;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {//不再提示
                    //需要用户重新开启权限
                    if(!permissions[i].equals(Manifest.permission.WRITE_SETTINGS)&&!permissions[i].equals(Manifest.permission.READ_LOGS)){
                        LogUtils.logInfo("===showDialogPrompt==="+permissions[i]);
                        // Shown when the system will not prompt again, so the settings screen is
                        // the only way left to grant it.
                        showRationaleDialog();
                    }
                } else if (!notice) {
                    this.callback.onDenied();
                }
                break;
            }
        }
        if(notice&&callback!=null){
            this.callback.onGranted();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Not cancelable, so the user must choose settings or cancel; cancel reports onDenied, while
     * settings reports nothing.
     */
    private void showRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_request)
                .setMessage(message)
                .setCancelable(false);
        builder.setPositiveButton(R.string.permission_to_set, (dialog, which) -> {
            openAppSettings();
        })
        .setNegativeButton(R.string.cancel, (dialog, which) -> {
            this.callback.onDenied();
        })
        .show();
    }

    protected boolean checkPermissions(@NonNull String... permissions) {
        boolean hasAllPermissions;
        // Below API 23 permissions are granted at install time, so all of them count as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasAllPermissions = hasAllPermissions(permissions);
        } else {
            hasAllPermissions = true;
        }
        return hasAllPermissions;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK opens the settings screen as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
