/*
 * Checks the start screen against a local songs server and TestSupport's media store provider.
 * Setup must create StartActivity.location and fill StartActivity.online_songs from the server in
 * the background. Its two buttons must route to the video picker and to My Creation. A second test
 * opens the picker without storage permission and expects it to finish at once.
 */
package com.rennonex.glitchvideophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennonex.glitchvideophoto.My_Creation.MyCreation;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startScreenLoadsTheSongListAndOpensBothScreens() throws Exception {
        // Two category folders with one song each; the test expects "Love" first, uid "2" for the
        // second entry, and the space in "b song.mp3" percent-encoded in its download URL.
        Files.write(new File(folder.newFolder("Party"), "b song.mp3").toPath(), new byte[]{2});
        Files.write(new File(folder.newFolder("Love"), "a.mp3").toPath(), new byte[]{1});
        // The try/finally clears the proxy system properties even when an assertion fails, since
        // they would otherwise outlive this test.
        HttpServer server = TestSupport.startSongsServer(folder.getRoot());
        try {
            TestSupport.grantStorage();
            TestSupport.MediaStoreProvider.install();
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertTrue(StartActivity.location.isDirectory());

            // The list fills asynchronously, so waitFor keeps idling the main looper until both
            // songs arrive or ten seconds pass.
            TestSupport.waitFor(() -> StartActivity.online_songs.size() == 2);
            assertEquals("Love", StartActivity.online_songs.get(0).getcategory());
            assertEquals("2", StartActivity.online_songs.get(1).getuid());
            assertEquals("http://songs.example/lyricalmoivemaker/image/b%20song.mp3", StartActivity.online_songs.get(1).getdownloadurl());

            start.findViewById(R.id.start_video).performClick();
            Intent picker = shadowOf(start).getNextStartedActivity();
            assertEquals(VideoSelectionActivity.class.getName(), picker.getComponent().getClassName());
            // With storage granted the picker must stay open, the opposite of the ungranted case
            // below.
            assertFalse(Robolectric.buildActivity(VideoSelectionActivity.class, picker).setup().get().isFinishing());

            start.findViewById(R.id.start_my_creation).performClick();
            assertEquals(MyCreation.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestSupport.stopSongsServer(server);
        }
    }

    @Test
    public void videoPickerClosesWithoutStoragePermission() {
        assertTrue(Robolectric.buildActivity(VideoSelectionActivity.class).setup().get().isFinishing());
    }
}
