/*
 * Draws a scrollable video-editing timeline on a SurfaceView: a time ruler with a red centre
 * cursor, clip film-strips, coloured filter bands and, in TRIM mode, yellow trim handles for one
 * clip. The window always spans timeFullWidth milliseconds centred on currentTime, so every x
 * position comes from (time - leftTime) / msPerPixel. Touches either scroll currentTime or drag a
 * trim handle; drawing stores the handle hit boxes that onTouchStart later tests, and the callback
 * is told when a seek starts and ends.
 */
package com.sybenor.VideoMaker.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.sybenor.VideoMaker.config.GlitchFilter;
import com.sybenor.VideoMaker.config.VideoMedia;
import com.sybenor.VideoMaker.filter.FilterName;

import java.util.ArrayList;
import java.util.List;

public class GlitchVideoTimelineView extends SurfaceView {
    private Canvas mCanvas;
    private int viewWidth, viewHeight;
    private Object timelineThread;
    /**
     * Only TRIM changes drawing and touch handling; every other mode draws trimmed clips without
     * handles.
     */
    private ViewMode mode = ViewMode.TRIM;
    /**
     * Timeline time in ms under the red centre cursor; a scroll drag never takes it below 0.
     */
    private long currentTime = 0;
    /**
     * Milliseconds visible across the full view width; with a 1200 px view that is 50 ms per
     * pixel.
     */
    private int timeFullWidth = 60000;
    /**
     * Ruler spacing in ms: every smallTick gets a tick, and times that are multiples of bigTick
     * get a wider tick and a seconds label.
     */
    private int bigTick = 10000;
    private int smallTick = 2000;
    public int scrollX = 0;
    public int maxScrollX = 0;
    List<VideoMedia> mediaList = new ArrayList<>();
    private long maxTime = 0;


    GlitchTimelineViewCallback callback;

    private long startTouchTime = 0;
    private PointF startTouch;
    private DragMode dragMode;

    private Rect rectTrimStart;
    private Rect rectTrimEnd;
    /**
     * Filter bands drawn along the bottom; filterUsedTemp is drawn as one more band on top and may
     * be null.
     */
    private List<GlitchFilter> filterUsedList = new ArrayList<>();
    private List<RectF> trimmers;
    /**
     * Index in mediaList of the only clip whose trim handles are drawn and dragged.
     */
    private int trimIndex = 0;
    /**
     * Trim value of that clip when the touch began; move deltas are added to it rather than to the
     * live value.
     */
    private long trimTemp;
    private GlitchFilter filterUsedTemp;

    public void setCallback(GlitchTimelineViewCallback callback) {
        this.callback = callback;
    }

    public GlitchVideoTimelineView(Context context) {
        super(context);
        init();
    }

    public GlitchVideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlitchVideoTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GlitchVideoTimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        dragMode = DragMode.SCROLL;
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {


        for (int i = 0; i < mediaList.size(); i++) {
            VideoMedia tmp = mediaList.get(i);
            // Skips media that start after the right edge or whose end trim falls before the left
            // edge. Trims count from the media's start on the timeline.
            if (tmp.getStartTimeLine() < currentTime + timeFullWidth / 2
                    && tmp.getStartTimeLine() + tmp.getEndTrim() > currentTime - timeFullWidth / 2) {
                drawCard(canvas, tmp);
                if (mode == ViewMode.TRIM) {
                    if (trimIndex == i) {
                        drawTrimmer(canvas, tmp);
                    }
                }
            }
        }

        // Cards come first, then filter bands, then the ruler and cursor, so later layers paint
        // over earlier ones.
        drawEffect(canvas);
        drawTimeRuler(canvas);


    }

