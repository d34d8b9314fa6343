/*
 * Runs an editor screen for one video passed in the launching intent's "uri" extra. The video
 * plays through an ExoPlayer drawn by a GPU view with a glitch shader filter, and the user can
 * hold effect buttons to record timed effect spans, trim, pick an output aspect ratio and a colour
 * filter, and add a music track. A single-thread scheduler sends a message to the main-thread
 * handler every 10 ms. That handler keeps playback inside the trim window, moves the timeline
 * cursor and sets the shader's parameters, either from the effect being held or from the recorded
 * span list, which the timeline view shares. Saving passes the same trim, scale, filter type and
 * spans to an Mp4Composer whose per-frame callback reapplies the spans to a separate filter, then
 * opens a playback screen. Setup in onCreate runs only when the intent carries extras.
 */
package com.sybenor.VideoMaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.Ads.Full_Screen_Ads;
import com.seldazo.videos.FillMode;
import com.seldazo.videos.VideoRotation;
import com.seldazo.videos.composer.Mp4Composer;
import com.seldazo.videos.filter.FilterGl;
import com.sybenor.VideoMaker.audio.AudioContent;
import com.sybenor.VideoMaker.audio.AudioItemFragment;
import com.sybenor.VideoMaker.config.GlitchAspectRatio;
import com.sybenor.VideoMaker.config.GlitchFilter;
import com.sybenor.VideoMaker.config.VideoMedia;
import com.sybenor.VideoMaker.customview.GlitchTimelineViewCallbackImplementation;
import com.sybenor.VideoMaker.customview.GlitchVideoTimelineView;
import com.sybenor.VideoMaker.filter.FilterTypes;
import com.sybenor.VideoMaker.filter.GlitchCurve;
import com.sybenor.VideoMaker.filter.GlitchCurve2;
import com.sybenor.VideoMaker.filter.GlitchGpuFilter;
import com.sybenor.VideoMaker.filter.GlitchLine;
import com.sybenor.VideoMaker.filter.GlitchLineMove;
import com.sybenor.VideoMaker.filter.GlitchSquare;
import com.sybenor.VideoMaker.filter.GlitchSquare2;
import com.sybenor.VideoMaker.player.GPUPlayerView;
import com.sybenor.VideoMaker.uicode.FilterButtonCallback;
import com.sybenor.VideoMaker.uicode.FilterVideo;
import com.sybenor.VideoMaker.uicode.RatioButtonCallback;
import com.sybenor.VideoMaker.uicode.RatioSetVideo;
import com.sybenor.VideoMaker.uicode.TrimVideo;
import com.sybenor.VideoMaker.uicode.VfxButtonCallback;
import com.sybenor.VideoMaker.uicode.VfxEffect;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rennonex.glitchvideophoto.Music.SelectMusicActivity;
import com.rennonex.glitchvideophoto.My_Creation.VideoPlay_Activity;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.StartActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements VfxButtonCallback, RatioButtonCallback, FilterButtonCallback, AudioItemFragment.OnListFragmentInteractionListener {
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static MainActivity mainActivity;
    public ProgressBar progressBarDownload;
    public TextView progressTextDownload;
    public GlitchGpuFilter glitchGpuFilter;
    /**
     * Span being recorded while an effect button is held. It is idle at type 0 with start and end
     * -1, and the same object is handed to the timeline view so it can draw the growing span.
     */
    public GlitchFilter filterUsedTemp;
    public GlitchVideoTimelineView timelineView;
    public SimpleExoPlayer mPlayer;
    /**
     * Save progress as a percentage from 0 to 100, written by the composer's progress callback and
     * shown by the handler's what==3 branch.
     */
    public int progressSave = 0;
    public String fileSavePath;

    /**
     * Repeating task whose `what` picks the handler branch: 1 for preview ticks, 3 while a save is
     * running or its overlay is still shown.
     */
    public UpdateTask updateTask;
    /**
     * Measured size of the top layout; 0 until the first layout pass, and chooseAspect only
     * resizes the preview once maxWidth is above 0.
     */
    public int maxWidth;
    public int maxHeight;
    public Handler mHandler;
    /**
     * True while the composer runs; it blocks the back button and the preview branch of the tick
     * handler.
     */
    public boolean isSaving;
    public LinearLayout layout;
    private GlitchTimelineViewCallbackImplementation timelineViewCallbackImplementation;
    /**
     * Output crop factors from calculateScale; each lies in (0, 1] and at most one of the two is
     * below 1.
     */
    private float scaleX;
    private float scaleY;

    private Uri audioPath;
    private Uri videoPath;
    private GPUPlayerView preview;

    private SimpleExoPlayer mPlayerCustomAudio;
    private SimpleExoPlayer mPlayerPreviewAudio;
    private ImageButton lastPlayButton;
    private ProgressBar progressBarConvert;
    private TextView progressTextConvert;
    private FilterGl glFilter;
    /**
     * Target width divided by target height, used to size the preview.
     */
    private double outRatio;

    public boolean downloadInProgress = false;


    private int widthSrc;
    private int heightSrc;
    private String MIME_TYPE;


    private Context context = this;
    /**
     * Player content position in ms when the held effect was released.
     */
    private long endEffectTime=0;
    int filterType = 0;

    /**
     * Tick scheduler; shut down in onPause and replaced in onResume.
     */
    private ScheduledExecutorService mUpdater;
    public boolean isEffectPressed = false;
    /**
     * Remembers that pressing an effect started playback, so releasing it pauses again.
     */
    private boolean isEffectPressedWhenPaused = false;
    private int layoutWidth = 0;
    List<VideoMedia> mediaList = new ArrayList<VideoMedia>();
    /**
     * Recorded effect spans in the order they were added; lookups scan from the end, so a later
     * span wins where spans overlap.
     */
    private List<GlitchFilter> filterUsedList;
    private long startEffectTime = 0;
    /**
     * Target output size in pixels, overwritten in onCreate by the 1:1 ratio choice and later by
     * chooseRatio.
     */
    private int theight=720,twidth=720;
    /**
     * Effect type currently held, or 0 once released.
     */
    public int typeEffectPressed = 1;
    private MediaCodec encoder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle =getIntent().getExtras();
        mainActivity = this;

        if(bundle!=null) {
            // The extra is parsed as a URI and is used both for the preview player and for the
            // metadata read below.
            videoPath =Uri.parse(bundle.getString("uri"));
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(MainActivity.this, videoPath);

            // With no time argument this returns a representative frame; its pixel size gives the
            // source width and height used by all ratio and scale maths.
            Bitmap frame = mediaMetadataRetriever.getFrameAtTime();

            widthSrc = frame.getWidth();
            heightSrc = frame.getHeight();

            // The filter and the preview view must exist before chooseAspect, which writes scale
            // factors into the filter and the target size into the view.
            glitchGpuFilter = new GlitchGpuFilter(this);
            preview = findViewById(R.id.videoPreview);

            //Ratio related
            chooseAspect(GlitchAspectRatio.RatioChoice.r_1_1);

            // Duration in ms must be read before the retriever is released; it becomes both the
            // end trim and the file duration.
            long videoDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A single media entry is created, and the rest of the class reads its trim bounds
            // through mediaList.get(0).
            mediaList.add(new VideoMedia(MainActivity.this, UUID.randomUUID().toString())
                    .setFilePath(videoPath)
                    .setStartTimeLine(0)
                    .setStartTrim(0)
                    .setEndTrim(videoDuration)
                    .setFileDurationMs(videoDuration)
                    .setIcon(getIconBitmap(frame))
                    .init());
            frame.recycle();

            // Empty span list plus an idle temporary span (type 0, times 0) shared with the
            // timeline view below.
            filterUsedList = new ArrayList<GlitchFilter>();
            filterUsedTemp = new GlitchFilter(0,0,0);

            // Three players: the video, an optional soundtrack kept in step with the video, and a
            // separate player for trying out tracks in the audio picker.
            mPlayer = new SimpleExoPlayer.Builder(this).build();
            mPlayerCustomAudio = new SimpleExoPlayer.Builder(this).build();
            mPlayerPreviewAudio = new SimpleExoPlayer.Builder(this).build();

            MediaSource mediaSource = new ProgressiveMediaSource.
                    Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.rennonex.glitchvideophoto"))).
                    createMediaSource(videoPath);
            // Preparing and then calling playAll starts the preview as soon as the screen opens.
            mPlayer.prepare(mediaSource);
            playAll();

            //timelineview
            timelineView = findViewById(R.id.timelineView);
            timelineView.setMediaList(mediaList);
            timelineView.setFilterUsedList(filterUsedList);
            timelineView.setFilterUsedTemp(filterUsedTemp);
            // The timeline callback starts with no audio player; addAudio supplies the soundtrack
            // player later.
            timelineViewCallbackImplementation = new GlitchTimelineViewCallbackImplementation(mPlayer, null);
            timelineView.setCallback(timelineViewCallbackImplementation);
            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);

            //filter related
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setType(FilterTypes.NONE.getType());
            glitchGpuFilter.setFilterType(0);

            preview.setSimpleExoPlayer(this.mPlayer);
            preview.setGlFilter(glitchGpuFilter);

            //get topvert width and height
            layout = findViewById(R.id.topvert);
            ViewTreeObserver vto = layout.getViewTreeObserver();
            // The listener removes itself on its first call, so the top layout is measured once.
            // The earlier 1:1 chooseAspect call ran before this, so the preview is only resized on
            // later ratio changes.
            vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    maxWidth  = layout.getMeasuredWidth();
                    maxHeight = layout.getMeasuredHeight();
                }
            });

            findViewById(R.id.saveButton).setOnClickListener((view->saveVideo()));
            findViewById(R.id.musicButton).setOnClickListener(view -> startActivityForResult(new Intent(this, SelectMusicActivity.class), 1));

            // Tapping the preview toggles playback; pausing also shows the play button overlay.
            preview.setOnClickListener(view -> {
                if(mPlayer.isPlaying()) {
                    pauseAll();
                    findViewById(R.id.playButton).setVisibility(View.VISIBLE);
                }else {
                    // Rewinds both players to 0 rather than to the start trim; the next tick then
                    // seeks them forward to the start trim.
                    if (mPlayer.getPlaybackState()==Player.STATE_ENDED || mPlayer.getContentPosition()>mediaList.get(0).getEndTrim()) {
                        mPlayer.seekTo(0);
                        mPlayerCustomAudio.seekTo(0);
                    }
                    playAll();
                }
            });

            findViewById(R.id.hideDownloadInBackground).setOnClickListener((view->{ hideDownloadInBackground(); }));


            //filter bottomnavigation related
            VfxEffect.generate(MainActivity.this,MainActivity.this);
            BottomNavigationView nav = findViewById(R.id.bottomNavEdit);

            // Each tab builds its own panel through a static generate helper and sets the timeline
            // mode. Only the trim tab uses TRIM mode, and textView2 is visible only on the VFX
            // tab.
            nav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.bitem_filter:
                            FilterVideo.generate(MainActivity.this,MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            return true;
                        case R.id.bitem_trim:
                            TrimVideo.generate(MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.TRIM);
                            findViewById(R.id.textView2).setVisibility(View.GONE);
                            return true;
                        case R.id.bitem_vfx:
                            VfxEffect.generate(MainActivity.this,MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                            findViewById(R.id.textView2).setVisibility(View.VISIBLE);

                            return true;
                        case R.id.bitem_ratio:
                            RatioSetVideo.generate(MainActivity.this,MainActivity.this);
                            timelineView.setMode(GlitchVideoTimelineView.ViewMode.EFFECT);
                            findViewById(R.id.textView2).setVisibility(View.GONE);

                            return true;
                    }
                    // Items with other ids are still reported as handled.
                    return true;
                }
            });

            findViewById(R.id.backButton).setOnClickListener((view->{ goBack(); }));

            progressBarDownload = findViewById(R.id.progressBarDownload);
            progressTextDownload = findViewById(R.id.progressTextDownload);

            // The handler must exist before startThread, because the scheduled task sends its
            // messages to mHandler.
            setHandler();
            startThread();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("eeeeeeeeeeeeeeee", "onActivityResult............."+"   ");
        // The request and result codes are not checked. Whenever any started activity returns and
        // a temp.m4a file exists in the audio temp directory, it is loaded as the soundtrack after
        // stopping the picker's preview audio.
        File file = new File(StartActivity.TEMP_DIRECTORY_AUDIO, "temp" + ".m4a");
        if (file.exists()){
            Log.e("eeeeeeeeeeeeeeee", "onActivityResult............."+"file.exists()   "+file);
            mPlayerPreviewAudio.setPlayWhenReady(false);
            addAudio(Uri.fromFile(file));
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Hides the download overlay without stopping the download; onFinishDownload still adds the
     * track when it ends.
     */
    private void hideDownloadInBackground() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
    }

    private void showDownloadInForeground() {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
    }

    public Uri getRawUri(String videoName) {
        // On Android pathSeparator is ":" and separator is "/", so this gives
        // "android.resource://<package>/raw/<name>".
        return Uri.parse("android.resource" + File.pathSeparator + File.separator + File.separator + this.getPackageName() + "/raw/" + videoName);
    }

    /**
     * Shows the blocking download overlay from 0 %, then runs DownloadAudio on a remote address
     * built from the track name plus ".m4a". Progress updates the bar, and on finish the overlay
     * is hidden; a non-empty path is loaded as the soundtrack, while an empty string adds nothing.
     */
    public void downloadAudio(String audioTrackName) {
        findViewById(R.id.downloadAudioLoadingView).setVisibility(View.VISIBLE);
        findViewById(R.id.downloadAudioLoadingView).setClickable(true);

        progressBarDownload.setProgress(0);
        progressTextDownload.setText("0 %");

        downloadInProgress = true;

        DownloadAudio downloadAudio = new DownloadAudio(new DownloadAudio.Callback() {
            @Override
            public void onProgressDownload(int progress) {
                progressBarDownload.setProgress(progress);
                progressTextDownload.setText(progress+" %");
            }

            @Override
            public void onFinishDownload(String fileExternalStorage) {
                downloadInProgress = false;
                findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
                if (!fileExternalStorage.isEmpty()) {
                    addAudio(Uri.fromFile(new File(fileExternalStorage)));
                }
            }
        });
        String urlTemp = "https://github.com/audio-owner/freeroyaltymusic2/blob/master/"+audioTrackName+".m4a?raw=true";
        downloadAudio.execute(urlTemp,audioTrackName);
    }

    /**
     * Opening or closing the audio picker pauses the editor players; closing also stops the
     * picker's preview player.
     */
    public void showAudioFragmentParent() {
        pauseAll();
    }

    public void hideAudioFragmentParent() {
        pauseAll();
        mPlayerPreviewAudio.setPlayWhenReady(false);
    }

    /**
     * Only makes the download bar visible; no dialog is created.
     */
    public void createProgressDialog(){
        progressBarDownload.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the soundtrack. It prepares the audio player, registers it with the timeline
     * callback, mutes the video player (volume is not restored elsewhere here), seeks both players
     * to the start trim so they begin together, and resumes playback.
     */
    public void addAudio(Uri audioPath) {
        this.audioPath = audioPath;

        MediaSource mediaSource = new ProgressiveMediaSource.
                Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.rennonex.glitchvideophoto"))).
                createMediaSource(this.audioPath);
        mPlayerCustomAudio.prepare(mediaSource);

        timelineViewCallbackImplementation.setSimpleExoPlayerAudio(mPlayerCustomAudio);
        mPlayer.seekTo(mediaList.get(0).getStartTrim());
        mPlayer.setVolume(0.0f);

        mPlayerCustomAudio.seekTo(mediaList.get(0).getStartTrim());
        playAll();
    }

    /**
     * playAll and pauseAll drive only the video and soundtrack players; the picker's preview
     * player is controlled separately.
     */
    public void playAll(){
        findViewById(R.id.playButton).setVisibility(View.GONE);
        mPlayer.setPlayWhenReady(true);
        mPlayerCustomAudio.setPlayWhenReady(true);
    }

    public void pauseAll(){
        mPlayer.setPlayWhenReady(false);
        mPlayerCustomAudio.setPlayWhenReady(false);
    }

    /**
     * Back is ignored while a save is running; otherwise it asks for confirmation through goBack.
     */
    @Override
    public void onBackPressed() {
        if (!isSaving){
            goBack();
        }
    }

    /**
     * Pauses playback and asks before closing. The positive button finishes the activity and
     * discards all edits, and cancel leaves everything as it was.
     */
    private void goBack() {
        pauseAll();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Are you sure want to close this project?");
        builder.setMessage("Your progress will be lost!");
        builder.setPositiveButton("Close Project",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Sizes the preview from the width alone. A portrait target (twidth < theight) gets height
     * maxWidth and width outRatio*maxWidth, so 9:16 with maxWidth 1080 gives 607x1080. Otherwise
     * width is maxWidth and height is maxWidth/outRatio, so 16:9 gives 1080x607.
     */
    private void setVideoPreviewSize(int maxWidth, int maxHeight) {
        GPUPlayerView preview = findViewById(R.id.videoPreview);
        ViewGroup.LayoutParams layoutparam = preview.getLayoutParams();

        if (twidth < theight){
            layoutparam.width = (int)((outRatio) * maxWidth);
            layoutparam.height = maxWidth;

        }else {
            layoutparam.height = (int)(maxWidth/(outRatio));
            layoutparam.width = maxWidth;
        }

        preview.setLayoutParams(layoutparam);
    }
    /**
     * Keeps the source shape at a fixed 720-pixel height. For example, a 1080x1920 source gives
     * outRatio 0.5625 and twidth (int)(0.5625*720) = 405.
     */
    public void calculateTargetWidthOri (int w, int h) {
            outRatio = ((double)w)/ h;
            theight=720;
            twidth=(int)(outRatio*theight);
    }


    @Override
    public void startAddEffect(int type) {
        if (!mPlayer.isPlaying()) {
            if (mPlayer.getPlaybackState()==Player.STATE_ENDED) {
                mPlayer.seekTo(mediaList.get(0).getStartTrim());
                mPlayerCustomAudio.seekTo(mediaList.get(0).getStartTrim());
            }
            playAll();
            isEffectPressedWhenPaused = true;
        }else{
            isEffectPressedWhenPaused = false;
        }

        startEffectTime = mPlayer.getContentPosition();
        typeEffectPressed = type;
        isEffectPressed = true;

        filterUsedTemp.setFilterType(typeEffectPressed);
        filterUsedTemp.setTimeStart(startEffectTime);
        filterUsedTemp.setTimeEnd(startEffectTime);

    }

    @Override
    public void endAddEffect(int type, float recordTime) {

        endEffectTime = mPlayer.getContentPosition();
        if (recordTime<5) addEffectToList();

        if (isEffectPressedWhenPaused) {
            pauseAll();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        }

        typeEffectPressed = 0;
        isEffectPressed = false;

        filterUsedTemp.setFilterType(0);
        filterUsedTemp.setTimeStart(-1);
        filterUsedTemp.setTimeEnd(-1);

    }

    /**
     * Stores the held type with the start and end positions captured on press and release; lookups
     * use strict bounds, so a span whose end equals its start never matches.
     */
    public void addEffectToList() {
        filterUsedList.add(new GlitchFilter(typeEffectPressed, startEffectTime,endEffectTime));

    }

    @Override
    public void onPause() {
        super.onPause();
        mUpdater.shutdown();
        if (mPlayer.isPlaying()) {
            pauseAll();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        }

    }
    /**
     * Guarded on mPlayer so a second call does nothing. It releases all three players and detaches
     * the GL view first.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            preview.onPause();
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            mPlayerCustomAudio.release();
            mPlayerPreviewAudio.release();
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        preview.onResume();

        // The executor was shut down in onPause, or is the one onCreate started, and is replaced:
        // it must be shut down and nulled here, or it keeps ticking or startThread only logs.
        if (mUpdater != null) {
            mUpdater.shutdown();
        }
        mUpdater = null;
        startThread();

    }
    /**
     * Turns an effect type and a position in ms into shader parameters. Both offsets are first
     * reset to 0, then each branch sets the shader type, often a wave pattern, and offsets that
     * cycle with the position. Several _2 variants reuse the base shader type with different
     * timing. An unknown code changes only the reset offsets.
     */
    public void setFilterByType(GlitchGpuFilter glitchGpuFilter, int typeCode,long currentPosition) {
        glitchGpuFilter.setOffset(0);
        glitchGpuFilter.setOffset2(0);

        if (typeCode == FilterTypes.JITTER.getType()) {
            glitchGpuFilter.setType(FilterTypes.JITTER.getType());
            // A new random wave is generated only when position mod 20 is below 10; at the 10 ms
            // tick rate that is roughly every other tick.
            if (currentPosition % 20 < 10) {
                glitchGpuFilter.setWave(GlitchSquare2.generate());
            }

        }else if (typeCode == FilterTypes.JITTER_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.JITTER.getType());
            if (currentPosition % 50 < 10) {
                glitchGpuFilter.setWave(GlitchSquare2.generate());
            }
                glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));

        }else if (typeCode == FilterTypes.LINES.getType()) {
            glitchGpuFilter.setType(FilterTypes.LINES.getType());
            glitchGpuFilter.setWave(GlitchLine.generate());
            // The offset stays small: position 2500 gives 500/10000 = 0.05, and the value never
            // reaches 0.1.
            glitchGpuFilter.setOffset(((currentPosition % 1000)/10000.0f));

        }else if (typeCode == FilterTypes.LINE_WAVES.getType()) {
            glitchGpuFilter.setType(FilterTypes.LINE_WAVES.getType());
            glitchGpuFilter.setWave(GlitchLineMove.generate());
            // Two cycles of 3 s and 0.5 s; position 3750 gives offset 750/3000 = 0.25 and offset2
            // 250/500 = 0.5.
            glitchGpuFilter.setOffset(((currentPosition % 3000)/3000.0f));
            glitchGpuFilter.setOffset2(((currentPosition % 500)/500.0f));

        }else if (typeCode == FilterTypes.VHS.getType()) {
            glitchGpuFilter.setType(FilterTypes.VHS.getType());
            glitchGpuFilter.setOffset(((currentPosition % 3000)/3000.0f));

        }else if (typeCode == FilterTypes.VHS_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.VHS.getType());
            glitchGpuFilter.setOffset(((currentPosition % 3000)/3000.0f));
            // Within each 60 ms window, the first 30 ms switch the shader type to 100 instead of
            // VHS.
            if (currentPosition % 60 < 30) {
                glitchGpuFilter.setType(100);
            }

        }else if (typeCode == FilterTypes.SOUL.getType()) {
            glitchGpuFilter.setType(FilterTypes.SOUL.getType());
            // Offset runs from 1 to 1.5 and offset2 from 0.25 down toward 0 over each 500 ms;
            // position 250 gives 1.25 and 0.125.
            float offset = ((currentPosition % 500)/500.0f);
            glitchGpuFilter.setOffset(1 + offset/2);
            glitchGpuFilter.setOffset2((1 - offset)/4);

        }else if (typeCode == FilterTypes.HBEAT.getType()) {
            glitchGpuFilter.setType(FilterTypes.HBEAT.getType());
            // Triangle wave over 500 ms. Position 0 gives 0.5, so offset 1.05 and offset2 1.0;
            // position 250 gives 0, so offset 1.0 and offset2 1.05.
            float offset = Math.abs(250 - currentPosition % 500)/500.0f;
            glitchGpuFilter.setOffset(1+offset/10);
            glitchGpuFilter.setOffset2(1+Math.abs(0.5f - offset)/10);

        }else if (typeCode == FilterTypes.HBEAT_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.HBEAT.getType());
            float offset = 0;
            long c = currentPosition % 1000;

            // Only the first half of each second moves. c=100 gives 25/125 = 0.2, so offset 1.02
            // and offset2 1.03. c=300 gives -175/125 = -1.4, so offset 0.86 and offset2 1.19. At
            // c=250 or c from 500 on, the offset is 0.
            if (c > 250 && c < 500) {
                offset = -Math.abs(125 - c);
            }else if (c < 250) {
                offset = Math.abs(125 - c);
            }
            offset = offset/125.0f;
            glitchGpuFilter.setOffset(1+offset/10);
            glitchGpuFilter.setOffset2(1+Math.abs(0.5f - offset)/10);

        }else if (typeCode == FilterTypes.CURVES.getType()) {
           glitchGpuFilter.setType(FilterTypes.CURVES.getType());
           glitchGpuFilter.setWave(GlitchCurve2.generate());
           float offset = ((currentPosition % 1000)/1000.0f);
            glitchGpuFilter.setOffset(offset);
            glitchGpuFilter.setOffset2(offset);

        }else if (typeCode == FilterTypes.CURVES_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.CURVES_2.getType());
            glitchGpuFilter.setWave(GlitchCurve.generate());
            float offset = ((currentPosition % 1000)/1000.0f);
            glitchGpuFilter.setOffset(offset);
            glitchGpuFilter.setOffset2(offset);

        }else if (typeCode == FilterTypes.WHITES.getType()) {
            glitchGpuFilter.setType(FilterTypes.WHITES.getType());
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));
            glitchGpuFilter.setOffset2(0.1f);
            // A fresh random value on every call makes the pattern change on each 10 ms tick.
            glitchGpuFilter.setRandom1((float) Math.random());

        }else if (typeCode == FilterTypes.WHITES_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.WHITES_2.getType());
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));
            glitchGpuFilter.setOffset2(0.1f);
            glitchGpuFilter.setRandom1((float) Math.random());

        }else if (typeCode == FilterTypes.SHAKE.getType()) {
            glitchGpuFilter.setType(FilterTypes.SHAKE.getType());
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));
            glitchGpuFilter.setOffset2(0.1f);
            // Random value in [-0.1, 0.1), drawn anew each tick.
            glitchGpuFilter.setRandom1(((float) Math.random())*.2f-.1f);

        }else if (typeCode == FilterTypes.SHAKE_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.SHAKE_2.getType());
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));
            glitchGpuFilter.setOffset2(0.1f);
            glitchGpuFilter.setRandom1(((float) Math.random())*.2f-.1f);

        }else if (typeCode == FilterTypes.OLD_CINEMA.getType()) {
            glitchGpuFilter.setType(FilterTypes.OLD_CINEMA.getType());
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));
            glitchGpuFilter.setOffset2(0.1f);
            glitchGpuFilter.setRandom1(((float) Math.random())*.2f-.1f);

        }else if (typeCode == FilterTypes.OLD_CINEMA_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.OLD_CINEMA_2.getType());
            glitchGpuFilter.setWave(GlitchSquare.generate());
            glitchGpuFilter.setOffset(((currentPosition % 1000)/1000.0f));
            glitchGpuFilter.setOffset2(0.1f);
            glitchGpuFilter.setRandom1(((float) Math.random())*.2f-.1f);

        }else if (typeCode == FilterTypes.LEAK.getType()) {
            glitchGpuFilter.setType(FilterTypes.LEAK.getType());
            long offset = 0;
            long c = currentPosition % 4000;

            // Triangle over 4 s rising from 0 to 1 and back. Position 1000 gives 0.5, position
            // 2000 gives 1.0 and position 3000 gives 0.5.
            if (c < 2000) {
                offset = c;
            }else if (c < 4000) {
                offset = 4000 - c;
            }

            glitchGpuFilter.setOffset(offset/2000.0f);
        }else if (typeCode == FilterTypes.LEAK_2.getType()) {
            glitchGpuFilter.setType(FilterTypes.LEAK_2.getType());
            long offset = 0;
            long c = currentPosition % 4000;

            if (c < 2000) {
                offset = c;
            }else if (c < 4000) {
                offset = 4000 - c;
            }

            glitchGpuFilter.setOffset(offset/2000.0f);
        }

    }

    /**
     * Resets the shader to NONE, then scans spans from the newest down. The first span whose start
     * and end strictly surround the position applies its type, so at exactly a span's start or end
     * no effect shows unless another span covers it.
     */
    public void setFilterByTime(GlitchGpuFilter glitchGpuFilter, long currentPosition) {

        glitchGpuFilter.setType(FilterTypes.NONE.getType());
        for(int i = filterUsedList.size()-1; i >= 0; i--) {
            GlitchFilter filter = filterUsedList.get(i);

            if (currentPosition > filter.getTimeStart() && currentPosition < filter.getTimeEnd()) {
                setFilterByType(glitchGpuFilter, filter.getFilterType(),currentPosition);
                break;
            }
        }
    }


    private void setHandler() {
        // One handler serves both tick kinds. what==1 drives playback preview and is skipped while
        // saving; what==3 shows save progress and, once saving has ended, hides the save overlay
        // and switches the task back to 1. Every message redraws the timeline.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg){
                if (mPlayer!=null && msg.what==1 && !isSaving){
                    // Trim enforcement and effect updates run only while the video is playing, so
                    // a paused preview keeps its last shader state.
                    if(mPlayer.isPlaying()) {

                        // Playing before the start trim jumps both players to it; playing past the
                        // end trim pauses and shows the play button.
                        if (mPlayer.getContentPosition()<mediaList.get(0).getStartTrim()){
                            mPlayer.seekTo(mediaList.get(0).getStartTrim());
                            mPlayerCustomAudio.seekTo(mediaList.get(0).getStartTrim());
                        }
                        if (mPlayer.getContentPosition()>mediaList.get(0).getEndTrim()){
                            pauseAll();
                            findViewById(R.id.playButton).setVisibility(View.VISIBLE);

                        }


                        timelineView.setCurrentTime(mPlayer.getCurrentPosition());
                        if (isEffectPressed) {

                            setFilterByType(glitchGpuFilter, typeEffectPressed, mPlayer.getCurrentPosition());
                            // Extending the temporary span's end each tick lets the timeline draw
                            // the effect as it is being recorded.
                            filterUsedTemp.setTimeEnd(mPlayer.getCurrentPosition());

                        }else{
                            setFilterByTime(glitchGpuFilter, mPlayer.getCurrentPosition());
                        }
                    }
                }

                if (msg.what==3){
                    if (!isSaving && findViewById(R.id.saveLoadingView).getVisibility()==View.VISIBLE){
                        findViewById(R.id.saveLoadingView).setVisibility(View.GONE);
                        updateTask.setWhat(1);
                    }

                    if (isSaving) {
                        ((TextView) findViewById(R.id.progressText)).setText(progressSave+"%");
                        ((ProgressBar) findViewById(R.id.progressBarSave)).setProgress(progressSave);
                    }
                }

                timelineView.invalidate();
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Starts ticking only when no executor exists; otherwise it just logs. Both the first run and
     * the period are 10 ms. The task object is kept, so its what value survives pause and resume.
     */
    private void startThread() {
        if (mUpdater == null) {
            mUpdater = Executors.newSingleThreadScheduledExecutor();
            if (updateTask==null) {
                updateTask = new UpdateTask(1);
            }
            mUpdater.scheduleAtFixedRate(updateTask, 10, 10, TimeUnit.MILLISECONDS);
        } else {
            Log.e(getClass().getSimpleName(), "Another executor is still active");
        }
    }

    private void startThreadSave() {



    }

    /**
     * Runs on the executor thread and only posts a message; all view and player work happens in
     * the main-thread handler.
     */
    private class UpdateTask implements Runnable {
        int what = 1;

        UpdateTask(int what){
            this.what = what;
        }

        public void setWhat(int what){
            this.what = what;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(what);
        }
    }




    /**
     * Applies a ratio picked in the ratio panel to both the preview and the values later used for
     * saving.
     */
    @Override
    public void chooseRatio(GlitchAspectRatio.RatioChoice choice) {
        chooseAspect(choice);
    }

    @Override
    public void changeFilter(int filterType) {
        glitchGpuFilter.setFilterType(filterType);
        this.filterType = filterType;

    }

    @Override
    public void audioFragmentOnUseButtonClicked(AudioContent.AudioItem item) {
        mPlayerPreviewAudio.setPlayWhenReady(false);
        hideAudioFragmentParent();
        if ("library".equals(item.type)) {

            downloadAudio(item.id);

        }else{
            addAudio(item.uri);
            progressBarDownload.setProgress(100);
        }
    }

    @Override
    public void audioFragmentOnPlayButtonClicked(AudioContent.AudioItem item, ImageButton b) {

        if (lastPlayButton==b) {
            lastPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
            mPlayerPreviewAudio.setPlayWhenReady(false);
            lastPlayButton = null;
        }else{
            if (lastPlayButton!=null) lastPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_play));
            lastPlayButton = b;
            lastPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_pause));

            pauseAll();
            MediaSource mediaSource;
            if (item.type.equals("library")) {
                String videoURL = "https://"+"www.youtube.com"+"/audiolibrary_download?vid="+item.id;

                mediaSource = new ProgressiveMediaSource.
                        Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.rennonex.glitchvideophoto")), new DefaultExtractorsFactory()).
                        createMediaSource(Uri.parse(videoURL));

            }else{
                mediaSource = new ProgressiveMediaSource.
                        Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.rennonex.glitchvideophoto"))).
                        createMediaSource(item.uri);
            }
            mPlayerPreviewAudio.prepare(mediaSource);

            mPlayerPreviewAudio.setPlayWhenReady(true);
        }
    }

    @Override
    public void audioFragmentOnCloseButtonClicked() {
        hideAudioFragmentParent();
    }


    /**
     * Export flow: pause, show the blocking save overlay, set isSaving and switch ticks to what 3
     * so they show progress instead of driving the preview. A separate filter instance keeps
     * preview state apart from export, and it gets the same crop scale and colour filter. The
     * composer writes a trimmed video at the target size with the chosen soundtrack to a
     * timestamp-named file.
     */
    private void saveVideo() {
        pauseAll();

        findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        findViewById(R.id.saveLoadingView).setVisibility(View.VISIBLE);
        Full_Screen_Ads.refreshAd(MainActivity.this,(FrameLayout) findViewById(R.id.fb_banner), 220);

        findViewById(R.id.saveLoadingView).setClickable(true);
        isSaving = true;
        updateTask.setWhat(3);


        final File myDir = StartActivity.location;
        myDir.mkdirs();
        // Create a media file name
        final File file = new File(myDir, generateFileName());
        // Stored in a field so the completion callback can pass the output path to the playback
        // screen.
        fileSavePath = file.getAbsolutePath();
        final GlitchGpuFilter glitchGpuFilterSave = new GlitchGpuFilter(MainActivity.this);

        glitchGpuFilterSave.setScaleX(scaleX);
        glitchGpuFilterSave.setScaleY(scaleY);
        glitchGpuFilterSave.setType(1);
        glitchGpuFilterSave.setFilterType(filterType);

        Uri uri = Uri.fromFile(new File(String.valueOf(videoPath)));


        new Mp4Composer(uri, file.getAbsolutePath(),MainActivity.this,audioPath)
                .size(twidth, theight)
                .fillMode(FillMode.NOSCALE)
                .rotation(VideoRotation.NORMAL)
                .filter(glitchGpuFilterSave)
                .trim (mediaList.get(0).getStartTrim(), mediaList.get(0).getEndTrim())
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {
                        Log.e("eeeeeeeeeeeeeeeeee", "savevideo......."+"onProgress........d......."+"   " + progress);
                        // Fractional progress from 0 to 1 becomes the percentage the what==3 tick
                        // displays.
                        progressSave = (int) (progress*100);
                    }

                    @Override
                    public void onProgress(long progress) {
                        Log.e("eeeeeeeeeeeeeeeeee", "savevideo......."+"onProgress......1111111111........."+"   " + progress);

                        // The position is divided by 1000 before being matched against span times
                        // recorded from player positions in ms, so the export shows the same
                        // effects at the same places as the preview.
                        setFilterByTime(glitchGpuFilterSave, progress/1000);
                    }

                    @Override
                    public void onCompleted() {
                        Log.e("eeeeeeeeeeeeeeeeee", "savevideo......."+"onCompleted..............."+"   ");
                        // Clearing isSaving lets the next what==3 tick hide the save overlay and
                        // return ticks to preview mode; the cancel and failure paths clear it as
                        // well.
                        isSaving = false;

                        Intent intent = new Intent(MainActivity.this, VideoPlay_Activity.class);
                        intent.putExtra("pathVideo",fileSavePath);
                        intent.putExtra("key",2);
                        startActivity(intent);
                        Log.d("AASSAVE", "complete save");
                    }

                    @Override
                    public void onCanceled() {
                        Log.e("eeeeeeeeeeeeeeeeee", "savevideo......."+"onCanceled..............."+"   ");
                        isSaving = false;
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        Log.e("eeeeeeeeeeeeeeeeee", "savevideo......."+"onFailed..............."+"   "+exception);
                        isSaving = false;
                    }
                })
                .start();

    }

    /**
     * Fourteen digits from the local time, down to the second, followed by ".mp4".
     */
    private static String generateFileName() {
        SimpleDateFormat df=new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate=df.format(new Date());

        return strDate + ".mp4";
    }

    /**
     * Works out how much of the source fits the output shape. A 1920x1080 source into 1:1 has
     * video ratio 1.78 > 1, so scaleY = 1/1.78 = 0.5625. A 1080x1920 source into 1:1 gives scaleX
     * = 0.5625. Equal ratios leave both at 1.
     */
    public void calculateScale(Size videoSize, Size outVideoSize){
        scaleX=1;
        scaleY=1;

        double outputRatio = ((double)outVideoSize.getWidth()) / outVideoSize.getHeight();
        double videoRatio = ((double)videoSize.getWidth()) / videoSize.getHeight();

        if (videoRatio > outputRatio){
            scaleX=1;
            scaleY=(float)(outputRatio/videoRatio);
        }
        if (outputRatio>videoRatio){
            scaleY = 1;
            scaleX = (float)(videoRatio / outputRatio );

        }


    }

    /**
     * Scales to a height of 50 with the width truncated to keep the aspect. A 1920x1080 frame
     * gives width (int)88.9 = 88, scaled by 88/1920 and 50/1080. The input bitmap is recycled, so
     * only the returned one may be used afterwards.
     */
    public Bitmap getIconBitmap(Bitmap thumb){
        int width = thumb.getWidth();
        int height = thumb.getHeight();

        int smallerSize=50;
        float w = width;
        float h = height;

        float secondWidth=(int)((w/h)*smallerSize);
        float secondHeight=smallerSize;

        float scaleWidth = secondWidth / width;
        float scaleHeight = secondHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                thumb, 0, 0, width, height, matrix, false);
        thumb.recycle();
        return resizedBitmap;
    }

    /**
     * Order matters: the target size is settled first, either from the chosen ratio or from the
     * source shape at 720 high. The crop scale is then computed from it, and both are pushed into
     * the preview filter and the GPU view. The preview layout is resized only after the top layout
     * has been measured.
     */
    private void chooseAspect(GlitchAspectRatio.RatioChoice choice) {

        if(!choice.equals(GlitchAspectRatio.RatioChoice.r_ori))
        {
            Size ratioResolution = GlitchAspectRatio.getResolution(choice);
            twidth = ratioResolution.getWidth();
            theight = ratioResolution.getHeight();
            outRatio = ((double)twidth)/ theight;

        } else {
            calculateTargetWidthOri (widthSrc, heightSrc);
        }

        calculateScale(new Size(widthSrc, heightSrc), new Size(twidth, theight));

        System.out.println("AAS SCALE NYA"+widthSrc+":"+heightSrc+" / "+ twidth +":"+ theight + " / "+ scaleX +":"+ scaleY);

        glitchGpuFilter.setScaleX(scaleX);
        glitchGpuFilter.setScaleY(scaleY);
        preview.setSize(new Size(widthSrc, heightSrc), new Size(twidth, theight));
        if (maxWidth>0){
            setVideoPreviewSize(maxWidth, maxHeight);
        }
    }

    /**
     * Required override with no behaviour.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture){}

}
