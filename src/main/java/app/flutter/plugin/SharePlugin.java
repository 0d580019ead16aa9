/*
 * Bridges share requests from a Flutter method channel to the Umeng share SDK. onMethodCall stores
 * the call, its Result and the method name in fields. It checks whether the target app's package
 * is installed, and for two of its cases it asks the host activity for a set of permissions. The
 * granted callback runs startShare, which builds a web link from the stored call's arguments and
 * replies to the stored Result from the SDK's callbacks. Every call overwrites these fields, so
 * the reply of an unfinished share goes to whichever call came last.
 */
package app.flutter.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.permission.PermissionActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.List;

/**
 * 分享插件
 */

public class SharePlugin implements FlutterPlugin, ActivityAware, MethodCallHandler, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Read only when a channel is built in onAttachedToEngine or registerWith, so it must hold its
     * final value before either runs; a later assignment does not rename an existing channel.
     */
    public static String channelName = "";
    /**
     * Static, so the latest attach or register replaces the channel for every instance.
     */
    static MethodChannel channel;
    private Activity activity;
    /**
     * Reply handle of the most recent call, answered either at once in onMethodCall or later from
     * a permission or share callback.
     */
    private Result pendingResult;
    /**
     * Kept so that startShare, which runs after the permission prompt, can still read the share
     * arguments.
     */
    private MethodCall methodCall;
    /**
     * Lets onRequestPermissionsResult pick which flow to resume; it is null until the first call,
     * and a switch on a null string throws NullPointerException.
     */
    private String lastMethod;
    /**
     * Chosen in onMethodCall and passed to ShareAction in startShare; it keeps its last value
     * between calls.
     */
    private SHARE_MEDIA shareMedia;
    private PermissionHelper permissionHelper;
    private PackageInfo packageInfo;

    /**
     * In onRequestPermissionsResult, the SHARE_ codes resume the permission flow only when
     * granted, while the START_SHARE codes go straight to startShare whatever the outcome.
     */
    private static final int REQUEST_PERMISSION_SHARE_QQ = 3001;
    private static final int REQUEST_PERMISSION_SHARE_WEIXIN = 3002;
    private static final int REQUEST_PERMISSION_START_SHARE_A = 3003;
    private static final int REQUEST_PERMISSION_START_SHARE_B = 3004;
    private static final int REQUEST_PERMISSION_START_SHARE_C = 3005;
    private static final int REQUEST_PERMISSION_SHARE_WXCIRCLE = 3006;

    /**
     * This activity is the one the plugin uses throughout; onAttachedToActivity registers
     * listeners but does not replace it.
     */
    public SharePlugin(Activity activity) {
        this.activity = activity;
        this.permissionHelper = new PermissionHelper() {
            @Override
            public boolean isPermissionGranted(String permission) {
                // Counts as granted only when the platform check against the stored activity
                // reports PERMISSION_GRANTED.
                return ContextCompat.checkSelfPermission(SharePlugin.this.activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            @Override
            public void requestPermission(String permission, int requestCode) {
                ActivityCompat.requestPermissions(SharePlugin.this.activity, new String[]{}, requestCode);
            }
        };
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Registering both listeners lets permission results with the codes above reach
        // onRequestPermissionsResult on the embedding path.
        binding.addActivityResultListener(this);
        binding.addRequestPermissionsResultListener(this);
    }
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }
    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }
    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Replaces any channel made earlier by registerWith.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this);
    }
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        LogUtils.logInfo("===call.method===" + call.method);
        // Stored before the switch because the permission-based branches reply later, from
        // callbacks that read these fields.
        this.pendingResult = result;
        this.methodCall = call;
        this.lastMethod = call.method;
        switch (call.method) {
            // QQ:
            case "QQ":
                // When the app is found, shareMedia is set but no share starts, and the call is
                // answered with the not_support_share text straight away.
                boolean isQQInstalled = isQQInstalled(activity);
                if (isQQInstalled) {
                    shareMedia = SHARE_MEDIA.QQ;
                    pendingResult.success(activity.getString(R.string.not_support_share));
                } else {
                    // When the app is missing, the user sees a centered toast and Flutter receives
                    // the same text as a success value, not as an error.
                    CustomToast toast = new CustomToast(activity, R.string.not_find_useful_installed_app);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(200);
                    toast.show();
                    pendingResult.success(activity.getString(R.string.not_find_useful_installed_app));
                }
                break;
            case "":
                // taken only when the method name's hash is 2785
                if (call.method.hashCode() != 2785) {
                    result.notImplemented();
                    break;
                }
                boolean WeixininInstalled = isWeixinInstalled(activity);
                if (WeixininInstalled) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    // No reply is sent here; pendingResult is answered later by the permission or
                    // share callbacks.
                    requestSharePermissions();
                } else {
                    CustomToast toast = new CustomToast(activity, R.string.not_find_useful_installed_app);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(200);
                    toast.show();
                    pendingResult.success(activity.getString(R.string.not_find_useful_installed_app));
                }
                break;
            // WXCircle:
            case "WXCircle":
                boolean WeixininInstalledforcircle = isWeixinInstalled(activity);
                if (WeixininInstalledforcircle) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    // As in the branch above, the reply comes later from the callbacks.
                    requestSharePermissions();
                } else {
                    CustomToast toast = new CustomToast(activity, R.string.not_find_useful_installed_app);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(200);
                    toast.show();
                    pendingResult.success(activity.getString(R.string.not_find_useful_installed_app));
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked, and an empty array counts as denied.
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case REQUEST_PERMISSION_SHARE_QQ:
            case REQUEST_PERMISSION_SHARE_WEIXIN:
            case REQUEST_PERMISSION_SHARE_WXCIRCLE:
                if (permissionGranted) {
                    // On grant the flow resumes by asking the host activity for the share
                    // permission set again, which leads to startShare.
                    switch (lastMethod) {
                        case "QQ":
                        case "WXCircle":
                            requestSharePermissions();
                            break;
                        case "":
                            // taken only when the method name's hash is 2785
                            if (lastMethod.hashCode() == 2785) {
                                requestSharePermissions();
                            }
                            break;
                    }
                }
                // Returning true marks the code as handled whether or not it was granted; a denial
                // sends no reply to Flutter.
                return true;
            case REQUEST_PERMISSION_START_SHARE_A:
            case REQUEST_PERMISSION_START_SHARE_B:
            case REQUEST_PERMISSION_START_SHARE_C:
                // Starts the share whatever grantResults holds.
                startShare();
                return true;
            default:
                // Returning false leaves codes outside this plugin's range to other listeners.
                return false;
        }
    }

    /**
     * Setup for the older Registrar API: unlike the embedding path, it takes the activity from the
     * registrar and adds both listeners here.
     */
    public static void registerWith(Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), channelName);
        SharePlugin plugin = new SharePlugin(registrar.activity());
        registrar.addActivityResultListener(plugin);
        registrar.addRequestPermissionsResultListener(plugin);
        channel.setMethodCallHandler(plugin);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is reported as handled, though nothing is done with it.
        return true;
    }

    //判断是否安装微信
    public static boolean isWeixinInstalled(Context context) {
        // Scans the full installed-package list for an exact name match and stops at the first
        // hit; a null list or no match returns false.
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String packageName = pinfo.get(i).packageName;
                if(packageName.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否安装QQ
    public static boolean isQQInstalled(Context context) {
        // Same scan as isWeixinInstalled, with a different package name.
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String packageName = pinfo.get(i).packageName;
                if(packageName.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }

    private void startShare() {
        LogUtils.logInfo("===startShare===");
        // All four values come from the call stored in onMethodCall, and a missing key reads as
        // null.
        String title = methodCall.argument("shareTitle");
        String content = methodCall.argument("shareContent");
        String shareImageData = methodCall.argument("shareImage");
        String shareUrl = methodCall.argument("shareUrl");

        UMImage image;
        // A non-empty shareImage string is passed to UMImage unchanged; otherwise the bundled logo
        // drawable becomes the thumbnail.
        if (shareImageData != null && TextUtils.isEmpty(shareImageData) == false) {
            image = new UMImage(activity, shareImageData);

        } else {
            image = new UMImage(activity, R.drawable.ecmoban_logo);
        }

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述

        // The reply to Flutter comes from the listener below, not from this method.
        new ShareAction(activity)
                .setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Email and SMS results return with no toast and no reply.
                        if (platform == SHARE_MEDIA.EMAIL || platform == SHARE_MEDIA.SMS) {
                            return;
                        }

                        CustomToast toast = new CustomToast(activity, activity.getResources().getString(R.string.share_succeed));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(200);
                        toast.show();
                        // Success replies with a fixed literal, while failure and cancel reply
                        // with resource strings.
                        pendingResult.success("succeed");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        CustomToast toast = new CustomToast(activity, activity.getResources().getString(R.string.share_failed));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(200);
                        toast.show();
                        // Failures are also sent as success values carrying localized text, so
                        // Flutter tells the outcomes apart only by the string.
                        pendingResult.success(activity.getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        CustomToast toast = new CustomToast(activity, activity.getResources().getString(R.string.share_cancel));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(200);
                        toast.show();
                        pendingResult.success(activity.getString(R.string.share_cancel));
                    }
                })
                .withText(content)
                .withMedia(web)
                .share();
    }


    /**
     * Checks and requests permissions; the constructor supplies an implementation bound to the
     * stored activity.
     */
    interface PermissionHelper {
        boolean isPermissionGranted(String permission);

        void requestPermission(String permission, int requestCode);
    }

    private void requestSharePermissions() {
        // The two host activity types get the same prompt text, callbacks and permission list; if
        // the activity is neither type, the method returns without prompting or replying.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).requestPermissions(activity.getResources().getString(R.string.permission_umeng_share), new PermissionActivity.PermissionCallback() {
                @Override
                public void onDenied() {
                    CustomToast toast = new CustomToast(activity, activity.getResources().getString(R.string.permission_umeng_share_denied));
                    toast.show();
                    // A denial ends the call with the denial text as a success value.
                    pendingResult.success(activity.getString(R.string.permission_umeng_share_denied));
                }

                @Override
                public void onGranted() {
                    // Runs the share with the arguments and shareMedia stored by the call that
                    // started this flow.
                    startShare();
                }
            }, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.SET_DEBUG_APP, Manifest.permission.READ_LOGS);

        } else if (activity instanceof TelnoTixFlutterMainActivity) {
            ((TelnoTixFlutterMainActivity) activity).requestPermissions(activity.getResources().getString(R.string.permission_umeng_share), new PermissionActivity.PermissionCallback() {
                @Override
                public void onDenied() {
                    CustomToast toast = new CustomToast(activity, activity.getResources().getString(R.string.permission_umeng_share_denied));
                    toast.show();
                    pendingResult.success(activity.getString(R.string.permission_umeng_share_denied));
                }

                @Override
                public void onGranted() {
                    startShare();
                }
            }, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_SETTINGS, Manifest.permission.SET_DEBUG_APP, Manifest.permission.READ_LOGS);

        }
    }
}
