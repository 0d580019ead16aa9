/*
 * Gives fragments the same permission flow, using the host activity wherever a context is needed.
 * A subclass calls requestPermissions with a message, a ResultCallback and the permission names;
 * held permissions, or a version before Android 6.0, report a grant at once. Otherwise the system
 * prompt is started, and onRequestPermissionsResult reports a grant, reports a denial, or shows a
 * settings dialog. The callback and message fields carry the request's state from the call to the
 * answer.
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
import com.telnotix.hamster.fragment.BaseFragment;

public abstract class PermissionFragment extends BaseFragment {

    private static final int REQUEST_CODE = 988;

    public interface ResultCallback {

        void onPermissionGranted();

        void onPermissionDenied();
    }


    /**
     * Set on each requestPermissions call; a newer request replaces an older one's callback.
     */
    private ResultCallback callback;

    /**
     * Only read by the settings dialog after a denial the system won't prompt for again.
     */
    private String message;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Starts true and turns false at the first denied entry, where the loop breaks after
        // choosing a denial or the dialog.
        boolean result = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                result = false;
                // Every getActivity() use here assumes the fragment is attached, since
                // getActivity() returns null once it is detached.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                    if (!permissions[i].equals(Manifest.permission.WRITE_SETTINGS)) {
                        showSettingsDialog();
                    }
                } else {
                    callback.onPermissionDenied();
                }
                break;
            }
        }

        // A grant needs at least one result and no denial. An empty array reports a denial, and a
        // real denial was already handled inside the loop. For example, [GRANTED] calls granted,
        // [] calls denied, and [DENIED] adds nothing here.
        if (result && grantResults.length > 0)
            callback.onPermissionGranted();
        else if (grantResults.length == 0)
            callback.onPermissionDenied();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false at the first missing permission; no arguments means all granted.
     */
    private boolean hasPermissions(@NonNull String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(getActivity(), perm)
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
        // The callback and message are stored before branching because the prompt's answer comes
        // back later; if everything is held, the callback runs before this returns.
        if (checkPermissions(permissions))
            this.callback.onPermissionGranted();
        else
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE);
    }

    private void showSettingsDialog() {
        // Non-cancelable, so the user must pick. Settings opens the app's details page without
        // calling back, and cancel reports denial.
        new AlertDialog.Builder(getActivity())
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

    protected boolean checkPermissions(@NonNull String... permissions) {
        // Below Android 6.0 permissions come with install, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasPermissions(permissions);
        }
        return true;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI from the host activity's package name so the settings screen
        // opens on this app.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
