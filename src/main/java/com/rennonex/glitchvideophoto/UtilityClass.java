/*
 * Storage permission helpers and a holder for the display size measured when an instance is made.
 */
package com.rennonex.glitchvideophoto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class UtilityClass {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The display size in pixels.
     */
    public Point screenSize = new Point();

    /**
     * The size is read once here and is not updated on rotation.
     */
    public UtilityClass(Context context) {
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
    }

    public static boolean isStoragePermissionGranted(Activity activity) {
        for (String permission : STORAGE_PERMISSIONS) {
            // Returns false at the first permission not granted; true only when both are granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
