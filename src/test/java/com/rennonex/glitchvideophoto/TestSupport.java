package com.rennonex.glitchvideophoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.sybenor.VideoMaker.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import songsserver.SongsServer;

/**
 * Shared test helpers: storage permission, a media store of given rows, and waiting for work that
 * ends on the main looper.
 */
public class TestSupport {

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(UtilityClass.STORAGE_PERMISSIONS);
    }

    /**
     * Starts the songs server stand-in on the folder and makes it the app's HTTP proxy.
     */
    public static HttpServer startSongsServer(File folder) throws IOException {
        HttpServer server = SongsServer.start(folder, 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void stopSongsServer(HttpServer server) {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Copies the test video (a 2 s mp4) into the folder and gives the media retriever its duration
     * and 64x48 frames, as a device would.
     */
    public static File testVideo(File folder, String name) throws IOException {
        File video = new File(folder, name);
        try (InputStream in = TestSupport.class.getResourceAsStream("/clip.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        for (long time : new long[]{0, 1}) {
            ShadowMediaMetadataRetriever.addFrame(source, time, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }
        return video;
    }

    /**
     * The editor on the video, opened as the video picker opens it.
     */
    public static MainActivity openEditor(File video) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("uri", video.getPath())).setup().visible().get();
    }

    /**
     * Lets the players and the main looper run for about that many ms of the shadowed clock.
     */
    public static void play(long ms) {
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A media store whose tables (keyed by the uri's path) hold the rows that tests add. It answers
     * a "column = ?" selection and a one-column sort order; other selections return every row.
     */
    public static class MediaStoreProvider extends ContentProvider {
        static final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

        public static void install() {
            tables.clear();
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        }

        public static void add(Uri table, Object... columnsAndValues) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
            }
            tables.computeIfAbsent(table.getPath(), key -> new ArrayList<>()).add(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Map<String, Object>> rows = new ArrayList<>(tables.getOrDefault(uri.getPath(), new ArrayList<>()));
            if (selection != null && selection.endsWith(" = ?")) {
                String column = selection.substring(0, selection.length() - 4).trim();
                rows.removeIf(row -> !args[0].equals(String.valueOf(row.get(column))));
            }
            if (sortOrder != null) {
                String column = sortOrder.split(" ")[0];
                rows.sort(Comparator.comparing(row -> String.valueOf(row.get(column))));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
