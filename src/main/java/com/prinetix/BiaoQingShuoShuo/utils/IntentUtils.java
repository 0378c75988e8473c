package com.prinetix.BiaoQingShuoShuo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

import java.io.File;

/**
 * Intents handed to other apps: the system share sheet and the package installer. From Android
 * 7 on, files go out as content URIs of the app's FileProvider.
 */
public class IntentUtils {

    private static final String AUTHORITY = "com.prinetix.BiaoQingShuoShuo.FileProvider";

    private IntentUtils() {
    }

    /**
     * Shares the image file at path with content as its text.
     */
    public static Intent getShareImageIntent(String content, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile(BaseApplication.getInstance(), AUTHORITY, new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getShareTextIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the APK file with the installer, through the FileProvider of the given authority.
     */
    public static Intent getInstallAppIntent(File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(BaseApplication.getInstance(), authority, file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Uri uriForFile(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }
}
