/*
 * Describes one video clip placed on the editing timeline: its source Uri, where it starts on the
 * timeline, its trim points and its duration, plus a film-strip bitmap built from sampled frames.
 * Setters return the object so they can be chained. The Uri and duration must be set before
 * init(), which decodes frames through MediaMetadataRetriever and stores the strip as the icon.
 * The timeline view reads these values to place and draw the clip, and writes the trim points
 * while a trim handle is dragged.
 */
package com.sybenor.VideoMaker.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

public class VideoMedia {
    private Context context;
    private String uuid;
    private Uri filePath;
    private Bitmap icon;
    /**
     * Trim points are millisecond offsets from the clip's own start, not timeline times; trim
     * drags in the view keep 0 <= startTrim <= endTrim <= fileDurationMs.
     */
    private long startTrim;
    private long endTrim;
    private long startTimeLine;
    private long fileDurationMs;


    public VideoMedia(Context context,String uuid){
        this.context = context;
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public VideoMedia init(){
        generateThumbMedia();
        return this;
    }
    public long getStartTimeLine() {
        return startTimeLine;
    }

    public VideoMedia setStartTimeLine(long startTimeLine) {
        this.startTimeLine = startTimeLine;
        return this;

    }

    public Bitmap getIcon() {
        return icon;
    }

    public VideoMedia setIcon(Bitmap icon) {
        this.icon = icon;

        return this;
    }
    public long getStartTrim() {
        return startTrim;
    }

    public VideoMedia setStartTrim(long startTrim) {
        this.startTrim = startTrim;
        return this;

    }

    public Uri getFilePath() {
        return filePath;
    }

    public VideoMedia setFilePath(Uri filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Frames are scaled to 200 px high and spaced so the strip comes out at about 50 ms per pixel:
     * spacing is 10000 * ratio ms and each frame is 200 * ratio px wide. For a 16:9 clip a frame
     * is 355 px wide and frames are 17777 ms apart, so a 60000 ms clip gives a strip about 1198 px
     * wide with frames at 0, 17777, 35554 and 53331 ms.
     */
    public void generateThumbMedia(){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context,this.getFilePath());
            Bitmap frame = getIconBitmap(mmr.getFrameAtTime());
            float filmStripRatio = (float)frame.getWidth()/frame.getHeight();
            int filmStripHeight = 200;
            int filmStripWidth = (int)(filmStripHeight*filmStripRatio);
            long spaceBetweenFrame = (long)(filmStripHeight*50*filmStripRatio);
            float msPerPixel = (float)spaceBetweenFrame/filmStripWidth;
            int widthBitmap = (int)(this.getFileDurationMs()/msPerPixel);
            frame.recycle();
            // widthBitmap comes only from the duration, so a zero duration gives a zero width,
            // which Bitmap.createBitmap rejects.
            Bitmap filmStrip = Bitmap.createBitmap(widthBitmap, filmStripHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(filmStrip);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect(0,0,widthBitmap,filmStripHeight);
            canvas.drawRect(rect, paint);
            long cursorTime = 0;
            while (cursorTime<=this.getFileDurationMs()){
                // getFrameAtTime takes microseconds, hence the factor of 1000 on the millisecond
                // cursor.
                frame = getIconBitmap(mmr.getFrameAtTime(cursorTime * 1000));
                int frameStartPosition = (int)(cursorTime/msPerPixel);
                // Each frame is inset by 2 px on every side over the white background, leaving
                // thin white gaps between frames.
                canvas.drawBitmap(frame,
                        new Rect(0,0,frame.getWidth(),frame.getHeight()),
                        new Rect(frameStartPosition+2, 2,frameStartPosition+filmStripWidth-2, filmStripHeight-2), null);
                frame.recycle();
                cursorTime += spaceBetweenFrame;
            }
            this.setIcon(filmStrip);
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Scales src to 200 px high keeping its aspect ratio, truncating the width, so a 1920x1080
     * frame becomes 355x200. src is recycled here, so callers must not use it afterwards.
     */
    public Bitmap getIconBitmap(Bitmap src){
        int frameWidth = src.getWidth();
        int frameHeight = src.getHeight();
        float scaleWidth = (float)frameWidth/frameHeight*200;
        float scaleHeight = 200;
        Matrix matrix = new Matrix();
        matrix.postScale((int)scaleWidth / (float) frameWidth, scaleHeight / frameHeight);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, frameWidth, frameHeight, matrix,false);
        src.recycle();
        return bitmap;
    }

    public long getFileDurationMs() {
        return fileDurationMs;
    }

    public VideoMedia setFileDurationMs(long fileDurationMs) {
        this.fileDurationMs = fileDurationMs;
        return this;
    }

    public long getEndTrim() {
        return endTrim;
    }

    public VideoMedia setEndTrim(long endTrim) {
        this.endTrim = endTrim;
        return this;

    }


}
