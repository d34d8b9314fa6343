/*
 * Plays one saved video whose path arrives in the "pathVideo" intent extra, with a seek bar,
 * elapsed and total time labels, a fading play/pause icon and buttons that share the file to
 * specific apps. A Handler runs a 100 ms Runnable that copies the player position into the labels
 * and seek bar; play events start it, while pause, completion, seek dragging and destroy remove
 * it. The completed flag keeps the Runnable from rescheduling after the clip ends. The "key" extra
 * decides which other screens the home button also closes.
 */
package com.rennonex.glitchvideophoto.My_Creation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Ads.Full_Screen_Ads;
import com.sybenor.RateUS_Dialog;
import com.sybenor.VideoMaker.MainActivity;
import com.rennonex.glitchvideophoto.R;
import com.rennonex.glitchvideophoto.VideoSelectionActivity;

import java.io.File;
import java.util.Random;

/**
 * Acts as its own click, seek-bar and MyVideoView play/pause listener, so all those callbacks
 * share this instance's fields.
 */
public class VideoPlay_Activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListner {

    private static String TAG;
    /**
     * Package names passed to share to aim the send intent at one app, and compared there to pick
     * the not-installed message.
     */
    public static String FACEBOOK = "com.facebook.katana";
    public static String INSTAGRAM = "com.instagram.android";
    public static String TWITTER = "com.twitter.android";
    public static String WHATSAPP = "com.whatsapp";
    public static String YOUTUBE = "com.google.android.youtube";
    ImageView back;
    /**
     * Set true when playback reaches the end; cleared only when a tap starts playback, which lets
     * the ticking Runnable run again.
     */
    private boolean completed;
    LinearLayout facebook;
    LinearLayout insta;
    private ImageView ivPlayPause;
    RelativeLayout homebtn;
    /**
     * Player position in milliseconds, written by the Runnable and by onStopTrackingTouch.
     */
    private int currentPosition;
    private MyVideoView myVideoView;
    private SeekBar videoSeekBar;
    private TextView savedPathView;
    private File videoFile;
    private String videoPath;
    private Long CaptureTime = 0L;
    LinearLayout twitter;
    private TextView tvDuration;
    private TextView tvEndDuration;
    private Handler handler = new Handler();
    /**
     * 1 makes home also finish MyCreation.myCreation, 2 also finishes
     * VideoSelectionActivity.photoSelectionActivity and MainActivity.mainActivity, and any other
     * value, such as the default 0, finishes only this activity.
     */
    private int  openedFrom = 0;
    LinearLayout whatsapp;
    /**
     * Ticks every 100 ms to refresh both time labels and the seek bar. It reschedules itself only
     * while completed is false, so setting completed or removing the callback ends the loop.
     */
    private Runnable runnable = new Runnable() {
        
        public void run() {
            if (!VideoPlay_Activity.this.completed) {
                currentPosition = myVideoView.getCurrentPosition();
                VideoPlay_Activity.this.CaptureTime = VideoPlay_Activity.this.CaptureTime + 100;
                VideoPlay_Activity.this.tvDuration.setText(VideoPlay_Activity.getDuration(VideoPlay_Activity.this.myVideoView.getCurrentPosition()));
                VideoPlay_Activity.this.tvEndDuration.setText(VideoPlay_Activity.getDuration(VideoPlay_Activity.this.myVideoView.getDuration()));
                VideoPlay_Activity.this.videoSeekBar.setProgress(VideoPlay_Activity.this.currentPosition);
                VideoPlay_Activity.this.handler.postDelayed(this, 100);
            }
        }
    };


