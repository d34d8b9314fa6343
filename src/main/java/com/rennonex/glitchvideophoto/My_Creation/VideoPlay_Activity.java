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
import android.widget.FrameLayout;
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

public class VideoPlay_Activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListner {

    private static String TAG;
    public static String FACEBOOK = "com.facebook.katana";
    public static String INSTAGRAM = "com.instagram.android";
    public static String TWITTER = "com.twitter.android";
    public static String WHATSAPP = "com.whatsapp";
    public static String YOUTUBE = "com.google.android.youtube";
    ImageView back;
    private boolean Complate;
    LinearLayout facebook;
    LinearLayout insta;
    private ImageView ivPlayPause;
    RelativeLayout homebtn;
    private int currentVideoDuration;
    private MyVideoView myVideoView;
    private SeekBar SbVideo;
    private TextView save;
    private File videoFile;
    private String StrVideoPath;
    private Long CaptureTime = 0L;
    LinearLayout twitter;
    private TextView tvDuration;
    private TextView tvEndDuration;
    private Handler Handler = new Handler();
    private int  Key = 0;
    LinearLayout whattsapp;
    /**
     * Ticks every 100 ms to refresh both time labels and the seek bar. It reschedules itself only
     * while Complate is false, so setting Complate or removing the callback ends the loop.
     */
    private Runnable runnable = new Runnable() {
        
        public void run() {
            if (!VideoPlay_Activity.this.Complate) {
                VideoPlay_Activity activity = VideoPlay_Activity.this;
                activity.currentVideoDuration = activity.myVideoView.getCurrentPosition();
                VideoPlay_Activity.this.CaptureTime = VideoPlay_Activity.this.CaptureTime + 100;
                VideoPlay_Activity.this.tvDuration.setText(VideoPlay_Activity.getDuration((long) VideoPlay_Activity.this.myVideoView.getCurrentPosition()));
                VideoPlay_Activity.this.tvEndDuration.setText(VideoPlay_Activity.getDuration((long) VideoPlay_Activity.this.myVideoView.getDuration()));
                VideoPlay_Activity.this.SbVideo.setProgress(VideoPlay_Activity.this.currentVideoDuration);
                VideoPlay_Activity.this.Handler.postDelayed(this, 100);
            }
        }
    };


