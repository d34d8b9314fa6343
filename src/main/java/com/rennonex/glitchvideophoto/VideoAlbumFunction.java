/*
 * Helpers for video albums: a string map for one album row, a seconds timestamp turned into a date
 * string, and a media store count of the videos in one bucket.
 */
package com.rennonex.glitchvideophoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class VideoAlbumFunction {

    public static HashMap<String, String> createVideoEntry(String album, String path, String timestamp, String time, String count) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("album_name", album);
        map.put("path", path);
        map.put("timestamp", timestamp);
        // The time argument goes under the key "date", not "time".
        map.put("date", time);
        map.put("count", count);
        return map;
    }

    /**
     * The media store's dates are in seconds: "0" gives "01/01/1970 00:00" in UTC.
     */
    public static String convertToTime(String timestamp) {
        // Seconds are multiplied by 1000 for Date; the format uses the device's default time zone
        // and locale.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /**
     * The number of videos in the album of that name.
     */
    public static String getCount(Context context, String album) {
        // Matches the bucket display name exactly, with the name passed as a selection argument
        // rather than pasted into the selection.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{album}, null);
        int count = cursor.getCount();
        cursor.close();
        return Integer.toString(count);
    }
}