    //draw timeline top view
    private void drawTimeRuler(Canvas canvas) {
        // The ruler band covers the top 20% of the height; the cursor line is 2 px wide at the
        // horizontal centre and spans the full height.
        Rect rectTime = new Rect(0, 0, viewWidth, (int) (viewHeight * 0.2));
        drawRect(canvas, rectTime, Color.argb(255, 255, 255, 255));

        Rect rectCursor = new Rect(viewWidth / 2, 0, viewWidth / 2 + 2, viewHeight);
        drawRect(canvas, rectCursor, Color.RED);

        long lblTime = currentTime - timeFullWidth / 2;


        float msPerPixel = (float) timeFullWidth / viewWidth;
        // Snaps the first label down to a smallTick boundary: with currentTime 45000 the left edge
        // is 15000, snapped to 14000, and lblEnd is 76000, one tick past the right edge. Java's %
        // keeps the sign, so -3000 snaps to -2000, still on the grid.
        lblTime = lblTime - lblTime % smallTick;
        long lblEnd = lblTime + timeFullWidth + smallTick;
        while (lblTime <= lblEnd) {
            // Screen x for lblTime, using the same mapping as cards and bands.
            int loc = (int) ((lblTime - currentTime + timeFullWidth / 2) / msPerPixel);

            if (lblTime % bigTick == 0) {
                // Labels show whole seconds (lblTime / 1000) at 10% of the height with text size
                // 12.
                Rect timeRect = new Rect(loc, (int) (viewHeight * 0.15), loc + 4, (int) (viewHeight * 0.2));
                //draw big tick
                drawRect(canvas, timeRect, Color.GRAY);
                //draw text
                drawText(canvas, (lblTime / 1000) + "", 12, loc, (int) (viewHeight * 0.1), Color.GRAY);
            } else {
                Rect timeRect = new Rect(loc, (int) (viewHeight * 0.15), loc + 2, (int) (viewHeight * 0.2));

                drawRect(canvas, timeRect, Color.GRAY);
            }
            lblTime += smallTick;
        }

    }

    //draw filter
    private void drawEffect(Canvas canvas) {
        long leftTime = (currentTime - timeFullWidth / 2);
        for (int i = 0; i < filterUsedList.size(); i++) {
            GlitchFilter glitchFilter = filterUsedList.get(i);
            drawEffectOne(canvas, leftTime, glitchFilter);
        }
        // The temporary filter goes last so it paints over the saved bands; drawEffectOne skips it
        // when null.
        drawEffectOne(canvas, leftTime, filterUsedTemp);
    }

    //draw filter
    private void drawEffectOne(Canvas canvas, long leftTime, GlitchFilter glitchFilter) {
        if (glitchFilter != null) {
            long effectStart = glitchFilter.getTimeStart() - leftTime;
            long effectEnd = glitchFilter.getTimeEnd() - leftTime;
            float msPerPixel = (float) timeFullWidth / viewWidth;
            // The band spans 85% to 95% of the height; a span partly off-screen gives x values
            // outside the view, which the canvas clips.
            Rect rectEffect = new Rect((int) (effectStart / msPerPixel), (int) (viewHeight * 0.85), (int) (effectEnd / msPerPixel), (int) (viewHeight * 0.95f));
            // filterType is used as an index into FilterName.color, so it must be a valid index
            // and that entry a colour string Color.parseColor accepts.
            drawRect(canvas, rectEffect, Color.parseColor(FilterName.color[glitchFilter.getFilterType()]));
        }
    }

    //draw line trim
    private void drawTrimmer(Canvas canvas, VideoMedia tmp) {
        // Handles sit at startTimeLine + startTrim and startTimeLine + endTrim. Besides drawing,
        // this stores rectTrimStart and rectTrimEnd, hit boxes 0.40 * viewHeight wide centred on
        // each handle, which onTouchStart tests; they follow the latest draw.
        long leftTime = currentTime - timeFullWidth / 2;
        float msPerPixel = (float) timeFullWidth / viewWidth;

        //left trimmer
        int posLeftTrimmer = (int) ((tmp.getStartTimeLine() + (tmp.getStartTrim() - leftTime)) / msPerPixel);
        // The visible start bar is only 0.02 * viewHeight wide and lies left of its position, with
        // a circle near its middle; the end bar lies right of its position.
        Rect rectStart = new Rect(posLeftTrimmer - (int) (viewHeight * 0.02),
                (int) (viewHeight * 0.22), posLeftTrimmer, (int) (viewHeight * 0.56 + (int) (viewHeight * 0.22)));
        rectTrimStart = new Rect(posLeftTrimmer - (int) (viewHeight * 0.20),
                (int) (viewHeight * 0.22), posLeftTrimmer + (int) (viewHeight * 0.20), (int) (viewHeight * 0.56 + (int) (viewHeight * 0.22)));
        drawRect(canvas, rectStart, Color.YELLOW);
        drawCircle(canvas, (int) (posLeftTrimmer - (int) (viewHeight * 0.02) + viewHeight * 0.005), (int) (viewHeight * 0.25 + (int) (viewHeight * 0.22)), (int) (viewHeight * 0.07), Color.YELLOW);


        //right trimmer
        int posRightTrimmer = (int) ((tmp.getStartTimeLine() + (tmp.getEndTrim() - leftTime)) / msPerPixel);
        Rect rectEnd = new Rect(posRightTrimmer,
                (int) (viewHeight * 0.22), posRightTrimmer + (int) (viewHeight * 0.02),
                (int) (viewHeight * 0.56 + (int) (viewHeight * 0.22)));
        rectTrimEnd = new Rect(posRightTrimmer - (int) (viewHeight * 0.20),
                (int) (viewHeight * 0.22), posRightTrimmer + (int) (viewHeight * 0.20), (int) (viewHeight * 0.56 + (int) (viewHeight * 0.22)));
        drawRect(canvas, rectEnd, Color.YELLOW);
        drawCircle(canvas, (int) (posRightTrimmer + viewHeight * 0.005), (int) (viewHeight * 0.25 + (int) (viewHeight * 0.22)), (int) (viewHeight * 0.07), Color.YELLOW);


    }

