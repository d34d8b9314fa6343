/*
 * Tests the video picker against TestSupport's media store provider, where each video is a
 * one-byte file in a temporary folder plus a row giving its path, album and dates. The picker is
 * opened the way the start screen opens it. Because loading finishes asynchronously, each test
 * waits on the grid adapter before checking it. The tests cover newest-first order, the tap into
 * the editor, the album list (reload on resume, filter on pick, press feedback on its button) and
 * the empty state.
 */
package com.rennonex.glitchvideophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.sybenor.VideoMaker.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectionActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so a test can pause and resume the same activity instance it is inspecting.
     */
    private ActivityController<VideoSelectionActivity> controller;

    @Before
    public void setUp() {
        TestSupport.grantStorage();
        // install() clears the shared static tables, so rows added by one test never reach the
        // next.
        TestSupport.MediaStoreProvider.install();
    }

    private String addVideo(String album, String name, String date) throws Exception {
        File video = new File(folder.getRoot(), album + "/" + name);
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1});
        // Dates are stored as strings, and the provider sorts by String.valueOf; values of equal
        // digit count such as "100" and "200" therefore sort numerically.
        TestSupport.MediaStoreProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA, video.getPath(),
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, album, MediaStore.Video.Media.DATE_MODIFIED, date,
                MediaStore.Video.Media.DATE_ADDED, date);
        return video.getPath();
    }

    private VideoSelectionActivity openFromStartScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_video).performClick();
        controller = Robolectric.buildActivity(VideoSelectionActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        return controller.get();
    }

    private VideoSelectionActivity.PhotosAdapter grid(VideoSelectionActivity picker) {
        return (VideoSelectionActivity.PhotosAdapter) ((GridView) picker.findViewById(R.id.photos_grid_view)).getAdapter();
    }

    @Test
    public void gridShowsTheVideosNewestFirstAndATapOpensTheEditor() throws Exception {
        String older = addVideo("Camera", "older.mp4", "100");
        String newer = addVideo("Movies", "newer.mp4", "200");
        VideoSelectionActivity picker = openFromStartScreen();
        // The adapter is null until loading sets it, so the null check must come before
        // getCount().
        TestSupport.waitFor(() -> grid(picker) != null && grid(picker).getCount() == 2);
        assertEquals(newer, grid(picker).data.get(0).get("path"));
        assertEquals(older, grid(picker).data.get(1).get("path"));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.album_button).getVisibility());

        GridView gridView = picker.findViewById(R.id.photos_grid_view);
        // A null convertView makes getView inflate a fresh cell; position 1 is the older video,
        // whose path must reach the editor as "uri".
        grid(picker).getView(1, null, gridView).findViewById(R.id.galleryImage).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(older, editor.getStringExtra("uri"));

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickingAnAlbumReloadsTheGridAndClosesTheList() throws Exception {
        addVideo("Camera", "a.mp4", "100");
        addVideo("Movies", "b.mp4", "200");
        VideoSelectionActivity picker = openFromStartScreen();
        // Two albums must yield three entries, with Movies (one video) at index 1 and Camera at
        // index 2.
        TestSupport.waitFor(() -> grid(picker) != null && grid(picker).getCount() == 2 && picker.photoAlbumList.size() == 3);
        assertEquals("Movies", picker.photoAlbumList.get(1).get("album_name"));
        assertEquals("1", picker.photoAlbumList.get(1).get("count"));

        // Coming back reloads the albums in the background; the shown list keeps its rows meanwhile.
        List<Runnable> background = new ArrayList<>();
        // Collecting the AsyncTask's runnables instead of running them holds the reload that
        // resume starts, so the count checked next shows the list keeping its rows while that work
        // is pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller.pause().resume();
        assertEquals(3, picker.photoAlbumListView.getAdapter().getCount());
        // The executor is restored before the held work runs; play(100) then lets its results post
        // back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.forEach(Runnable::run);
        TestSupport.play(100);
        assertEquals(3, picker.photoAlbumListView.getAdapter().getCount());

        // A press dims the button; a cancelled press, as when a parent takes the drag, restores it.
        View button = picker.findViewById(R.id.album_button);
        TestSupport.touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // The delta of 0f demands the exact alpha: 0.5 on press and 1 after the cancel.
        assertEquals(0.5f, button.getAlpha(), 0f);
        TestSupport.touch(button, MotionEvent.ACTION_CANCEL, 1, 1);
        assertEquals(1f, button.getAlpha(), 0f);

        picker.findViewById(R.id.album_button).performClick();
        // The 500 ms let the list's show animation finish before its visibility and albumHidden
        // are read.
        TestSupport.play(500);
        assertEquals(View.VISIBLE, picker.photoAlbumListView.getVisibility());
        assertFalse(picker.albumHidden);

        View cameraRow = picker.photoAlbumListView.getAdapter().getView(2, null, picker.photoAlbumListView);
        // Position and id 2 select the Camera row; the grid must reload to its single video, and
        // after 500 ms the list must be GONE.
        picker.photoAlbumListView.performItemClick(cameraRow, 2, 2);
        TestSupport.waitFor(() -> grid(picker).getCount() == 1);
        TestSupport.play(500);
        assertEquals("Camera", grid(picker).data.get(0).get("album_name"));
        assertEquals(View.GONE, picker.photoAlbumListView.getVisibility());
    }

    @Test
    public void withNoVideosTheMessageShowsInsteadOfTheAlbumButton() {
        // No rows are added, so the picker must show its empty message and hide the album button.
        VideoSelectionActivity picker = openFromStartScreen();
        TestSupport.waitFor(() -> grid(picker) != null);
        TestSupport.play(100);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.no_photos_message).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.album_button).getVisibility());
    }
}
