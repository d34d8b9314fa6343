package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.widget.LinearLayout;

import com.rennonex.glitchvideophoto.R;

public class TrimVideo {
    /**
     * Only empties the shared button container, so trim mode shows no buttons there.
     */
    public static void generate(Activity activity) {
        LinearLayout mLlRatioBtn = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        mLlRatioBtn.removeAllViews();


    }
}
