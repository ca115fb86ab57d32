package com.belletec.memeslol.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RequestPermissionsHelper {
    /**
     * onRequestPermissionsResult receives 0 as the request code for this request.
     */
    private static final int CODE_REQUEST_WRITE_READ_EXTERNAL_STORAGE = 0;


    //checking required permissions exist or not at the time of app start
    public static boolean verifyPermissions(Context context) {
        int write_permissions_status = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read_permissions_status = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Returns true only when both permissions are granted.
        if (write_permissions_status != PackageManager.PERMISSION_DENIED && read_permissions_status != PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            return false;
        }
    }

    //requesting for required permissions at the time of app start
    public static void requestPermissions(AppCompatActivity activity) {
        // Both permissions are asked for in one request. The result arrives later through the
        // activity's callback, not as a return value.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_REQUEST_WRITE_READ_EXTERNAL_STORAGE);
    }
}
