/*
 * Lets an activity ask for runtime permissions and get the answer through a ResultCallback. A
 * subclass calls requestPermissions with a dialog message, a callback and the permission names. If
 * every permission is already held, or the device runs a version before Android 6.0,
 * onPermissionGranted runs at once. Otherwise the system prompt is shown and
 * onRequestPermissionsResult picks the outcome. When a denied permission will no longer be
 * prompted for, a settings dialog is shown instead. The callback and message fields are set by
 * requestPermissions and read later by the result handler and the dialog.
 */
package com.telnotix.hamster.activity.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnotix.b2b2c.shopkeeper.R;

public abstract class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 988;

    public interface ResultCallback {

        void onPermissionGranted();

        void onPermissionDenied();
    }


    /**
     * Overwritten by each requestPermissions call, so a second request made before the first
     * answer arrives replaces the first caller's callback.
     */
    private ResultCallback callback;

    /**
     * Body text of the settings dialog, used only after a denial the system won't prompt for
     * again.
     */
    private String message;


    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void showSettingsDialog() {
        // Not cancelable, so back presses and outside taps can't dismiss it. The positive button
        // only opens settings and calls neither callback, while cancel reports denial.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_request)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_to_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPermissionDenied();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Stays true only if results exist and none is denied. For example, [GRANTED, DENIED] sets
        // it false at index 1 and the loop stops there.
        boolean result = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                result = false;
                // After a denial, false means the system won't prompt again, so only the settings
                // page can grant it. A WRITE_SETTINGS denial on this branch shows nothing and
                // calls neither callback.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (!permissions[i].equals(Manifest.permission.WRITE_SETTINGS)) {
                        showSettingsDialog();
                    }
                } else {
                    callback.onPermissionDenied();
                }
                break;
            }
        }

        // An empty grantResults array (an interrupted request) reports no grant.
        if (result)
            callback.onPermissionGranted();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false at the first permission not granted; an empty list counts as granted.
     */
    private boolean hasPermissions(@NonNull String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermissions(String message, ResultCallback callback,
                                      @NonNull String... permissions) {
        this.callback = callback;
        this.message = message;
        // The fields are stored first because the system answer arrives later, in
        // onRequestPermissionsResult. When everything is already granted, the callback runs before
        // this method returns.
        if (checkPermissions(permissions))
            this.callback.onPermissionGranted();
        else
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    protected boolean checkPermissions(@NonNull String... permissions) {
        // Before Android 6.0 permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasPermissions(permissions);
        }
        return true;
    }
}
