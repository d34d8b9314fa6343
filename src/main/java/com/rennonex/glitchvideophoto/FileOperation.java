/*
 * Small helpers for app files: a recursive delete that removes children before their folder, and
 * the absolute paths of two folders under the app's cache directory.
 */
package com.rennonex.glitchvideophoto;

import android.content.Context;

import java.io.File;

public class FileOperation {

    /**
     * Deletes the folder with everything in it. A missing folder is left as it is.
     */
    public static void deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        directory.delete();
    }

    public static String getSelectedPhotosCacheDir(Context context) {
        return new File(context.getCacheDir(), GeneralValues.SELECTED_PHOTOS_CACHE_FOLDER_NAME).getAbsolutePath();
    }

    public static String getCameraCacheDir(Context context) {
        return new File(context.getCacheDir(), "Camera").getAbsolutePath();
    }
}
