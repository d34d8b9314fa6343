/*
 * Shows a three-column grid of the app's saved .mp4 and .gif files, newest first, each with its
 * size, date and playback length. onCreate wires the toolbar, the grid view and a banner ad.
 * onResume rebuilds the list from the folder in StartActivity.location, so changes made while the
 * screen was hidden appear on return. getListFiles builds VideoData entries for VideoAdapter, and
 * formatMilliseconds turns each length into text.
 */
package com.rennonex.glitchvideophoto.My_Creation;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ads.Full_Screen_Ads;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MyCreation extends AppCompatActivity {
    /**
     * Set in onCreate to the live instance; VideoPlay_Activity finishes it through this field when
     * its home button is pressed with key 1.
     */
    public static MyCreation myCreation;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    Toolbar toolbar;
    FrameLayout adContainerView;
    TextView texttt;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_studio);
        myCreation = this;
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above, so these calls
        // must follow it; the up arrow they enable is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.recyclerView = findViewById(R.id.pictures_recyclerView);
        adContainerView = findViewById(R.id.google_banner);
        texttt = findViewById(R.id.texttt);

        Full_Screen_Ads.google_banner(MyCreation.this, adContainerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid is re-read from disk each time the screen comes back.
        this.layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        getListFiles(StartActivity.location);
        VideoAdapter adapter = new VideoAdapter(getListFiles(StartActivity.location), this);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Returns an empty list when listFiles gives null, as for a path that is not a readable
     * directory. The name check is case-sensitive, so a file ending in .MP4 is skipped.
     */
    public static ArrayList<VideoData> getListFiles(File folder) {
        double megabytes;
        ArrayList<VideoData> videoList = new ArrayList<>();
        ArrayList<File> addedFiles = new ArrayList<>();
        File[] arr = folder.listFiles();
        if (arr != null) {
            System.out.println("Descending order.");
            Log.d("cccccccc", "Descending order.");
            Arrays.sort(arr, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : arr) {
                double sizeInBytes = file.length();
                // Bytes to mebibytes: 1572864 / 1024 / 1024 = 1.5, later shown as "1.50 MB".
                megabytes = (sizeInBytes / 1024.0d) / 1024.0d;
                if ((file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) && !addedFiles.contains(file)) {
                    addedFiles.add(file);
                    String duration = null;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                        // If the file can't be read or lacks a duration, setDataSource,
                        // extractMetadata or parseLong throws, and duration stays null in the
                        // VideoData.
                        duration = formatMilliseconds(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // release runs whether or not reading the duration failed; its IOException is
                    // caught on its own.
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("<<<<<<<<<<<<<<<<<<<<", "duration :::   " + duration);
                    String size = new DecimalFormat("0.00").format(megabytes).concat(" MB");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
                    videoList.add(new VideoData(file.getName(), size, file.getAbsolutePath(), simpleDateFormat.format(Long.valueOf(file.lastModified())), duration));
                    Log.d("<<<<<<<<<<<<<<<<<<<<", "size" + size);
                    Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getName()" + file.getName());
                    Log.d("<<<<<<<<<<<<<<<<<<<<", "file2.getAbsolutePath()" + file.getAbsolutePath());
                    Log.d("<<<<<<<<<<<<<<<<<<<<", "After Format : " + simpleDateFormat.format(Long.valueOf(file.lastModified())));
                }
            }
        }

        return videoList;
    }

    /**
     * Only seconds are zero-padded and hours appear from one hour up: 65000 ms gives "1:05", and
     * 3725000 ms gives hours=1, remainder 125000, minutes=2, seconds=5, so "1:2:05".
     */
    public static String formatMilliseconds(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remainderMs = milliseconds % 3600000;
        int minutes = (int) remainderMs / 60000;
        int seconds = (int) ((remainderMs % 60000) / 1000);
        return (hours > 0 ? new StringBuilder().append(hours).append(":").toString() : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, and the call still passes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
