/*
 * Fills the shared effect container with twenty press-and-hold effect buttons, indices 0 to 19,
 * after clearing it. Index 0 is labelled ERASER and the others take their label from
 * FilterName.names. Pressing a button starts the effect through VfxButtonCallback.startAddEffect
 * and shows its indicator. Releasing or cancelling hides the indicator and calls endAddEffect with
 * the horizontal distance moved since the press.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenor.VideoMaker.filter.FilterName;
import com.rennonex.glitchvideophoto.R;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class VfxEffect {
    // X position where the current press on an effect button started
    private static float xStartTouch;

    public static void generate(final Activity activity, final VfxButtonCallback vfxButtonCallback) {
        LinearLayout buttonContainer = activity.findViewById(R.id.buttonEffectContainer);
        buttonContainer.removeAllViews();

        for (int i = 0; i <= 19; i++) {

            View mView = activity.getLayoutInflater().inflate(R.layout.button_filter, null);

            ImageView imageView = mView.findViewById(R.id.filter_image);
            final ImageView clickbtn = mView.findViewById(R.id.clickbtn);
            clickbtn.setVisibility(View.GONE);

            TextView text = mView.findViewById(R.id.filter_text);
            text.setText("ERASER");
            if(i>0){
                    text.setText(FilterName.names[i]);

            }

            // Icons are found by the names iconfilter0 to iconfilter19. A name that does not exist
            // gives id 0, and openRawResource then throws.
            int resId = activity.getResources().getIdentifier("iconfilter" + i, "raw", activity.getPackageName());
            InputStream icon = activity.getResources().openRawResource(resId);
            imageView.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            IOUtils.closeQuietly(icon);
            buttonContainer.addView(mView);

            final int finalI = i;
            mView.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        Log.e("eeeeeeeeeeeeeeeee", "iffffffff..............  ");
                        // Stored in a static field shared by every button, so it holds the x of
                        // the most recent press, in that button's own coordinates.
                        xStartTouch = event.getX();
                        vfxButtonCallback.startAddEffect(finalI);
                        clickbtn.setVisibility(View.VISIBLE);

                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        Log.e("eeeeeeeeeeeeeeeee", "else if..............  ");
                        clickbtn.setVisibility(View.GONE);
                        // The distance is end x minus start x. For example, a press at 40 and a
                        // release at 25 gives -15.
                        vfxButtonCallback.endAddEffect(finalI, event.getX() - xStartTouch);
                    }
                    // Consuming every event, including DOWN, keeps the later UP or CANCEL coming
                    // to this listener. It also means no click handling runs for the view.
                    return true;
                }
            });
        }
    }

}
