package com.rennonex.glitchvideophoto;

public class glitch {

    /**
     * The value a fraction of the way from one value to another: (0, 100, 0.25) gives 25.
     */
    public static float getCurrentValue(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
