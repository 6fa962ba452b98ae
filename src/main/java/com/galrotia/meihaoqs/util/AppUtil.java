/*
 * Static helpers that launch system screens (camera, gallery picker, SMS composer, dialer), copy
 * text to the clipboard and find the current process name. takePhoto creates a uniquely named JPEG
 * file in the app's external pictures directory, announces its path on the default EventBus, and
 * starts the camera with that file as output. Callers read the camera and picker results in
 * onActivityResult under the request code they passed. The process name comes from the platform on
 * API 28+ and from /proc on older releases.
 */
package com.galrotia.meihaoqs.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.galrotia.meihaoqs.AppContext;
import com.galrotia.meihaoqs.model.ImagePathEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AppUtil {


    /**
     * 返回当前进程名字
     */
    public static String getProcessName() {
        // On API 28+ the platform supplies the name; older releases read /proc instead, and that
        // path returns null if the read fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return readProcessName(Process.myPid());
    }

    public static void takePhoto(Activity context, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns silently, with no callback, when no activity can handle image capture.
        if (AppContext.instance.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
            return;
        }

        File image = null;
        try {
            image = createImageFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed file creation is only printed, then the method returns without launching the
        // camera.
        if (image == null) {
            return;
        }

        Uri newFileUri;
        // A file URI handed to another app throws on API 24+, so those releases use a content URI
        // whose authority, read from a string resource, must match a declared FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上通过FileProvider获取Uri
            newFileUri = FileProvider.getUriForFile(context, ResourceUtil.getString(2131623936), image);
        } else {
            newFileUri = Uri.fromFile(image);
        }
        if (newFileUri == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newFileUri);
        // The path is posted before launching, so subscribers learn where the photo will be
        // written; it is posted even if the user later cancels the capture.
        EventBus.getDefault().post(new ImagePathEvent(image.getAbsolutePath()));
        context.startActivityForResult(intent, requestCode);
    }

    private static String readProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline has no newline, so readLine returns the whole NUL-terminated buffer; trim
            // then drops a trailing NUL because it strips every char up to U+0020.
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            Logger.logError("SystemUtil---->", "获取" + pid + "对应的进程名失败");
            throwable.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    public static void sendSms(Context context, String phone, String body) {
        // The smsto scheme opens an SMS composer addressed to the number, and sms_body prefills
        // the text; the user still sends it.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    public static void dial(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call is placed and no call permission is
        // needed.
        Uri data = Uri.parse("tel:" + phone);
        context.startActivity(new Intent(Intent.ACTION_DIAL, data));
    }

    public static void pickImage(Activity context, int requestCode) {
        Intent intent;
        // Before API 19 a generic image content picker is used; later releases pick directly from
        // the shared external images collection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        context.startActivityForResult(intent, requestCode);
    }

    public static void copyToClipboard(String text) {
        // Null text is ignored with no toast; an empty string is still copied.
        if (text == null)
            return;
        ClipboardManager cm = (ClipboardManager) AppContext.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.showToast(2131623983);
    }

    private static File createImageFile(Activity context) throws IOException {
        // Produces names such as JPEG_yyyyMMdd_HHmmss_ followed by a random part from
        // createTempFile and then .jpg, so two photos taken in the same second still get distinct
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific directory needs no storage permission on API 19+; it is null when
        // external storage is unavailable, and then no file is made.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            throw new IOException("external storage unavailable");
        }
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
}