    /**
     * Values under one second give "00:00". The hours field appears only from one hour up: 65000
     * ms gives "01:05", and 3725000 ms gives totalSeconds=3725, hours=1, minutesInSeconds=120, seconds=5, shown as "01:02:05".
     */
    public static String getDuration(long millis) {
        Integer num = 0;
        if (millis < 1000) {
            return String.format("%02d:%02d", new Object[]{num, num});
        }
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long hoursInSeconds = 3600 * hours;
        long minutesInSeconds = ((totalSeconds - hoursInSeconds) / 60) * 60;
        long seconds = (totalSeconds - hoursInSeconds) - minutesInSeconds;
        if (hours == 0) {
            return String.format("%02d:%02d", new Object[]{
                    Long.valueOf(minutesInSeconds / 60),
                    Long.valueOf(seconds)
            });
        }
        return String.format("%02d:%02d:%02d", new Object[]{
                Long.valueOf(hours),
                Long.valueOf(minutesInSeconds / 60),
                Long.valueOf(seconds)
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creationvideo_play);
        // Must run first: it fills the view fields every later line uses and registers the share
        // buttons' clicks.
        findViewbyIds();

        // The caller must supply "pathVideo"; the file, the player and every share call use this
        // path.
        this.videoPath = getIntent().getStringExtra("pathVideo");
        this.openedFrom = getIntent().getIntExtra("key", 0);
        Log.d("<<<<<<<<<<<<<", "StrVideoPath ::  " + this.videoPath);

        savedPathView.setText(videoPath);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // nextInt(2) yields 0 or 1, so the rating dialog is offered on about half of the openings,
        // and never once the "rateus" preference is true.
        int random = new Random().nextInt(2);
        Log.e("eeeeeeeeeeeeeee","random...........   "+random);

      if (random == 0){
          if (!sp.getBoolean("rateus", false)){
              RateUS_Dialog dialog = new RateUS_Dialog(VideoPlay_Activity.this);
              dialog.show();
          }
      }

        back = findViewById(R.id.back);
        back.setOnClickListener(this::onClick);

        homebtn = findViewById(R.id.homebtn);
        homebtn.setOnClickListener(this::onClick);

        this.videoFile = new File(this.videoPath);
        this.myVideoView.setVideoPath(this.videoPath);
        this.myVideoView.setOnPlayPauseListner(this);
        this.myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                // Starts 100 ms into the clip. The seek bar's maximum becomes the duration in
                // milliseconds, so its progress is in milliseconds, the same unit the Runnable
                // writes.
                mp.seekTo(100);
                VideoPlay_Activity.this.videoSeekBar.setMax(mp.getDuration());
                VideoPlay_Activity.this.progressToTimer(mp.getDuration(), mp.getDuration());
                VideoPlay_Activity.this.tvDuration.setText(VideoPlay_Activity.getDuration(mp.getCurrentPosition()));
                VideoPlay_Activity.this.tvEndDuration.setText(VideoPlay_Activity.getDuration(mp.getDuration()));
            }
        });

        this.findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.myVideoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.videoSeekBar.setOnSeekBarChangeListener(this);

        this.myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                // Setting completed keeps a running tick from reposting, and removeCallbacks drops
                // any queued one; both labels then show the full length.
                VideoPlay_Activity.this.completed = true;
                VideoPlay_Activity.this.handler.removeCallbacks(VideoPlay_Activity.this.runnable);
                VideoPlay_Activity.this.tvDuration.setText(VideoPlay_Activity.getDuration(mp.getDuration()));
                VideoPlay_Activity.this.tvEndDuration.setText(VideoPlay_Activity.getDuration(mp.getDuration()));
            }
        });


        Full_Screen_Ads.small_native(this, findViewById(R.id.fb_banner));
    }

    /**
     * Besides looking up views, registers this activity as click listener for the four share
     * buttons, whose ids lead to share in onClick.
     */
    private void findViewbyIds() {
        myVideoView = findViewById(R.id.MyvideoView);
        tvDuration = findViewById(R.id.tvStartDuration);
        savedPathView = findViewById(R.id.save);
        tvEndDuration = findViewById(R.id.tvEndDuration);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        videoSeekBar = findViewById(R.id.VideoSeekbar);


        twitter  = findViewById(R.id.twitter) ;
        insta    = findViewById(R.id.insta) ;
        whatsapp    = findViewById(R.id.whattsapp) ;
        facebook     = findViewById(R.id.facebook);

        twitter.setOnClickListener(this);
        insta.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        facebook.setOnClickListener(this);
    }

    
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        this.myVideoView.pause();
    }

    
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    /**
     * Play/pause callback registered in onCreate. Removes the ticking Runnable so the labels
     * freeze at the paused position, then fades the play icon in from transparent over 500 ms;
     * setFillAfter keeps it opaque afterwards.
     */
    public void onVideoPause() {
        if (!(this.handler == null || this.runnable == null)) {
            this.handler.removeCallbacks(this.runnable);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlay_Activity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Restarts the ticking loop, then fades the play icon out over 500 ms and marks it INVISIBLE
     * when the fade ends.
     */
    public void onVideoPlay() {
        updateProgressBar();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                VideoPlay_Activity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                VideoPlay_Activity.this.ivPlayPause.setVisibility(View.INVISIBLE);
            }
        });
    }

   
    /**
     * Removing before posting keeps a single loop; without it each play event would add another
     * chain and the labels would update more than once per 100 ms.
     */
    public void updateProgressBar() {
        try {
            this.handler.removeCallbacks(this.runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.runnable, 100);
    }

    public void onClick(View view) {
        // Tapping the video area, the player or the icon toggles playback; starting also clears
        // completed so the Runnable can tick again after the clip has ended.
        switch (view.getId()) {
            case R.id.ClickVideo:
            case R.id.MyvideoView:
            case R.id.ivPlayPause:
                if (!this.myVideoView.isPlaying()) {
                    this.myVideoView.start();
                    this.completed = false;
                    return;
                }
                this.myVideoView.pause();
                return;
            case R.id.homebtn:
                // These finish calls go through static fields holding other activities, so those
                // screens close along with this one.
                if (openedFrom == 1){
                    MyCreation.myCreation.finish();
                }
                if (openedFrom == 2){
                    VideoSelectionActivity.photoSelectionActivity.finish();
                    MainActivity.mainActivity.finish();
                }
                finish();
                return;
            case R.id.back:
                finish();
                return;
            case R.id.facebook:
                share(this, this.videoPath, FACEBOOK);
                return;
            case R.id.insta:
                share(this, this.videoPath, INSTAGRAM);
                return;
            case R.id.twitter:
                share(this, this.videoPath, TWITTER);
                return;
            case R.id.whattsapp:
                share(this, this.videoPath, WHATSAPP);
                return;
            default:
                return;
        }
    }

    
    /**
     * With a package name, first checks for a launch intent: if there is none, toasts a
     * not-installed message, opens the store page for that package and returns without sharing. If
     * the check throws, the error text is toasted and sharing goes ahead. Otherwise, or when
     * packageName is null, it sends the file as a stream with the app name as subject and a
     * promotional line as text, limited to that package when one is given, through a chooser.
     */
    public static void share(Context shareContext, String videoPath, String packageName) {
        String message = null;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        if (packageName != null) {
            try {
                if (shareContext.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                    if (packageName.equals(WHATSAPP)) {
                        message = "WhatsApp have not been installed...";
                    } else if (packageName.equals(INSTAGRAM)) {
                        message = "Instagram have not been installed...";
                    } else if (packageName.equals(FACEBOOK)) {
                        message = "Facebook have not been installed...";
                    } else if (packageName.equals(TWITTER)) {
                        message = "Twitter have not been installed...";
                    }

                    Toast.makeText(shareContext, message, Toast.LENGTH_SHORT).show();
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from any Context, as share is
                    // static and need not receive an Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareContext.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonex.glitchvideophoto\n\n");
                    StringBuilder sb = new StringBuilder();
                    sb.append("market://details?id=");
                    sb.append(packageName);
                    intent.setData(Uri.parse(sb.toString()));
                    shareContext.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(shareContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("*/*");
        shareIntent.putExtra("android.intent.extra.SUBJECT", shareContext.getString(R.string.app_name));
        StringBuilder shareText = new StringBuilder();
        shareText.append("Made this video from ");
        shareText.append("https://play.google.com/store/apps/details?id=com.rennonex.glitchvideophoto\n\n");
        shareIntent.putExtra("android.intent.extra.TEXT", shareText.toString());
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(videoPath)));
        if (packageName != null) {
            // setPackage limits resolution to that one app, so the chooser lists only its matching
            // targets.
            shareIntent.setPackage(packageName);
        }
        shareContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

   
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while the thumb is dragged so a tick can't move the thumb back to the
        // player position.
        this.handler.removeCallbacks(this.runnable);
    }

   
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.runnable);
        // Seeks straight to the progress value, which is in milliseconds because the seek bar's
        // max was set to the duration; the loop restarts only if playback is running.
        this.currentPosition = progressToTimer(seekBar.getProgress(), this.myVideoView.getDuration());
        this.myVideoView.seekTo(seekBar.getProgress());
        if (this.myVideoView.isPlaying()) {
            updateProgressBar();
        }
    }

   
    /**
     * Takes progress as a percentage of totalDuration milliseconds, rounded down to whole seconds.
     * For example, progress=50 and totalDuration=10500 gives 0.5 × 10 = 5, returned as 5000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return ((int) ((progress / 100.0d) * (totalDuration / 1000))) * 1000;
    }

    
    protected void onDestroy() {
        // Stops playback and removes the Runnable before the activity is torn down, so no queued
        // tick reaches a destroyed player.
        this.myVideoView.stopPlayback();
        this.handler.removeCallbacks(this.runnable);
        super.onDestroy();
    }
}
