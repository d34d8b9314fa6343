/*
 * Clears the shared effect container and adds nothing, leaving the trim panel without buttons.
 */
package com.sybenor.VideoMaker.uicode;

import android.app.Activity;
import android.widget.LinearLayout;

import com.rennonex.glitchvideophoto.R;

public class TrimVideo {
    public static void generate(Activity activity) {
        LinearLayout buttonContainer = activity.findViewById(R.id.buttonEffectContainer);
        buttonContainer.removeAllViews();


    }
}
