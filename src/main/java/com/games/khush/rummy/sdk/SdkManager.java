/*
 * Carries requests from the game's Lua code and from web-page JavaScript to Android services:
 * camera and gallery photos with cropping and downscaling, sharing, opening links, package lookup,
 * location, a device UUID, and the social SDK wrappers. `init` stores the activity in static state
 * that every other method relies on. Results return to Lua through `callbackLuaFunc`, keyed by a
 * handler id stored in a static field. Permission requests carry codes 1–4, and
 * `onRequestPermissionsResult` resumes the matching action. Activity results carry codes such as
 * `TAKE_PHOTO`, which `onActivityResult` routes. A photo request runs camera or album → crop →
 * `savePhoto` → callback.
 */
package com.games.khush.rummy.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.games.khush.rummy.AppActivity;
import com.games.khush.rummy.Helper;
import com.games.khush.rummy.WebViewActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

public class SdkManager {

    /**
     * These three codes and `GoogleSdk.RC_GET_TOKEN` must stay distinct. Any code not matched in
     * `onActivityResult` is handed to `FBSdk`.
     */
    public static final int TAKE_PHOTO = 10086;
    public static final int CHOOSE_PHOTO = 10087;
	public static final int PIC_CROP = 10088;

    /**
     * Fixed temp names inside the external cache dir, so each request deletes and recreates the
     * same file.
     */
    static private String tmpPhotoImgName = "_xda_tmp_img.jpg";
	static private String tmpCropName = "_xda_tmp_crop_img.jpg";
    static private SdkManager instance = null;
    public static SdkManager getInstance() {
        if(instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    static private AppActivity appActivity = null;

    /**
     * `appActivity` is assigned first because the SDK inits and `createHidePath` use it.
     * `hidePath` must be set before `createHidePath` reads it.
     */
    public void init(AppActivity act) {
        appActivity = act;
        FBSdk.getInstance().init(act);
        GoogleSdk.getInstance().init(act);
        // The hidden download folder that Helper.getHidePath names.
        hidePath = Helper.hidePathOf(act);
        createHidePath();
    }

    /**
     * Lua handler for the photo request in progress, 0 when none. A new request releases the old
     * one, and each callback path resets it to 0.
     */
    private static int get_photo_handler = 0;
    /**
     * Runs the Lua function on the GL thread with the JSON text, then releases it, so each handler
     * can be answered only once. Handles of 0 or below are skipped.
     */
    public static void callbackLuaFunc(int func,  final JsonObject jsonObj) {
        if(func > 0) {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, jsonObj.toString());
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same as the `JsonObject` overload but passes a ready-made string.
     */
    public static void callbackLuaFunc(int func, final String jsonStr) {
        if(func > 0) {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(func, jsonStr);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Photo options saved when the request starts and read only later, once the crop result
     * arrives. A newer request overwrites them.
     */
    private static boolean isSquare;
    private static String retImgPath;
    private static float maxPixels;

    //--照片压缩(降低分辨率)
    boolean savePhoto(Uri imgUri, String savePath) {
        // Returns `false` on a null URI or a write error. Otherwise it writes a JPEG to
        // `savePath`, replacing any existing file.
        if (imgUri == null) return false;

        File file = new File(savePath);
        if(file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            Bitmap bitMap = MediaStore.Images.Media.getBitmap(appActivity.getContentResolver(), imgUri);
            int w = bitMap.getWidth(),  h = bitMap.getHeight();
            float scale =  1.0f;
            // scale so that the total pixel count does not exceed maxPixels
            float limit = (float)Math.sqrt(maxPixels / w * h);
            // `limit` is the height at which `w*h` scaled equals `maxPixels`, since `maxPixels / w
            // * h` evaluates as `(maxPixels / w) * h`. Example: `maxPixels` 1000000, 2000x1000 →
            // sqrt(500000) ≈ 707.1. Since 1000 > 707.1, scale ≈ 0.707, giving about 1414x707.
            // Smaller images keep scale 1.
            if( h > limit) {
                scale = limit / h;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitMap = Bitmap.createBitmap(bitMap, 0, 0, w, h, matrix, true); //resize
            // JPEG quality 80 of 100.
            bitMap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            output.flush();
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            // If the stream was never opened, `output` is still null here.
            try { output.close(); } catch (IOException ignored) { }
            return false;
        }
        return true;
    }
    private static 	Uri  tempPhotoUri;
    private static 	Uri  tempCropUri;

    //---裁剪
    void performCrop(Uri photoUri) {
        // Uses the `CROP` intent action with the given image as input. The result comes back as
        // `PIC_CROP`.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置裁剪
        intent.putExtra("scale", true);
        //设置是否启用人脸识别
        intent.putExtra("noFaceDetection", true);
        // Without `isSquare`, no aspect ratio is requested, leaving the crop shape to the cropping
        // app.
        if (isSquare) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.setDataAndType(photoUri, "image/*");

        File file = new File(appActivity.getExternalCacheDir(),tmpCropName);
        try {
			if(file.exists()) file.delete(); 
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kept static because the crop output is read back from this URI in `onActivityResult`,
        // not from the returned intent.
        tempCropUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCropUri);

        // Lets the cropping app read `photoUri`, which may be a `FileProvider` content URI from
        // `openCamera`.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appActivity.startActivityForResult(intent, PIC_CROP);
    }

    public void onActivityResult(int req, int res, Intent intent) {
        if (req == TAKE_PHOTO) {//如果是照相功能，直接裁剪
            if (res == Activity.RESULT_OK) {
                // The photo sits at `tempPhotoUri`, set by `openCamera`, so the returned intent is
                // not used. A cancelled capture or pick sends no callback, and the handler stays
                // set until the next request releases it.
                performCrop(tempPhotoUri);
            }
        }
        else if (req == CHOOSE_PHOTO){
            if (res == Activity.RESULT_OK) {
                performCrop(intent.getData());
            }
        }
        else if (req == PIC_CROP) {
            JsonObject ret = new JsonObject();
            if (res == Activity.RESULT_OK) { //如果成功裁剪
                // Saves to the path given by Lua, downscaled by `maxPixels`.
                boolean ok =  savePhoto(tempCropUri, retImgPath);
				if(ok) {
                    ret.addProperty("result", 0);
                    ret.addProperty("imgPath", retImgPath);
                    callbackLuaFunc(get_photo_handler, ret);
                    get_photo_handler = 0;
                    return;
                }
            }
            
            {//用户取消或保存失败
                // Reached when the crop was cancelled or `savePhoto` returned `false`.
                ret.addProperty("result", 1);
                callbackLuaFunc(get_photo_handler, ret);
                get_photo_handler = 0;
            }
        }
        else if(req == GoogleSdk.RC_GET_TOKEN) {
            // Google sign-in result; `onGetToken` extracts the account from the intent.
            GoogleSdk.getInstance().onGetToken(intent);
        } else {
             // All other request codes are passed to `FBSdk`'s callback manager.
             FBSdk.getInstance().callbackManager.onActivityResult(req, res, intent);
        }
    }

    public static void nativeShare(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        // A chooser lets the user pick any app that accepts plain text.
        appActivity.startActivity(Intent.createChooser(shareIntent, "Share With"));
        return ;
    }

    /**
     * `setPackage` restricts delivery to one app. If it is not installed, `startActivity` throws
     * `ActivityNotFoundException`, which is only printed, and nothing is reported back.
     */
    public static void shareToPackage(String pkName, String msg) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");

        try {
            shareIntent.setPackage(pkName);
            appActivity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any failure, such as a malformed URL or no app to open it, is silently ignored.
     */
    public static void openURL(String url) {
        try {
            Intent intentShare = new Intent(Intent.ACTION_VIEW);
            intentShare.setData(Uri.parse(url));
            appActivity.startActivity(intentShare);
        } catch (Exception e) {

        }
    }



    /**
     * `getPackageInfo` throws for a package that is not installed, and the empty `catch` leaves
     * `bInstalled` `false`. Unlike other callbacks, `result` here is a boolean.
     */
    public static void isAppInstall(String pkgName, int luaFun) {
        boolean bInstalled = false;
        try {
            PackageInfo packageInfo = appActivity.getPackageManager().getPackageInfo(pkgName, 0);
            if(packageInfo == null) {
                Log.i("cocos2d-x", "sina - weibo  not  install!!!");
            } else {
                bInstalled = true;
                Log.i("cocos2d-x", "sina - weibo install!!!");
            }
        } catch (Exception  e) {
        }

        JsonObject ret = new JsonObject();
        ret.addProperty("result", bInstalled);
        ret.addProperty("name", pkgName);
        callbackLuaFunc(luaFun, ret);
    }


    /**
     * Object whose annotated methods page JavaScript can call. Each method forwards to the
     * matching SDK helper.
     */
    @SuppressLint("JavascriptInterface")
    public static class JSInterface {
        @JavascriptInterface
        public void facebookShare(final String name, final String url) {
            FBSdk.share(0, name, url);
        }

        @JavascriptInterface
        public void whatsappShare(final String content) {
            // Fixed target package for the share.
            shareToPackage("com.whatsapp", content);
        }

        @JavascriptInterface
        public void nativeShare(final String content) {
            SdkManager.nativeShare(content);
        }

        @JavascriptInterface
        public void closeWebView(final String path) {
            WebViewActivity.exit(path);
        }

        @JavascriptInterface
        public void appsFlyer_Report(String eventName, String eventValues) throws JSONException {
            AppsFlyerSdk.appsFlyer_Report(eventName, eventValues);
        }

        @JavascriptInterface
        public void FBlogEvent(String eventName, String params){
            FBSdk.logEvent(eventName, params);
        }

    }
    /**
     * The cases match the codes used in `requestPermissions`: 1 album, 2 camera, 3 location, 4
     * hidden folder. Only the first grant result is checked.
     */
    public void onRequestPermissionsResult(int req, String[] permissions, int[] grantResults) {
        switch (req) {
            case 0 : {
                break;
            }
            case 1 : {//获取相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                }
                break;
            }
            case 2 : {//拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            }
            case 3: {//定位
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLastKnownLocation();
                } else {
                    JsonObject ret = new JsonObject();
                    ret.addProperty("result",  2);
                    ret.addProperty("error", "refused");
                    // A refusal is reported as result 2, apart from the result 1 used when no
                    // location is found.
                    callbackLuaFunc(get_location_handler, ret);
                    get_location_handler = 0;
                }
                break;
            }
            case 4: {//hide下载对应
                // Creates the folder whatever the grant result was.
                File  savingDir = new File(hidePath);
                if(!savingDir.exists()){
                    savingDir.mkdirs();
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * Recreates the temp file so the camera writes into an empty file, then starts capture as
     * `TAKE_PHOTO`.
     */
    static private void openCamera() {
        File file = new File(appActivity.getExternalCacheDir(),tmpPhotoImgName);
        try {
            if(file.exists()) file.delete();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            tempPhotoUri = Uri.fromFile(file);
        } else {
            tempPhotoUri = FileProvider
                    .getUriForFile(appActivity, "com.games.saubhagya.rummy.fileprovide", file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        appActivity.startActivityForResult(intent, TAKE_PHOTO);
    }

    // 拍照
    public static void getPhotoFromCamera(String basePath, float maxMega, boolean square, int handler) {
        // Releases the previous handler's Lua reference before overwriting it.
        if (get_photo_handler > 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(get_photo_handler);
        get_photo_handler = handler;
        // Used as-is as the pixel budget in `savePhoto`.
        maxPixels = maxMega;
        isSquare = square;
        retImgPath = basePath;
        // Without camera permission it asks with code 2, and `onRequestPermissionsResult` calls
        // `openCamera` once granted.
        if (ContextCompat.checkSelfPermission(appActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(appActivity, new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            openCamera();
        }
    }

    private static String hidePath;
	/**
	 * Runs during `init`. Without storage permission it requests code 4, and the folder is created
	 * in `onRequestPermissionsResult`.
	 */
	private static  void createHidePath() {
        if (ContextCompat.checkSelfPermission(appActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(appActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
        } else {
            File  savingDir = new File(hidePath);
            if(!savingDir.exists()){
                savingDir.mkdirs();
            }
        }
    }

    private static void openAlbum() { //打开相册
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The picked image URI comes back in the result intent under `CHOOSE_PHOTO`.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        appActivity.startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
    }

    //相册
    public static void getPhotoFromAlbum(String basePath, float maxMega, boolean square, int handler) {
        // Same setup as `getPhotoFromCamera`, but it checks storage permission and requests code 1
        // before opening the album.
        if(get_photo_handler > 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(get_photo_handler);
        get_photo_handler = handler;
        retImgPath= basePath;
        maxPixels = maxMega;
        isSquare = square;
        if(ContextCompat.checkSelfPermission(appActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(appActivity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        } else {
            openAlbum();
        }
    }

    ///----get location
    private static int get_location_handler  = 0;
    /**
     * Replaces and releases any earlier location handler, then runs or re-runs the lookup.
     */
    public static void getLocation(int luaFun) {//lua接口层入口
        if(get_location_handler > 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(get_location_handler);
        get_location_handler = luaFun;
        getLastKnownLocation();
    }


    /**
     * Requests whichever of fine and coarse location permission is missing, with code 3. Once both
     * are held, it answers Lua at once from cached fixes; no new fix is requested.
     */
    private static void getLastKnownLocation() {
        List <String> req_per = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            req_per.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ActivityCompat.checkSelfPermission(appActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            req_per.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if(req_per.size() == 0) {
            LocationManager locationManager = (LocationManager) appActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Keeps the enabled provider's fix with the smallest accuracy radius. For example, a
            // 15 m fix beats a 40 m one.
            for (String provider : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                if (location == null || l.getAccuracy() < location.getAccuracy()) {
                    location = l;
                }
            }

            if(location == null) {
                // Fallback used only when no enabled provider had a cached fix: a low-power coarse
                // provider chosen by `Criteria`, which may also have none.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                String provider_name = locationManager.getBestProvider(criteria, true);
                if(!TextUtils.isEmpty(provider_name)) {
                    location = locationManager.getLastKnownLocation(provider_name);
                }
            }

            JsonObject ret = new JsonObject();
            if(location == null) {
                // Result 1 means permissions were held but no cached fix exists.
                ret.addProperty("result", 1);
            } else {
                ret.addProperty("latitude", location.getLatitude());
                ret.addProperty("longitude", location.getLongitude());
                ret.addProperty("result", 0);
            }
            callbackLuaFunc(get_location_handler, ret);
            get_location_handler = 0;
        } else {
            ActivityCompat.requestPermissions(appActivity,
                                            req_per.toArray(new String[req_per.size()]), 3);
        }
    }

    public static void getDeviceUUid(int luaFun){
        final String id = Settings.Secure.getString(appActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String androidId = id == null ? "" : id;
        final String serialId = android.os.Build.SERIAL;
        // The high 64 bits come from the sign-extended hash of `ANDROID_ID`. The low 64 bits are
        // the serial's hash shifted into the upper half, so the lowest 32 bits are always zero.
        // The same inputs always give the same UUID.
        UUID uuid = new UUID(androidId.hashCode(), (long)serialId.hashCode() << 32);
        JsonObject ret = new JsonObject();
        ret.addProperty("result", 0);
        ret.addProperty("uuid", uuid.toString());
        callbackLuaFunc(luaFun, ret);
    }


}
