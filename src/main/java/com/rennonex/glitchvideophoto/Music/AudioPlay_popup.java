/*
 * Screen that opens on a song path, shows the file name and starts playing at once. The button
 * toggles pause and play only when preparation succeeded. Using the song copies it to the
 * soundtrack file, then finishes the picker through its static reference and finishes this screen.
 * The player is released when the screen is destroyed.
 */
package com.rennonex.glitchvideophoto.Music;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Plays the song given as "Result"; its use button leaves the song as the editor's soundtrack,
 * StartActivity.TEMP_DIRECTORY_AUDIO/temp.m4a, and closes the picker.
 */
public class AudioPlay_popup extends AppCompatActivity {
    private final MediaPlayer player = new MediaPlayer();
    /**
     * False when the path could not be prepared; the toggle then does nothing, since start or
     * pause on an unprepared player fails.
     */
    private boolean prepared;
    private String songPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_play_popup);
        songPath = getIntent().getStringExtra("Result");
        ((TextView) findViewById(R.id.popup_song_name)).setText(new File(songPath).getName());

        ImageView play = findViewById(R.id.popup_play);
        try {
            player.setDataSource(songPath);
            player.prepare();
            player.start();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            // A bad or unreadable path is only logged; the screen stays open with the title shown.
            Log.e("AudioPlay_popup", "Cannot play " + songPath, e);
        }
        play.setOnClickListener(view -> {
            if (!prepared) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
                play.setImageResource(R.drawable.icon_play);
            } else {
                player.start();
                play.setImageResource(R.drawable.icon_pause);
            }
        });
        findViewById(R.id.popup_use).setOnClickListener(view -> useSong());
    }

    private void useSong() {
        try {
            FileUtils.copyFile(new File(songPath), new File(StartActivity.TEMP_DIRECTORY_AUDIO, "temp.m4a"));
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // On a failed copy the picker and this screen stay open, so another song or another
            // try is possible.
            return;
        }
        // The static is set in the picker's onCreate; it is null when the picker was never opened.
        if (SelectMusicActivity.selectMusicActivity != null) {
            SelectMusicActivity.selectMusicActivity.finish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
