/*
 * Fills the shared effect container with thirteen filter buttons, indices 0 to 12, after clearing
 * whatever another panel put there. Each button shows a raw-resource icon and a label, with index
 * 0 labelled None and the rest Filter-i. A tap reports the button's index to
 * FilterButtonCallback.changeFilter.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonex.glitchvideophoto.R;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class FilterVideo {
    public static void generate(final Activity activity, final FilterButtonCallback filterButtonCallback) {
        LinearLayout buttonContainer = activity.findViewById(R.id.buttonEffectContainer);
        buttonContainer.removeAllViews();

        for (int i = 0; i <= 12; i++) {

            View mView = activity.getLayoutInflater().inflate(R.layout.button_filter, null);

            ImageView imageView = mView.findViewById(R.id.filter_image);
            ImageView clickbtn = mView.findViewById(R.id.clickbtn);
            clickbtn.setVisibility(View.GONE);

            TextView text = mView.findViewById(R.id.filter_text);
            text.setText("None");
            if(i>0){
                text.setText("Filter-" + i);

            }

            // Icons are looked up by the names iconfilt0 to iconfilt12. A name that does not exist
            // gives id 0, and openRawResource then throws.
            int resId = activity.getResources().getIdentifier("iconfilt" + i, "raw", activity.getPackageName());
            InputStream icon = activity.getResources().openRawResource(resId);
            imageView.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            // The stream is closed right after decoding because the bitmap no longer needs it.
            IOUtils.closeQuietly(icon);
            buttonContainer.addView(mView);

            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int finalI = i;
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterButtonCallback.changeFilter(finalI);
                }
            });
        }
    }

}
