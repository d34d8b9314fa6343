package com.rennonex.glitchvideophoto;

public class GeneralValues {
    /**
     * Key in shared preferences. Renaming it makes values stored under the old key unreachable.
     */
    public static final String FRESH_START_SP_KEY = "everything_fresh_start";


    // Cache folder name for the selected photos
    public static final String SELECTED_PHOTOS_CACHE_FOLDER_NAME = "Selected Photos";

}
