/*
 * Exercises the video editor in MainActivity with native graphics, so the timeline can be drawn
 * and its pixels read. Setup builds the start screen first so StartActivity.location exists,
 * copies the 2 s test clip there and opens the editor on it. TestSupport.play advances the shadow
 * clock in 50 ms steps. Private state such as filterUsedList, twidth and theight, and the
 * timeline's trim rectangles is read by reflection, so renaming those fields breaks these tests.
 */
package com.sybenor.VideoMaker;

import static com.rennonex.glitchvideophoto.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;
import com.rennonex.glitchvideophoto.TestSupport;
import com.sybenor.VideoMaker.config.GlitchFilter;
import com.sybenor.VideoMaker.customview.GlitchVideoTimelineView;
import com.sybenor.VideoMaker.filter.FilterName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity editor;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantStorage();
        Robolectric.buildActivity(StartActivity.class).setup();
        editor = TestSupport.openEditor(TestSupport.testVideo(StartActivity.location, "clip.mp4"));
    }

    private ViewGroup buttons() {
        return editor.findViewById(R.id.buttonEffectContainer);
    }

    private void selectTab(int item) {
        ((BottomNavigationView) editor.findViewById(R.id.bottomNavEdit)).setSelectedItemId(item);
    }

    /**
     * The band's length depends on how far the player runs between press and release, not on ms
     * exactly, which is why callers assert a lower bound.
     */
    private void holdEffect(int index, long ms) {
        touch(buttons().getChildAt(index), MotionEvent.ACTION_DOWN, 5, 5);
        TestSupport.play(ms);
        touch(buttons().getChildAt(index), MotionEvent.ACTION_UP, 5, 5);
    }

    private List<GlitchFilter> effects() {
        return ReflectionHelpers.getField(editor, "filterUsedList");
    }

    /**
     * The timeline spans 60000 ms across its width, centred on currentTime, so x = (time −
     * currentTime + 30000) / msPerPixel. For a 600 px view that is 100 ms per pixel, and time ==
     * currentTime maps to x = 300. The sample row at 90% of the height is where the tests expect
     * effect bands.
     */
    private int timelinePixel(long time) {
        GlitchVideoTimelineView timeline = editor.timelineView;
        Bitmap bitmap = draw(timeline);
        long currentTime = ReflectionHelpers.getField(timeline, "currentTime");
        float msPerPixel = 60000f / timeline.getWidth();
        return bitmap.getPixel((int) ((time - currentTime + 30000) / msPerPixel), (int) (timeline.getHeight() * 0.9));
    }

    @Test
    public void opensTheVideoAndTapsPlayAndPause() {
        // 2000 is the clip length testVideo registers; the output size must start at 720x720.
        assertEquals(2000, editor.mediaList.get(0).getEndTrim());
        assertNotNull(editor.mediaList.get(0).getIcon());
        assertEquals(720, (int) ReflectionHelpers.getField(editor, "twidth"));
        assertEquals(720, (int) ReflectionHelpers.getField(editor, "theight"));

        // After 300 ms the clip must be playing; each tap on the preview toggles playback and the
        // play button's visibility.
        TestSupport.play(300);
        assertTrue(editor.mPlayer.isPlaying());
        editor.findViewById(R.id.videoPreview).performClick();
        TestSupport.play(100);
        assertFalse(editor.mPlayer.isPlaying());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.playButton).getVisibility());
        editor.findViewById(R.id.videoPreview).performClick();
        TestSupport.play(100);
        assertTrue(editor.mPlayer.isPlaying());
        assertEquals(View.GONE, editor.findViewById(R.id.playButton).getVisibility());
    }

    @Test
    public void holdingAnEffectRecordsItAsABandThatReplays() {
        assertEquals(20, buttons().getChildCount());
        assertEquals(FilterName.names[3], ((TextView) buttons().getChildAt(3).findViewById(R.id.filter_text)).getText());
        // This tap pauses playback first; holding an effect must then run the player and leave it
        // paused on release, with a band of at least 400 of the 600 ms.
        editor.findViewById(R.id.videoPreview).performClick();
        TestSupport.play(100);

        holdEffect(3, 600);
        GlitchFilter lines = effects().get(0);
        assertEquals(3, lines.getFilterType());
        assertTrue(lines.getTimeEnd() - lines.getTimeStart() >= 400);
        assertFalse(editor.mPlayer.isPlaying());
        long middle = (lines.getTimeStart() + lines.getTimeEnd()) / 2;
        assertEquals(Color.parseColor(FilterName.color[3]), timelinePixel(middle));

        // Playing from 50 ms inside the band must make the GPU filter take effect type 3.
        editor.mPlayer.seekTo(lines.getTimeStart() + 50);
        editor.findViewById(R.id.videoPreview).performClick();
        TestSupport.play(100);
        assertEquals(3, editor.glitchGpuFilter.getType());

        editor.mPlayer.seekTo(middle);
        // A second band recorded from the middle of the first overlaps it; at middle + 100 both
        // its timeline colour and setFilterByTime must show type 0, the later band.
        holdEffect(0, 400);
        assertEquals(2, effects().size());
        assertEquals(Color.parseColor(FilterName.color[0]), timelinePixel(middle + 100));
        editor.setFilterByTime(editor.glitchGpuFilter, middle + 100);
        assertEquals(0, editor.glitchGpuFilter.getType());
    }

    @Test
    public void recordedEffectsFollowTheirRules() {
        List<GlitchFilter> effects = effects();
        // Worked overlap: type 3 covers 100–500 and type 5 covers 300–700. At 200 only 3 applies;
        // at 400 both do and 5, added later, wins; at 700 neither, so each end is exclusive and
        // type 0 results.
        effects.add(new GlitchFilter(3, 100, 500));
        effects.add(new GlitchFilter(5, 300, 700));
        editor.setFilterByTime(editor.glitchGpuFilter, 200);
        assertEquals(3, editor.glitchGpuFilter.getType());
        editor.setFilterByTime(editor.glitchGpuFilter, 400);
        assertEquals(5, editor.glitchGpuFilter.getType());
        editor.setFilterByTime(editor.glitchGpuFilter, 700);
        assertEquals(0, editor.glitchGpuFilter.getType());

        editor.startAddEffect(3);
        // The test expects this start/end pair with differing arguments to add no band, leaving
        // the count at 2.
        editor.endAddEffect(3, 5);
        assertEquals(2, effects.size());
    }

    @Test
    public void filterTabSetsTheColourFilter() {
        selectTab(R.id.bitem_filter);
        // The filter tab must offer 13 buttons, and a click sets the same index on the activity
        // and on the GPU filter's private filterType.
        assertEquals(13, buttons().getChildCount());
        buttons().getChildAt(5).performClick();
        assertEquals(5, editor.filterType);
        assertEquals(5, (int) ReflectionHelpers.getField(editor.glitchGpuFilter, "filterType"));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * All three events use the handle's vertical centre so the down lands on the handle, with a
     * single move to the target x.
     */
    private void drag(Rect handle, int from, int to) {
        touch(editor.timelineView, MotionEvent.ACTION_DOWN, from, handle.centerY());
        touch(editor.timelineView, MotionEvent.ACTION_MOVE, to, handle.centerY());
        touch(editor.timelineView, MotionEvent.ACTION_UP, to, handle.centerY());
    }

    @Test
    public void trimTabDragsTheHandles() {
        selectTab(R.id.bitem_trim);
        assertEquals(GlitchVideoTimelineView.ViewMode.TRIM, editor.timelineView.getMode());
        GlitchVideoTimelineView timeline = editor.timelineView;
        // Before the handles are first drawn, a touch only scrolls.
        touch(timeline, MotionEvent.ACTION_DOWN, 100, 50);
        // The trim rectangles are read only after draw(timeline) has run, since before the first
        // draw a touch only scrolls.
        touch(timeline, MotionEvent.ACTION_UP, 100, 50);
        editor.findViewById(R.id.videoPreview).performClick();
        TestSupport.play(100);
        draw(timeline);
        float msPerPixel = 60000f / timeline.getWidth();

        Rect start = ReflectionHelpers.getField(timeline, "rectTrimStart");
        drag(start, start.left + 1, start.left + 4);
        // A 3 px move sets the start trim to 3 × msPerPixel (300 ms on a 600 px view); dragging
        // past the left edge must clamp it to 0.
        assertEquals((long) (msPerPixel * 3), editor.mediaList.get(0).getStartTrim());
        drag(start, start.left + 4, start.left - 10);
        assertEquals(0, editor.mediaList.get(0).getStartTrim());

        draw(timeline);
        Rect end = ReflectionHelpers.getField(timeline, "rectTrimEnd");
        drag(end, end.right - 1, end.right - 3);
        // Moving the end handle 2 px left must set the end trim to 2000 − 2 × msPerPixel.
        assertEquals(2000 + (long) (msPerPixel * -2), editor.mediaList.get(0).getEndTrim());

        // The cut-off end is darkened on the card only, not below it.
        Bitmap bitmap = draw(timeline);
        end = ReflectionHelpers.getField(timeline, "rectTrimEnd");
        // The pixel just right of the end handle at 80% height must be fully transparent, so the
        // darkening stays on the card.
        assertEquals(0, Color.alpha(bitmap.getPixel(end.centerX() + 1, (int) (timeline.getHeight() * 0.8))));

        // The handles can't cross: the end stops at the start and the start at the end.
        drag(end, end.right - 1, end.right - 201);
        assertEquals(0, editor.mediaList.get(0).getEndTrim());
        draw(timeline);
        start = ReflectionHelpers.getField(timeline, "rectTrimStart");
        drag(start, start.left + 1, start.left + 201);
        assertEquals(0, editor.mediaList.get(0).getStartTrim());
    }

    @Test
    public void closingTheEditorStopsItsTicksAndReleasesThePlayers() throws Exception {
        // A second editor built from the same intent isolates teardown from the instance setUp
        // opened.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, editor.getIntent()).setup();
        MainActivity closing = controller.get();
        controller.pause();
        TestSupport.play(50);
        Thread.sleep(50);
        // After pause, 50 ms of shadow clock and 50 ms of real time, no message with what == 1 may
        // remain queued; destroy must leave mPlayer null.
        assertFalse(closing.mHandler.hasMessages(1));
        controller.stop().destroy();
        assertNull(closing.mPlayer);
    }

    @Test
    public void ratioTabChangesTheOutputAndPreviewSize() {
        selectTab(R.id.bitem_ratio);
        assertEquals(7, buttons().getChildCount());
        // Ratio button 2 must give 1280x720 output and a preview maxWidth wide and maxWidth /
        // (1280 / 720) high, e.g. 405 for a maxWidth of 720; button 0 gives 960x720.
        buttons().getChildAt(2).performClick();
        assertEquals(1280, (int) ReflectionHelpers.getField(editor, "twidth"));
        assertEquals(720, (int) ReflectionHelpers.getField(editor, "theight"));
        ViewGroup.LayoutParams preview = editor.findViewById(R.id.videoPreview).getLayoutParams();
        assertEquals(editor.maxWidth, preview.width);
        assertEquals((int) (editor.maxWidth / (1280 / 720.0)), preview.height);

        buttons().getChildAt(0).performClick();
        assertEquals(960, (int) ReflectionHelpers.getField(editor, "twidth"));
        assertEquals(720, (int) ReflectionHelpers.getField(editor, "theight"));
    }

    @Test
    public void draggingTheTimelineSeeks() {
        TestSupport.play(300);
        GlitchVideoTimelineView timeline = editor.timelineView;
        long before = editor.mPlayer.getCurrentPosition();
        // Dragging 5 px left moves the timeline's time forward by more than 800 ms, and the player
        // must be sought exactly to the timeline's currentTime.
        touch(timeline, MotionEvent.ACTION_DOWN, 100, 10);
        touch(timeline, MotionEvent.ACTION_MOVE, 95, 10);
        touch(timeline, MotionEvent.ACTION_UP, 95, 10);
        long target = ReflectionHelpers.getField(timeline, "currentTime");
        assertTrue(target > before + 800);
        assertEquals(target, editor.mPlayer.getCurrentPosition());
    }

    @Test
    public void backAsksBeforeClosingTheProject() {
        // Back must open an AlertDialog with this title; its positive button must finish the
        // editor within 10 ms of clock.
        editor.findViewById(R.id.backButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure want to close this project?",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.play(10);
        assertTrue(editor.isFinishing());
    }
}
