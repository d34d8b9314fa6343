/*
 * Drives the editor's save flow under Robolectric, from the save button through the background
 * composition to the player screen. setUp opens the start screen, then the video picker, then the
 * editor on a clip in the cache folder, so that a test can check that going home from the player
 * also finishes the picker and the editor. Media content is faked by registering tracks with the
 * shadow extractor for each file's Uri. The tests poll the editor's state because saving finishes
 * off the main thread.
 */
package com.sybenor.VideoMaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;

import com.rennonex.glitchvideophoto.My_Creation.VideoPlay_Activity;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;
import com.rennonex.glitchvideophoto.TestSupport;
import com.rennonex.glitchvideophoto.VideoSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    private File video;
    private VideoSelectionActivity picker;
    private MainActivity editor;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorage();
        TestSupport.MediaStoreProvider.install();
        Robolectric.buildActivity(StartActivity.class).setup();
        picker = Robolectric.buildActivity(VideoSelectionActivity.class).setup().get();
        video = TestSupport.testVideo(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        editor = TestSupport.openEditor(video);
    }

    /**
     * Registers a track with this format and these sample bytes for the file's Uri, so a
     * MediaExtractor opened on that file sees it; each call adds one more track to the same file.
     */
    private static void addTrack(File file, MediaFormat format, byte[] samples) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), format, samples);
    }

    @Test
    public void saveWritesTheVideoWithItsSoundtrackAndOpensThePlayer() throws Exception {
        addTrack(video, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{9, 9});
        addTrack(video, MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[]{1, 2, 3});
        File song = new File(StartActivity.TEMP_DIRECTORY_AUDIO, "temp.m4a");
        // The song file is written only so that it exists on disk; the bytes that reach the output
        // come from the track registered on the next line.
        Files.write(song.toPath(), new byte[]{7});
        addTrack(song, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{7, 8});
        editor.addAudio(Uri.fromFile(song));

        editor.findViewById(R.id.saveButton).performClick();
        // Checked right after the click: the loading view is already shown while the save still
        // runs in the background.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.saveLoadingView).getVisibility());
        TestSupport.waitFor(() -> !editor.isSaving);
        TestSupport.waitFor(() -> editor.findViewById(R.id.saveLoadingView).getVisibility() == View.GONE);
        assertEquals(100, editor.progressSave);

        Intent player = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPlay_Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("key", 0));
        File saved = new File(player.getStringExtra("pathVideo"));
        assertEquals(StartActivity.location, saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{14}\\.mp4"));
        // The output holds the clip's video samples and then the song's samples; the clip's own
        // audio bytes 9, 9 are absent, so the added song takes the place of the soundtrack.
        assertArrayEquals(new byte[]{1, 2, 3, 7, 8}, Files.readAllBytes(saved.toPath()));

        VideoPlay_Activity playing = Robolectric.buildActivity(VideoPlay_Activity.class, player).setup().get();
        playing.findViewById(R.id.homebtn).performClick();
        assertTrue(playing.isFinishing());
        assertTrue(picker.isFinishing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anUnreadableSourceEndsInFailureWithoutACrash() {
        // Deleting the clip makes opening the source fail, so the save ends in onFailed, which the
        // test detects through the log.
        video.delete();
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onFailed")));
        TestSupport.play(100);
        // A failed save opens no player.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The save screen closes and back works again.
        TestSupport.waitFor(() -> editor.findViewById(R.id.saveLoadingView).getVisibility() == View.GONE);
        assertFalse(editor.isSaving);
    }
}
