package com.rennonex.glitchvideophoto.My_Creation;

import android.net.Uri;

/**
 * The name and path fields hold the video file's name and path. Size is a text like
 * "1.50 MB" and duration may be null. The constructor leaves uri and album_id null.
 */
public class VideoData {

    public String date;
    public String duration;
    public String name;
    public String path;
    public String size;
    public Long album_id;
    public Uri uri;

    public VideoData(String name,String size,String path,String date,String duration) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }

    public void setName(String title) {
        this.name = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public  String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getDuration() {
        return this.duration;
    }
    public String getSize() {
        return this.size;
    }
    public String getDate() {
        return this.date;
    }


    public Uri getURI() {
        return this.uri;
    }

    public Long getAlbumid() {
        return this.album_id;
    }
}
