/*
 * Holds one local audio track read from the media store, with public fields for id, title, path,
 * duration and name, plus download-state fields preset to defaults.
 */
package com.rennonex.glitchvideophoto.Music.Model;

public class MusicData {
    public long track_Id;
    public String track_Title;
    public String track_data;
    public long track_duration;
    public String track_displayName;

    public String SongDownloadUri="";
    public float down_prg=0.0f;
    public boolean isAvailableOffline=true;
    public boolean isDownloading=false;


    public String getTrack_data() {
        return track_data;
    }
}
