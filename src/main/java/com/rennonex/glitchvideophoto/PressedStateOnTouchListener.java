package com.rennonex.glitchvideophoto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view to half its normal alpha while pressed. For example, 0.8 drops to 0.4 and returns on
 * release or cancel.
 */
public class PressedStateOnTouchListener implements View.OnTouchListener {

    private float mAlphaNormal;

    public PressedStateOnTouchListener(float alphaNormal) {
        mAlphaNormal = alphaNormal;
    }

    public PressedStateOnTouchListener() {
        mAlphaNormal = 1f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.setAlpha(mAlphaNormal / 2f);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.setAlpha(mAlphaNormal);
                break;
            }

        }

        // Returning false lets the view's own touch and click handling still run.
        return false;
    }
}