    //draw card
    private void drawCard(Canvas canvas, VideoMedia tmp) {
        // Positions come from the same leftTime mapping: posStart and posEnd cover the whole file,
        // posTrimStart and posTrimEnd the kept part. The icon must already exist, so init() has to
        // have run on each listed clip.
        long leftTime = currentTime - timeFullWidth / 2;
        long trimStartTime = tmp.getStartTimeLine() + (tmp.getStartTrim() - leftTime);
        long lineStartTime = tmp.getStartTimeLine() - leftTime;
        long trimEndTime = tmp.getStartTimeLine() + (tmp.getEndTrim() - leftTime);
        long lineEndTime = lineStartTime + tmp.getFileDurationMs();
        float msPerPixel = (float) timeFullWidth / viewWidth;
        int posTrimStart = (int) (trimStartTime / msPerPixel);
        int posTrimEnd = (int) (trimEndTime / msPerPixel);
        int posStart = (int) (lineStartTime / msPerPixel);
        int posEnd = (int) (lineEndTime / msPerPixel);
        int startY = (int) (viewHeight * 0.25);
        int endY = startY + viewHeight / 2;
        Rect rectTrim = new Rect(posTrimStart, startY, posTrimEnd, endY);
        Rect rectTotal = new Rect(posStart, startY, posEnd, endY);
        Bitmap bitmap = tmp.getIcon();
        // TRIM shows the whole strip and darkens the parts outside the trims with 200-alpha black.
        if (mode == ViewMode.TRIM) {
            //full
            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    rectTotal, null);

            //filter Left
            Rect rectFilterStart = new Rect(posStart, startY, posTrimStart, endY);
            drawRect(canvas, rectFilterStart, Color.argb(200, 0, 0, 0));

            //filter Right
            Rect rectFilterEnd = new Rect(posTrimEnd, startY, posEnd, endY);
            drawRect(canvas, rectFilterEnd, Color.argb(200, 0, 0, 0));
        } else {
            //trimmed part only
            int viewx1 = (int) ((float) tmp.getStartTrim() / tmp.getFileDurationMs() * bitmap.getWidth());
            int viewx2 = bitmap.getWidth() - (int)
                    ((float) (tmp.getFileDurationMs() - tmp.getEndTrim()) / tmp.getFileDurationMs() * bitmap.getWidth());
            canvas.drawBitmap(bitmap,
                    new Rect(viewx1, 0, viewx2, bitmap.getHeight()),
                    rectTrim, null);
        }


    }

    //draw rect with border
    private void drawRectStroke(Canvas canvas, Rect rect, int color, int colorFocus) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        Paint paintC = new Paint();
        paintC.setStyle(Paint.Style.STROKE);
        paintC.setColor(colorFocus);
        paintC.setStrokeWidth(2);
        canvas.drawRect(rect, paint);
        canvas.drawRect(rect, paintC);

    }

    //draw rect
    private void drawRect(Canvas canvas, Rect rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect, paint);


    }

    //draw circle
    private void drawCircle(Canvas canvas, int x, int y, int rad, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, rad, paint);
    }

    //draw text
    public void drawText(Canvas canvas, String text, int textSize, int cx, int cy, int colorText) {
        // text
        Paint paint = new Paint();
        paint.setColor(colorText);
        paint.setTextSize(textSize);
        canvas.drawText(text, cx, cy, paint);
    }

    //touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xTouch = event.getX();
        float yTouch = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(xTouch, yTouch);
                break;
            case MotionEvent.ACTION_UP:
                onTouchEnd(xTouch, yTouch);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(xTouch, yTouch);
                break;

        }
        // Returning true for every action keeps this view receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    //touch start
    public void onTouchStart(float x, float y) {
        startTouch = new PointF(x, y);
        // Each touch starts as a scroll and becomes a trim drag only when it lands in a handle hit
        // box; the start box is tested first, so where the boxes overlap the start handle wins.
        dragMode = DragMode.SCROLL;
        if (mode == ViewMode.TRIM && rectTrimStart != null){
            // rectTrimStart and rectTrimEnd are set only by drawTrimmer, so before the first TRIM
            // draw a touch only scrolls.
            if(rectTrimStart.contains((int)x,(int)y)){
                dragMode = DragMode.TRIMSTART;
                trimTemp = mediaList.get(trimIndex).getStartTrim();
            }else if (rectTrimEnd.contains((int)x,(int)y)){
                dragMode = DragMode.TRIMEND;
                trimTemp = mediaList.get(trimIndex).getEndTrim();

            }
        }
        // The callback is called without a null check, so setCallback must come before the first
        // touch.
        startTouchTime = currentTime;
        callback.onSeekStart(startTouchTime);

    }

    //touch move
    public void onTouchMove(float x, float y) {
        if (dragMode == DragMode.SCROLL) {
            // Dragging right moves back in time: with a 1200 px view, a 120 px drag to the right
            // lowers currentTime by 6000 ms from its value at touch start.
            currentTime = startTouchTime - (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x));
            if (currentTime < 0) {
                currentTime = 0;
            }
        }else if(dragMode == DragMode.TRIMSTART){
            long leftTrim = (trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x)));
            // The start trim is clamped between 0 and the end trim.
            if (leftTrim >= 0) {
                mediaList.get(trimIndex).setStartTrim(Math.min(leftTrim, mediaList.get(trimIndex).getEndTrim()));
            } else {
                mediaList.get(trimIndex).setStartTrim(0);
            }
        }else if(dragMode == DragMode.TRIMEND){
            long rightTrim = (trimTemp + (long) (((float) timeFullWidth / viewWidth) * (x - startTouch.x)));
            // The end trim is clamped between the start trim and the file duration.
            if (rightTrim <= mediaList.get(trimIndex).getFileDurationMs()) {
                mediaList.get(trimIndex).setEndTrim(Math.max(rightTrim, mediaList.get(trimIndex).getStartTrim()));
            } else {
                mediaList.get(trimIndex).setEndTrim(mediaList.get(trimIndex).getFileDurationMs());
            }
        }
    }


    public void onTouchEnd(float x, float y) {


        // Reports the final cursor time so the callback can seek to it.
        callback.onSeekEnd(currentTime);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for every time-to-pixel conversion in drawing and touch handling.
        viewWidth = w;
        viewHeight = h;

    }

    /**
     * Moves the centre cursor; the new time shows on the next draw.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;

    }

    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    /**
     * Stores the caller's list itself, so trim drags change the caller's VideoMedia objects and
     * trimIndex must stay a valid index into it.
     */
    public void setMediaList(List<VideoMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFilterUsedList(List<GlitchFilter> filterUsedList) {
        this.filterUsedList = filterUsedList;
    }

    public ViewMode getMode() {
        return mode;
    }

    public void setFilterUsedTemp(GlitchFilter filterUsedTemp) {
        this.filterUsedTemp = filterUsedTemp;

    }

    /**
     * Set on each touch start and read by onTouchMove to decide whether a drag scrolls or moves a
     * trim point.
     */
    public enum DragMode {

        TRIMSTART(0),
        TRIMEND(0),
        SCROLL(1);
        private final int mode;

        DragMode(int mode) {
            this.mode = mode;
        }
    }

    public enum ViewMode {


        EFFECT(0),
        FILTER(1),
        TRIM(2),
        MUSIC(3);

        private final int mode;

        ViewMode(int typeEdit) {
            this.mode = typeEdit;
        }
    }
}