    /**
     * Values under one second give "00:00". The hours field appears only from one hour up: 65000
     * ms gives "01:05", and 3725000 ms gives j2=3725, j3=1, j5=120, j6=5, shown as "01:02:05".
     */
    public static String getDuration(long j) {
        Integer num = 0;
        if (j < 1000) {
            return String.format("%02d:%02d", new Object[]{num, num});
        }
        long j2 = j / 1000;
        long j3 = j2 / 3600;
        long j4 = 3600 * j3;
        long j5 = ((j2 - j4) / 60) * 60;
        long j6 = (j2 - j4) - j5;
        if (j3 == 0) {
            return String.format("%02d:%02d", new Object[]{
                    Long.valueOf(j5 / 60),
                    Long.valueOf(j6)
            });
        }
        return String.format("%02d:%02d:%02d", new Object[]{
                Long.valueOf(j3),
                Long.valueOf(j5 / 60),
                Long.valueOf(j6)
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creationvideo_play);
        findViewbyIds();

        this.StrVideoPath = getIntent().getStringExtra("pathVideo");
        // Key 1 means the screen was opened from the creations list, and key 2 from the selection
        // flow. The home button uses this to decide which earlier screens to finish.
        this.Key = getIntent().getIntExtra("key", 0);
        Log.d("<<<<<<<<<<<<<", "StrVideoPath ::  " + this.StrVideoPath);

        save.setText(StrVideoPath);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        Random rand = new Random();
        int random = rand.nextInt(2);
        Log.e("eeeeeeeeeeeeeee","random...........   "+random);

      if (random == 0){
          if (!(Boolean.valueOf(sp.getBoolean("rateus", false)))){
              RateUS_Dialog dialog = new RateUS_Dialog(VideoPlay_Activity.this);
              dialog.show();
          }
      }

        back = findViewById(R.id.back);
        back.setOnClickListener(this::onClick);

        homebtn = findViewById(R.id.homebtn);
        homebtn.setOnClickListener(this::onClick);

        this.videoFile = new File(this.StrVideoPath);
        this.myVideoView.setVideoPath(this.StrVideoPath);
        this.myVideoView.setOnPlayPauseListner(this);
        this.myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                mp.seekTo(100);
                // The seek bar's max is the duration in milliseconds, so its progress can be
                // passed straight to seekTo.
                VideoPlay_Activity.this.SbVideo.setMax(mp.getDuration());
                VideoPlay_Activity.this.progressToTimer(mp.getDuration(), mp.getDuration());
                VideoPlay_Activity.this.tvDuration.setText(VideoPlay_Activity.getDuration((long) mp.getCurrentPosition()));
                VideoPlay_Activity.this.tvEndDuration.setText(VideoPlay_Activity.getDuration((long) mp.getDuration()));
            }
        });

        this.findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.myVideoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.SbVideo.setOnSeekBarChangeListener(this);

        this.myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                // Stops the progress loop and pins both labels to the full length. Starting
                // playback again clears the flag.
                VideoPlay_Activity.this.Complate = true;
                VideoPlay_Activity.this.Handler.removeCallbacks(VideoPlay_Activity.this.runnable);
                VideoPlay_Activity.this.tvDuration.setText(VideoPlay_Activity.getDuration((long) mp.getDuration()));
                VideoPlay_Activity.this.tvEndDuration.setText(VideoPlay_Activity.getDuration((long) mp.getDuration()));
            }
        });


        Full_Screen_Ads.small_native(this, (FrameLayout) findViewById(R.id.fb_banner));
    }

    private void findViewbyIds() {
        myVideoView = (MyVideoView) findViewById(R.id.MyvideoView);
        tvDuration = (TextView) findViewById(R.id.tvStartDuration);
        save = (TextView) findViewById(R.id.save);
        tvEndDuration = (TextView) findViewById(R.id.tvEndDuration);
        ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        SbVideo = (SeekBar) findViewById(R.id.VideoSeekbar);


        twitter  = (LinearLayout) findViewById(R.id.twitter) ;
        insta    = (LinearLayout)  findViewById(R.id.insta) ;
        whattsapp    = (LinearLayout)  findViewById(R.id.whattsapp) ;
        facebook     = (LinearLayout)  findViewById(R.id.facebook);

        twitter.setOnClickListener(this);
        insta.setOnClickListener(this);
        whattsapp.setOnClickListener(this);
        facebook.setOnClickListener(this);
    }

    
    protected void onPause() {
        super.onPause();
        this.myVideoView.pause();
    }

    
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    public void onVideoPause() {
        Handler handler = this.Handler;
        if (!(handler == null || this.runnable == null)) {
            handler.removeCallbacks(this.runnable);
        }
        // Fades the play/pause icon in over 500 ms. fillAfter keeps it fully visible after the
        // fade.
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

    public void onVideoPlay() {
        updateProgressBar();
        // Fades the icon out and makes it invisible once the fade ends, so it is hidden while the
        // video plays.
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

   
    public void updateProgressBar() {
        try {
            // Any pending tick is removed first so that only one loop ever runs. Otherwise each
            // play would add another chain and the labels would update more often.
            this.Handler.removeCallbacks(this.runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.Handler.postDelayed(this.runnable, 100);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ClickVideo:
            case R.id.MyvideoView:
            case R.id.ivPlayPause:
                if (!this.myVideoView.isPlaying()) {
                    this.myVideoView.start();
                    // Clearing the flag lets the progress loop keep rescheduling after a finished
                    // video is replayed.
                    this.Complate = false;
                    return;
                }
                this.myVideoView.pause();
                return;
            case R.id.homebtn:
                if (Key == 1){
                    // Relies on the static instance having been set. It finishes the list screen
                    // so that home leaves the whole chain.
                    MyCreation.myStudio11.finish();
                }
                if (Key == 2){
                    VideoSelectionActivity.photoSelectionActivity.finish();
                    MainActivity.mainActivity.finish();
                }
                finish();
                return;
            case R.id.back:
                finish();
                return;
            case R.id.facebook:
                share(this, this.StrVideoPath, FACEBOOK);
                return;
            case R.id.insta:
                share(this, this.StrVideoPath, INSTAGRAM);
                return;
            case R.id.twitter:
                share(this, this.StrVideoPath, TWITTER);
                return;
            case R.id.whattsapp:
                share(this, this.StrVideoPath, WHATSAPP);
                return;
            default:
                return;
        }
    }

    
    /**
     * With a package that cannot be launched, this shows a toast, opens that package's store page
     * and returns without sharing. With a null package, it offers a chooser over every app that
     * accepts the send. An exception during the check shows its message and then falls through to
     * the plain share.
     */
    public static void share(Context shareContext, String str, String str2) {
        String str3 = null;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        if (str2 != null) {
            try {
                if (shareContext.getPackageManager().getLaunchIntentForPackage(str2) == null) {
                    if (str2.equals(WHATSAPP)) {
                        str3 = "WhatsApp have not been installed...";
                    } else if (str2.equals(INSTAGRAM)) {
                        str3 = "Instagram have not been installed...";
                    } else if (str2.equals(FACEBOOK)) {
                        str3 = "Facebook have not been installed...";
                    } else if (str2.equals(TWITTER)) {
                        str3 = "Twitter have not been installed...";
                    }

                    Toast.makeText(shareContext, str3, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(268435456);
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareContext.getString((int) R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.rennonex.glitchvideophoto\n\n");
                    StringBuilder sb = new StringBuilder();
                    sb.append("market://details?id=");
                    sb.append(str2);
                    intent.setData(Uri.parse(sb.toString()));
                    shareContext.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(shareContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Sends the video file as a stream with a subject and text. The target is limited to the
        // given package when one is set.
        Intent intent2 = new Intent("android.intent.action.SEND");
        intent2.setType("*/*");
        intent2.putExtra("android.intent.extra.SUBJECT", shareContext.getString(R.string.app_name));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Made this video from ");
        sb2.append("https://play.google.com/store/apps/details?id=com.rennonex.glitchvideophoto\n\n");
        intent2.putExtra("android.intent.extra.TEXT", sb2.toString());
        intent2.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(str)));
        if (str2 != null) {
            intent2.setPackage(str2);
        }
        shareContext.startActivity(Intent.createChooser(intent2, "Share via"));
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

   
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses updates while the thumb is dragged so the ticks do not pull it back.
        this.Handler.removeCallbacks(this.runnable);
    }

   
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.Handler.removeCallbacks(this.runnable);
        this.currentVideoDuration = progressToTimer(seekBar.getProgress(), this.myVideoView.getDuration());
        this.myVideoView.seekTo(seekBar.getProgress());
        // Restarts the loop only if the video is still playing. A paused video keeps its labels
        // until play resumes.
        if (this.myVideoView.isPlaying()) {
            updateProgressBar();
        }
    }

   
    /**
     * Takes i as a percentage of i2 milliseconds, rounded down to whole seconds. For example, i=50
     * and i2=10500 gives 0.5 × 10 = 5, returned as 5000.
     */
    public int progressToTimer(int i, int i2) {
        return ((int) ((((double) i) / 100.0d) * ((double) (i2 / 1000)))) * 1000;
    }

    
    protected void onDestroy() {
        this.myVideoView.stopPlayback();
        // Cancels pending ticks so none run after playback has been stopped.
        this.Handler.removeCallbacks(this.runnable);
        super.onDestroy();
    }
}
