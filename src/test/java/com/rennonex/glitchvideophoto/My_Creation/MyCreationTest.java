/*
 * Drives the My Creation screen and its video player under Robolectric. Each test grants storage,
 * builds the start screen, writes two test videos and a text file into StartActivity.location,
 * then follows the start screen's button into MyCreation. The grid test checks the text in each
 * cell and the intent a tap starts. The player test hands a prepared MediaPlayer to the video
 * view's listener by hand, then drives play, seek, pause and the exit buttons by advancing the
 * main looper's clock. Sharing and the rating dialog are checked through started intents, toast
 * counts and the saved "rateus" preference.
 */
package com.rennonex.glitchvideophoto.My_Creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;
import com.rennonex.glitchvideophoto.TestSupport;
import com.sybenor.RateUS_Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * Both are assigned only inside openMyCreation and stay null until it runs; later assertions
     * compare against their absolute paths.
     */
    private File older, newer;

    /** The start screen, two saved videos (the newer one 1.5 MB) and My Creation opened from its button. */
    private MyCreation openMyCreation() throws Exception {
        TestSupport.grantStorage();
        // The start screen is set up before the files are written because they go into
        // StartActivity.location, which StartActivityTest expects to be a directory once setup has
        // run.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        older = TestSupport.testVideo(StartActivity.location, "older.mp4");
        newer = TestSupport.testVideo(StartActivity.location, "newer.mp4");
        try (RandomAccessFile file = new RandomAccessFile(newer, "rw")) {
            // 1572864 bytes is 1.5 × 1048576, which the grid must show as "1.50 MB"; older keeps
            // the small copied clip and shows "0.00 MB".
            file.setLength(1572864);
        }
        // Dates one day apart fix the order: newer (Mar 6) must be cell 0 and older (Mar 5) cell
        // 1.
        older.setLastModified(millis(2021, 3, 5));
        newer.setLastModified(millis(2021, 3, 6));
        // A non-video file in the same folder; the item count of 2 expects the grid to leave it
        // out.
        new File(StartActivity.location, "notes.txt").createNewFile();
        start.findViewById(R.id.start_my_creation).performClick();
        // visible() attaches the window so the RecyclerView lays out and view holders exist for
        // cell(); without it, findViewHolderForAdapterPosition would return null.
        return Robolectric.buildActivity(MyCreation.class, shadowOf(start).getNextStartedActivity()).setup().visible().get();
    }

    private static long millis(int year, int month, int day) {
        // Midnight in the JVM's default zone, so a date formatted in local time lands on the
        // intended day.
        return LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static View cell(MyCreation creation, int position) {
        return ((RecyclerView) creation.findViewById(R.id.pictures_recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The player as a tap on the newest cell opens it, with the rate prompt already answered. */
    private VideoPlay_Activity openPlayer(MyCreation creation) {
        // commit() writes synchronously, so the flag is already stored when the click below is
        // handled.
        PreferenceManager.getDefaultSharedPreferences(creation).edit().putBoolean("rateus", true).commit();
        cell(creation, 0).performClick();
        return Robolectric.buildActivity(VideoPlay_Activity.class, shadowOf(creation).getNextStartedActivity()).setup().visible().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSavedVideosNewestFirstAndATapPlaysOne() throws Exception {
        MyCreation creation = openMyCreation();
        RecyclerView grid = creation.findViewById(R.id.pictures_recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both durations read "0:02" because testVideo registers 2000 ms of metadata for every
        // copied clip.
        String[][] expected = {{"newer.mp4", "0:02", "1.50 MB", "Mar 06, 2021"}, {"older.mp4", "0:02", "0.00 MB", "Mar 05, 2021"}};
        int[] ids = {R.id.video_name, R.id.video_duration, R.id.video_size, R.id.video_date};
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < ids.length; i++) {
                assertEquals(expected[row][i], text(cell(creation, row), ids[i]));
            }
        }

        // Position 1 is the older video; the player intent must carry its path and a "key" of 1.
        cell(creation, 1).performClick();
        Intent play = shadowOf(creation).getNextStartedActivity();
        assertEquals(VideoPlay_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), play.getStringExtra("pathVideo"));
        assertEquals(1, play.getIntExtra("key", 0));
    }

    @Test
    public void playerPlaysPausesFollowsAndSeeksAndItsButtonsLeave() throws Exception {
        MyCreation creation = openMyCreation();
        VideoPlay_Activity player = openPlayer(creation);
        MyVideoView video = player.findViewById(R.id.MyvideoView);
        ShadowVideoView shadow = shadowOf(video);
        SeekBar seekBar = player.findViewById(R.id.VideoSeekbar);
        View playPause = player.findViewById(R.id.ivPlayPause);
        View screen = player.getWindow().getDecorView();
        assertEquals(newer.getAbsolutePath(), shadow.getVideoPath());

        // The shadow view has no decoder. setDuration gives it a length, and addMediaInfo lets
        // prepare() succeed for that path. Calling the captured OnPreparedListener by hand then
        // runs the player's prepare handling, which must size the seek bar to 2000 and show
        // "00:02".
        shadow.setDuration(2000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(newer.getAbsolutePath());
        media.prepare();
        shadow.getOnPreparedListener().onPrepared(media);
        assertEquals(2000, seekBar.getMax());
        assertEquals("00:02", text(screen, R.id.tvEndDuration));

        player.findViewById(R.id.ClickVideo).performClick();
        assertTrue(video.isPlaying());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // After seeking to 1500 ms and 600 ms of clock, the controls must have hidden, and the
        // periodic update must show 1500 truncated to "00:01" with the bar at 1500.
        video.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, playPause.getVisibility());
        assertEquals("00:01", text(screen, R.id.tvStartDuration));
        assertEquals("00:02", text(screen, R.id.tvEndDuration));
        assertEquals(1500, seekBar.getProgress());

        // Releasing the seek bar must seek the video to the bar's progress of 500; 100 ms later
        // the start label reads "00:00".
        seekBar.setProgress(500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(500, video.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("00:00", text(screen, R.id.tvStartDuration));

        playPause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, playPause.getVisibility());
        // While paused, a seek to 1500 must leave the bar at 500 after 300 ms, so progress updates
        // run only during playback.
        video.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(500, seekBar.getProgress());

        // Back finishes only the player; home, tested on a second player, must also finish
        // MyCreation.
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        assertFalse(creation.isFinishing());
        VideoPlay_Activity again = openPlayer(creation);
        again.findViewById(R.id.homebtn).performClick();
        assertTrue(again.isFinishing());
        assertTrue(creation.isFinishing());
    }

    @Test
    public void shareOpensTheStorePageOrAChooserForTheInstalledApp() throws Exception {
        VideoPlay_Activity player = openPlayer(openMyCreation());
        int[] buttons = {R.id.facebook, R.id.insta, R.id.twitter, R.id.whattsapp};
        String[] packages = {VideoPlay_Activity.FACEBOOK, VideoPlay_Activity.INSTAGRAM, VideoPlay_Activity.TWITTER, VideoPlay_Activity.WHATSAPP};
        // With none of the four apps installed, each click must start a market VIEW intent for
        // that package and add exactly one toast, hence the count i + 1.
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            Intent store = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://details?id=" + packages[i]), store.getData());
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }

        // Registering a launcher activity for the WhatsApp package makes it look installed, so the
        // same button must now start a chooser wrapping ACTION_SEND. The intent targets that
        // package and streams the newer file, because openPlayer taps cell 0.
        ComponentName launcher = new ComponentName(VideoPlay_Activity.WHATSAPP, VideoPlay_Activity.WHATSAPP + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        player.findViewById(R.id.whattsapp).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(VideoPlay_Activity.WHATSAPP, send.getPackage());
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateDialogLightsStarsAndSubmitsOrWaits() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        RateUS_Dialog dialog = new RateUS_Dialog(activity);
        dialog.show();
        TextView submit = dialog.findViewById(R.id.tv_submit);
        int[] stars = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
        // Star 3 must light stars 1–3 and blur 4–5, with the button reading the "rate" text; star
        // 4 switches it to the "submit" text.
        dialog.findViewById(R.id.star_3).performClick();
        for (int i = 0; i < stars.length; i++) {
            ImageView star = dialog.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.ic_star : R.drawable.ic_star_blur, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertEquals(activity.getString(R.string.rating_dialog_rate), submit.getText().toString());
        dialog.findViewById(R.id.star_4).performClick();
        assertEquals(activity.getString(R.string.rating_dialog_submit), submit.getText().toString());

        // Submitting must open the app's Play Store page, store "rateus" as true and dismiss; a
        // second dialog's "later" button only dismisses.
        submit.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.rennonex.glitchvideophoto"), store.getData());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rateus", false));
        assertFalse(dialog.isShowing());

        RateUS_Dialog later = new RateUS_Dialog(activity);
        later.show();
        later.findViewById(R.id.tv_later).performClick();
        assertFalse(later.isShowing());
    }
}
