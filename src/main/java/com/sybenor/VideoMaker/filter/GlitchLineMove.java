/*
 * Works like GlitchLine but only at positions below 0.30, with a 70% chance per step and 0.2..0.4
 * in the fifth slot.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchLineMove extends RandomGenerator{

    public static float[] generate(){
        float[] waves = new float[120];
        int count2 = 0;
        for (int i2 = 0; i2 < 30; i2++) {
            if (Math.random() > 0.3) {
                float b=i2/100f;
                float e=(float) randomBetween(0.01,0.02);
                // e*110 adds 1.1 to 2.2, which truncates to 1 or 2. For example, i2=5 and e=0.015
                // give 6, then 7.
                i2 += (e * 110);
                waves[count2++] = 0;
                waves[count2++] = 1;
                waves[count2++] = b;
                waves[count2++] = b+e;
                waves[count2++] = (float) randomBetween(0.2,0.4);
                waves[count2++] = (float) randomBetween(0, 3);
            }
            if (count2 >= waves.length)
                break;
        }
        return waves;
    }
}
