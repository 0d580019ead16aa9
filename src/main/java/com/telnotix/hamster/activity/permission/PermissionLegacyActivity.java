/*
 * Lets a subclass request runtime permissions and hear the outcome through a ResultCallback.
 * requestPermissions saves the dialog message and callback, then either reports a grant straight
 * away (everything held, or a version before Android 6.0) or starts the system prompt.
 * onRequestPermissionsResult scans the answers in order and stops at the first denial. It then
 * reports the denial or, if the system won't prompt again, shows a settings dialog; with no denial
 * it reports a grant.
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.activity.BaseActivity;

/**
 * Same permission flow as the other bases, built on BaseActivity.
 */
public abstract class PermissionLegacyActivity extends BaseActivity {

    private static final int REQUEST_CODE = 988;

    public interface ResultCallback {

        void onPermissionGranted();

        void onPermissionDenied();
    }


    /**
     * Replaced by each requestPermissions call, so overlapping requests report only to the latest
     * callback.
     */
    private ResultCallback callback;

    /**
     * Message for the settings dialog, used only after a denial the system won't prompt for again.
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
        // setCancelable(false) forces a choice. The settings button opens the app's details page
        // with no callback, and cancel reports denial.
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
        // Starts true only for a non-empty result, then drops to false at the first denied entry.
        // For example, [GRANTED, DENIED] sets false at index 1 and breaks.
        boolean result = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                result = false;
                // False after a denial means no further prompt is possible, so settings is
                // offered; a WRITE_SETTINGS denial on this branch ends with no callback.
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

        // With an empty grantResults array result stays false and neither callback runs.
        if (result)
            callback.onPermissionGranted();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false at the first permission not granted; an empty argument list yields true.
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
        // The fields are saved before branching because the prompt answers later. Already-held
        // permissions call back synchronously.
        if (checkPermissions(permissions))
            this.callback.onPermissionGranted();
        else
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    protected boolean checkPermissions(@NonNull String... permissions) {
        // Runtime permissions begin at Android 6.0, so earlier versions skip the check and return
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasPermissions(permissions);
        }
        return true;
    }
}
