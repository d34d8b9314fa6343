/*
 * Robolectric tests that run the editor's music flow end to end against a local songs server and a
 * fake media store. setUp writes three song files in two category folders, starts a songs server
 * on them, grants storage and installs the provider. openPicker then launches the start screen,
 * waits for the song list, opens the editor and follows its music button into the picker. The
 * tests read rows from the picker's lists, tap them and check the started intents, downloaded
 * files and the soundtrack copy. StartActivity's static folders and song list are filled by
 * openPicker, so it must run before any download or soundtrack check.
 */
package com.rennonex.glitchvideophoto.Music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rennonex.glitchvideophoto.Music.Model.Online_Song1;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;
import com.rennonex.glitchvideophoto.TestSupport;
import com.sun.net.httpserver.HttpServer;
import com.sybenor.VideoMaker.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's music button, the picker's two tabs and the popup that makes a song the soundtrack.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    /**
     * Gives each test a fresh root folder for the server files, device songs and test clip.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Both set by openPicker; the soundtrack test hands the picker's result back to this editor
     * with pickerIntent.
     */
    private MainActivity editor;
    private Intent pickerIntent;

    @Before
    public void setUp() throws IOException {
        // Two files under Party and one under Love give the two online tabs and the rows checked
        // below.
        song("server/Love/love.m4a");
        song("server/Party/party 1.m4a");
        song("server/Party/party 2.m4a");
        server = TestSupport.startSongsServer(new File(folder.getRoot(), "server"));
        TestSupport.grantStorage();
        TestSupport.MediaStoreProvider.install();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start its own.
        TestSupport.stopSongsServer(server);
    }

    @Test
    public void offlineTabListsTheDeviceMp3sAndOpensTheTappedOne() throws Exception {
        // voice.amr is left out of the expected rows, so the tab lists only mp3 files.
        File b = deviceSong(1, "b.mp3");
        deviceSong(2, "a.mp3");
        deviceSong(3, "voice.amr");
        SelectMusicActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.rvMusicList);
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), names(list, R.id.radioMusicName));

        // Row 1 is b.mp3, whose path the popup must receive as "Result".
        Intent popup = tap(picker, list, 1);
        assertEquals(AudioPlay_popup.class.getName(), popup.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), popup.getStringExtra("Result"));
        // Device songs are sent with key 1; downloaded ones, below, with key 3.
        assertEquals(1, popup.getIntExtra("key", 0));
    }

    @Test
    public void onlineTabListsEachCategoryAndDownloadsTheTappedSongOnce() throws Exception {
        SelectMusicActivity picker = openPicker();
        TabLayout tabs = picker.findViewById(R.id.tabs);
        // One tab per category, in the order Love then Party.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        assertEquals("Party", tabs.getTabAt(1).getText().toString());
        // The online page is picked by type from the picker's fragments; its category pages are in
        // its child fragment manager, taken here in tab order.
        Fragment online = picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Online_Song1).findFirst().get();
        List<Fragment> categories = online.getChildFragmentManager().getFragments();
        RecyclerView love = categories.get(0).requireView().findViewById(R.id.onlinesong);
        RecyclerView party = categories.get(1).requireView().findViewById(R.id.onlinesong);
        assertEquals(Arrays.asList("love.m4a"), names(love, R.id.tv_audio_title));
        assertEquals(Arrays.asList("party 1.m4a", "party 2.m4a"), names(party, R.id.tv_audio_title));

        // Row 1 of Party is "party 2.m4a"; the popup starts only after the download, so the test
        // waits for it.
        party.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent popup = shadowOf(picker).getNextStartedActivity();
        File downloaded = new File(StartActivity.DOWNLOAD_AUDIO, "party 2.m4a");
        assertEquals(downloaded.getAbsolutePath(), popup.getStringExtra("Result"));
        assertEquals(3, popup.getIntExtra("key", 0));
        // The downloaded bytes must equal the server's file.
        assertArrayEquals(content("server/Party/party 2.m4a"), Files.readAllBytes(downloaded.toPath()));

        // Already downloaded: the popup opens at once, with no new download.
        assertEquals(downloaded.getAbsolutePath(), tap(picker, party, 1).getStringExtra("Result"));

        // A song the server no longer has: a message, and no file and no popup.
        new File(folder.getRoot(), "server/Party/party 1.m4a").delete();
        // Row 0 is "party 1.m4a", just deleted from the server folder.
        party.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // No popup was started, and the next line shows no partial download is left behind.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(new File(StartActivity.DOWNLOAD_AUDIO, "party 1.m4a").exists());

        // The page's view made again, as on coming back to it, shows its tabs again.
        picker.getSupportFragmentManager().beginTransaction().detach(online).commitNow();
        // Detach then attach destroys and recreates the online page's view; the new view must
        // again hold two tabs.
        picker.getSupportFragmentManager().beginTransaction().attach(online).commitNow();
        assertEquals(2, ((TabLayout) online.requireView().findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void usingASongMakesItTheEditorsSoundtrack() throws Exception {
        File song = deviceSong(1, "song.mp3");
        SelectMusicActivity picker = openPicker();
        Intent popupIntent = tap(picker, picker.findViewById(R.id.rvMusicList), 0);
        // setup runs onCreate, which prepares the song through ShadowMediaPlayer using the media
        // info added in song().
        AudioPlay_popup popup = Robolectric.buildActivity(AudioPlay_popup.class, popupIntent).setup().get();

        popup.findViewById(R.id.popup_use).performClick();
        File temp = new File(StartActivity.TEMP_DIRECTORY_AUDIO, "temp.m4a");
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(temp.toPath()));
        assertTrue(popup.isFinishing());
        // The picker finishes through its static reference, set when openPicker built it.
        assertTrue(picker.isFinishing());

        // Delivers the picker's result to the editor as the closed picker would: RESULT_OK with no
        // data, so the editor must find the soundtrack on its own.
        shadowOf(editor).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(temp), ReflectionHelpers.getField(editor, "audioPath"));
        // With a soundtrack set, the editor's own player is muted to volume 0.
        assertEquals(0f, editor.mPlayer.getVolume(), 0f);
    }

    /** Start screen (folders, online song list), editor, its music button, then the picker. */
    private SelectMusicActivity openPicker() throws IOException {
        // The list is static; clearing it first makes the wait below count only this launch's
        // three songs.
        StartActivity.online_songs.clear();
        Robolectric.buildActivity(StartActivity.class).setup();
        // Three is the number of files written in setUp.
        TestSupport.waitFor(() -> StartActivity.online_songs.size() == 3);
        editor = TestSupport.openEditor(TestSupport.testVideo(folder.getRoot(), "clip.mp4"));
        editor.findViewById(R.id.musicButton).performClick();
        // Taken from the editor's started intents and kept for handing the result back later.
        pickerIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), pickerIntent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectMusicActivity.class, pickerIntent).setup().get();
    }

    private File song(String path) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        // The content includes the path, so each file's bytes differ and copies can be told apart.
        Files.write(file.toPath(), ("song " + path).getBytes());
        // ShadowMediaPlayer only accepts sources it has info for; this one gets a 1000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    private byte[] content(String path) throws IOException {
        return Files.readAllBytes(new File(folder.getRoot(), path).toPath());
    }

    /** A file in the device folder and its media store row. */
    private File deviceSong(long id, String name) throws IOException {
        File file = song("device/" + name);
        // The row holds the id, title, file path, display name and a 1000 ms duration.
        TestSupport.MediaStoreProvider.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", id, "title", name,
                "_data", file.getPath(), "_display_name", name, "duration", 1000L);
        return file;
    }

    /** The rows' texts, once the list has its adapter and is laid out. */
    private static List<String> names(RecyclerView list, int textId) {
        // Waits until every item has a laid-out child, so each findViewHolderForAdapterPosition
        // below is non-null.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return names;
    }

    /** Taps the row and returns the activity it started at once. */
    private static Intent tap(Activity activity, RecyclerView list, int row) {
        // Waits for the row's holder, since the list may not be laid out yet.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }
}
