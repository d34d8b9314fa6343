package com.rennonex.glitchvideophoto.My_Creation;

import android.net.Uri;

/**
 * Despite the Audio* names, these fields hold the video file's name and path. Size is a text like
 * "1.50 MB" and duration may be null. The constructor leaves uri and album_id null.
 */
public class VideoData {

    public String Date;
    public String ADuration;
    public String Audioname;
    public String Audiopath;
    public String ASize;
    public Long album_id;
    public Uri uri;

    public VideoData(String name,String Size,String path,String date,String duration) {
        this.Audioname = name;
        this.ASize = Size;
        this.Audiopath = path;
        this.Date = date;
        this.ADuration = duration;
    }

    public void setAudio_name(String title) {
        this.Audioname = title;
    }

    public void setAudio_path(String path) {
        this.Audiopath = path;
    }

    public  String getAudioName() {
        return this.Audioname;
    }

    public String getAudioPath() {
        return this.Audiopath;
    }

    public String getDuration() {
        return this.ADuration;
    }
    public String getSize() {
        return this.ASize;
    }
    public String getDate() {
        return this.Date;
    }


    public Uri getURI() {
        return this.uri;
    }

    public Long getAlbumid() {
        return this.album_id;
    }
}
