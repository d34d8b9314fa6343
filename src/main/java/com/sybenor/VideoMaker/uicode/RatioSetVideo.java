/*
 * Fills the shared effect container with seven aspect-ratio buttons after clearing it. choices and
 * names are parallel arrays: entry i pairs a GlitchAspectRatio.RatioChoice with its label. Each
 * button decodes a raw-resource icon, closes the stream and is appended in array order. A tap
 * hands that button's choice to RatioButtonCallback.chooseRatio.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenor.VideoMaker.config.GlitchAspectRatio;
import com.rennonex.glitchvideophoto.R;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class RatioSetVideo {
    public static void generate(final Activity activity, final RatioButtonCallback ratioButtonCallback) {
        GlitchAspectRatio.RatioChoice[] choices = new GlitchAspectRatio.RatioChoice[7];
        choices[0] = GlitchAspectRatio.RatioChoice.r_ori;
        choices[1] = GlitchAspectRatio.RatioChoice.r_1_1;
        choices[2] = GlitchAspectRatio.RatioChoice.r_16_9;
        choices[3] = GlitchAspectRatio.RatioChoice.r_9_16;
        choices[4] = GlitchAspectRatio.RatioChoice.r_4_3;
        choices[5] = GlitchAspectRatio.RatioChoice.r_3_4;
        choices[6] = GlitchAspectRatio.RatioChoice.r_4_5;

        // Must keep the same length and order as choices, since both are read with the same index.
        String names[] = {"ORI", "1:1", "16:9", "9:16", "4:3", "3:4", "4:5"};

        LinearLayout buttonContainer = activity.findViewById(R.id.buttonEffectContainer);
        buttonContainer.removeAllViews();
        // Bounded by choices, so an extra entry there without a matching name would overrun names.
        for (int i = 0; i < choices.length; i++) {
            View mView = activity.getLayoutInflater().inflate(R.layout.button_filter1, null);
            TextView text = mView.findViewById(R.id.filter_text);
            text.setText(names[i]);

            ImageView imageView = mView.findViewById(R.id.filter_image);
            // Resource names are 1-based, so choice 0 uses ratio1 and choice 6 uses ratio7.
            int resId = activity.getResources().getIdentifier("ratio" + (i + 1), "raw", activity.getPackageName());
            InputStream icon = activity.getResources().openRawResource(resId);
            imageView.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            IOUtils.closeQuietly(icon);
            buttonContainer.addView(mView);

            final int finalI = i;
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The array is captured by the listener and read at click time with that
                    // button's index.
                    ratioButtonCallback.chooseRatio(choices[finalI]);
                }
            });
        }
    }


}
