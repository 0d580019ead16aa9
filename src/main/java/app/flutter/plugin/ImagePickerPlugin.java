/*
 * Bridges a Flutter method channel to Android's camera, gallery picker, crop activity and media
 * storage. onMethodCall records the reply object and method name, then walks a permission chain
 * that asks for one permission at a time. onRequestPermissionsResult resumes that chain by the
 * stored method name until the needed permissions are held. Capture and pick both end in
 * cropImage, and onActivityResult turns the crop output into a saved image and replies with the
 * string ImageFileHelper.saveBitmap returns. The two save methods decode a bitmap from bytes or
 * from a path and write it into the DCIM camera folder. All steps share the result, currentMethod
 * and file fields, so one call must finish before the next starts.
 */
package app.flutter.plugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.shopkeeper.flutter.util.FileNameUtil;
import app.util.ImageUtil;
import app.util.ParamUtils;

import com.telnotix.util.ImageFileHelper;
import com.telnotix.util.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileNotFoundException;

public class ImagePickerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Channel name used by both registration paths; the Dart side must open the same string.
     */
    public static String channelName = "com.telnotix.shopkeeper/image";
    /**
     * Static, so the channel from the latest registration replaces any earlier one for all
     * instances.
     */
    static MethodChannel channel;

    /**
     * Request codes for startActivityForResult; onActivityResult returns false for any other code
     * so other listeners can handle it.
     */
    private static final int REQUEST_CAPTURE = 101;
    private static final int REQUEST_PICK = 102;
    private static final int REQUEST_CROP = 103;

    /**
     * All three codes resume the pending call in the same way, because onRequestPermissionsResult
     * picks the next step from currentMethod, not from the code.
     */
    private static final int PERMISSION_CAMERA = 2003;
    private static final int PERMISSION_WRITE_STORAGE = 2002;
    private static final int PERMISSION_READ_STORAGE = 2004;

    /**
     * Reply for the most recent method call; onMethodCall overwrites it, so the activity and
     * permission callbacks always answer the latest call.
     */
    private MethodChannel.Result result;
    private Activity activity;
    private PermissionHelper permissionHelper;

    /**
     * captureFile is kept between launchCamera and onActivityResult because the camera writes to
     * the EXTRA_OUTPUT location instead of returning the image; cropFile likewise tells the
     * REQUEST_CROP branch where the crop was written, and stays null until the first crop starts.
     */
    private File captureFile;
    private File cropFile;
    private PackageInfo packageInfo;
    private String cameraDir;
    private String uploadDir;
    private String dcimDir;

    /**
     * currentMethod names the pending call so permission results can resume it; imageName and
     * filePath are inputs for saveImage.
     */
    private String imageName, fileSuffix, currentMethod, filePath;
    /**
     * Crop aspect ratio; cropImage maps 0 to 1, so 0 and 0 give a square crop and 3 and 0 give
     * 3:1.
     */
    private int widthRatio = 1, heightRatio = 1;

    private byte[] imageBytes;
    /**
     * Chooses saveImage's source: true decodes imageBytes, false decodes the file at filePath.
     * Each save case sets it before saveImage runs, including when saveImage waits for a
     * permission grant.
     */
    private boolean fromBytes = true;

    /**
     * Used by the old embedding through registerWith; the activity given here backs every
     * permission check, activity start and broadcast.
     */
    public ImagePickerPlugin(Activity mActivity) {
        this.activity = mActivity;
        // Each request asks for a single permission, so grantResults in onRequestPermissionsResult
        // holds at most one entry.
        permissionHelper = new PermissionHelper() {
            @Override
            public boolean hasPermission(String permission) {
                return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestPermission(String permission, int requestCode) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        };
        Environment.getExternalStorageDirectory();
        uploadDir = "sdcard/Android/data/com.telnotix.b2b2c.shopkeeper/cache/DCIM/Upload";
        dcimDir = "sdcard/Android/data/com.telnotix.b2b2c.shopkeeper/DCIM";
        // External storage root plus DCIM/Camera/, with a trailing separator; saveImage writes
        // saved images here.
        cameraDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;

        disableFileUriExposure();
    }

    /**
     * Requests at most one permission per call: write storage first, then read storage, then opens
     * the gallery. Example: with neither granted, the first call asks for write (2002); its grant
     * calls this again, which asks for read (2004); that grant calls it a third time and
     * pickFromGallery runs.
     */
    private void ensurePickPermissions() {
        if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_STORAGE);
        } else if(!permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_READ_STORAGE);
        }
        else {
            pickFromGallery();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disableFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void launchCamera() {
        // Named from the current time in milliseconds, so successive captures get different files
        // in the public DCIM folder.
        captureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");

        //启动相机app
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri photoUri = FileProvider.getUriForFile(activity, "com.telnotix.b2b2c.shopkeeper".concat(".imageprovider"), captureFile);

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        }

        // The photo lands in captureFile and is handled by the REQUEST_CAPTURE branch of
        // onActivityResult.
        activity.startActivityForResult(captureIntent, REQUEST_CAPTURE);

    }

    private void pickFromGallery() {
        // The chosen image's URI comes back as intent data in the REQUEST_PICK branch.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(photoPickerIntent, REQUEST_PICK);
    }

    /**
     * Decodes the image from bytes or a path, writes it as imageName plus .jpg under cameraDir,
     * and replies true or false. With fromBytes set, imageBytes must be non-null or reading its
     * length throws.
     */
    private void saveImage(){
        Bitmap photo;
        if(fromBytes){
            photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }else{
            photo = ImageUtil.decodeSampledBitmap(filePath);
        }

        LogUtils.logInfo("===toImageSave5==="+photo);
        File file = ImageUtil.saveBitmap(cameraDir,imageName+".jpg",photo, Bitmap.CompressFormat.JPEG);
        LogUtils.logInfo("===toImageSave10===");
        // The media-scanner broadcast lets the gallery list the new file; it is skipped when
        // saving returned null.
        if(file!=null){
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setData(Uri.fromFile(file));
            activity.sendBroadcast(intentBc);
        }
        // Replies false rather than an error when the file could not be written.
        result.success(file != null);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.logInfo("===onActivityResult===" + requestCode);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The same FileProvider authority as in launchCamera rebuilds the content URI
                    // for captureFile on API 24 and up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File file = captureFile;

                        Uri photoUri = FileProvider.getUriForFile(activity, "com.telnotix.b2b2c.shopkeeper.imageprovider", file);

                        cropImage(photoUri);
                    } else {
                        cropImage(Uri.fromFile(captureFile));
                    }
                } else {
                    result.success(null);
                }

                break;
            case REQUEST_PICK:
                // The gallery's content URI is passed straight to the cropper.
                if (resultCode == Activity.RESULT_OK && intent != null) {//从图库选择的图片

                    cropImage(intent.getData());

                } else {
                    result.success(null);
                }
                break;
            case REQUEST_CROP:
                // cropFile is null only if this instance never started a crop.
                if (resultCode == Activity.RESULT_OK && cropFile != null) {

                    Uri photoUri = FileProvider.getUriForFile(activity, "com.telnotix.b2b2c.shopkeeper".concat(".imageprovider"), cropFile);
                    Bitmap photo = null;
                    try {
                        // The crop output is read back through the content resolver using a
                        // FileProvider URI for cropFile.
                        photo = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(photoUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    LogUtils.logInfo("===bitmap==="+photo);

                    photo = ImageUtil.scaleBitmap(photo);
                    LogUtils.logInfo("===photo==="+photo);

                    String uri = ImageFileHelper.saveBitmap(activity, photo, Bitmap.CompressFormat.JPEG, 100, true);
                    // When the save returns null, an error is sent on result.
                    if (uri != null) {
                        LogUtils.logInfo("===uri==="+uri);
                        result.success(uri);
                    } else {
                        result.error("SAVE_FAILED", "Saving the cropped image failed", null);
                    }
                } else {
                    result.success(null);
                }

                break;
            default:
                return false;
        }
        // True marks the result as handled for the three request codes.
        return true;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Registration path for the new embedding; the handler is this instance.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Needed so camera, gallery, crop and permission results reach this instance.
        binding.addActivityResultListener(this);
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtils.logInfo("===call.method==="+call.method);
        // Stored before the switch so deferred permission and activity callbacks reply to this
        // call.
        this.result = result;
        currentMethod = call.method;

        switch (call.method) {
            case "ImageCapture":
                // The suffix from FileNameUtil.createSuffix is appended to the name sent from
                // Dart.
                imageName = call.argument("imgName") + FileNameUtil.createSuffix();

                // The argument is turned into a string first, so a missing value reaches
                // parseIntSafe as the text null.
                widthRatio =  ParamUtils.parseIntSafe(""+call.argument("widthRatio"));

                heightRatio =  ParamUtils.parseIntSafe(""+call.argument("heightRatio"));

                startCapture();
                break;

            case "ImagePick":
                imageName = call.argument("imgName") + FileNameUtil.createSuffix();

                widthRatio =  ParamUtils.parseIntSafe(""+call.argument("widthRatio"));

                heightRatio =  ParamUtils.parseIntSafe(""+call.argument("heightRatio"));

                ensurePickPermissions();
                break;

            case "ImageSave":
                // Saving uses imgName as given, without the suffix that capture and pick append.
                fromBytes = false;
                imageName = (String)call.argument("imgName");

                filePath = (String)call.argument("filePath");

                // Without write permission the save waits for onRequestPermissionsResult, which
                // calls saveImage using the fields set here.
                if(!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_STORAGE);
                }else{
                    saveImage();
                }
                break;
            case "ImageByteSave":
                fromBytes = true;
                // Expects a byte array argument; the same permission gate as ImageSave follows.
                imageBytes = call.argument("imageBytes");

                imageName = (String) call.argument("imgName");

                filePath = (String) call.argument("filePath");

                if(!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_STORAGE);
                }else{
                    saveImage();
                }
                break;
            default:
                // Unknown method names reply notImplemented.
                result.notImplemented();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is read because each request carries one permission; an empty
        // array, as when the request is interrupted, counts as denied.
        boolean accepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        switch (requestCode) {
            case PERMISSION_CAMERA:
            case PERMISSION_WRITE_STORAGE:
            case PERMISSION_READ_STORAGE:
                // On denial, an error is sent back to the pending result.
                if (accepted) {
                    // continue the pending call, which checks the next permission if needed
                    switch (currentMethod) {
                        // Re-entering the chain checks the remaining permissions; for example
                        // after camera is granted, startCapture next asks for write storage or
                        // launches the camera.
                        case "ImageCapture":
                            startCapture();
                            break;
                        case "ImagePick":
                            ensurePickPermissions();
                            break;
                        case "ImageSave":
                        case "ImageByteSave":
                            saveImage();
                            break;
                    }
                } else {
                    result.error("PERMISSION_DENIED", "Permission denied", null);
                }
                return true;
            default:
                // Other request codes are left to other listeners.
                return false;
        }
    }

    /**
     * Chain of camera, then write storage, then read storage, one request per call; the camera
     * launches only when all three are held.
     */
    private void startCapture() {
        if (!permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            permissionHelper.requestPermission(Manifest.permission.CAMERA, PERMISSION_CAMERA);
        }else if(!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_STORAGE);
        }
        else if(!permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_READ_STORAGE);
        }
        else {
            launchCamera();
        }
    }

    //此方法用于注册插件给老的Embedding
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Old embedding path: builds the channel and a new handler with the registrar's activity,
        // and adds that handler as both result listeners.
        channel = new MethodChannel(registrar.messenger(), channelName);
        ImagePickerPlugin handler = new ImagePickerPlugin(registrar.activity());
        registrar.addActivityResultListener(handler);
        registrar.addRequestPermissionsResultListener(handler);
        channel.setMethodCallHandler(handler);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    /**
     * Starts the system crop action on the given image and writes to the fixed file
     * upload_temp.jpg in the public Pictures folder, so each crop replaces the previous temporary
     * output.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        LogUtils.logInfo("===startPhotoZoom==="+uri);

        cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "upload_temp.jpg");

        // Both branches pass a file URI as output; on API 24 and up the read and write grant flags
        // are added as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri2 = Uri.fromFile(cropFile);

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("output", uri2);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri uri2 = Uri.fromFile(cropFile);

            intent.setDataAndType(uri, "image/*");

            intent.putExtra("output", uri2);
        }

        // crop set to true plus aspectX and aspectY fix the crop shape; a ratio of 0 falls back to
        // 1.
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", widthRatio == 0 ? 1 : widthRatio);
        intent.putExtra("aspectY", heightRatio == 0 ? 1 : heightRatio);
        // CompressFormat.JPEG.toString() gives the text JPEG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Wraps permission checks and single-permission requests so the permission chains do not call
     * the compat classes directly.
     */
    interface PermissionHelper {
        boolean hasPermission(String permission);

        void requestPermission(String permission, int requestCode);
    }
}
