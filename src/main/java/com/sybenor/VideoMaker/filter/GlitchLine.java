/*
 * Fills a 120-float table with six-float records. Each spans 0..1 on one axis and a thin band
 * b..b+e on the other, and filling stops at i2=100 or at 20 records.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchLine extends RandomGenerator{

    public static float[] generate(){
        float[] waves = new float[120];
        int count2 = 0;
        for (int i2 = 0; i2 < 100; i2++) {
            if (Math.random() > 0.1) {
                float b=i2/100f;
                float e=(float) randomBetween(0.01,0.04);
                // The compound assignment truncates: i2=10 and e=0.025 give i2=15, then 16 after
                // the loop increment.
                i2 += (e * 200);
                waves[count2++] = 0;
                waves[count2++] = 1;
                waves[count2++] = b;
                waves[count2++] = b+e;
                waves[count2++] =  (float) randomBetween(0.01,0.03);
                waves[count2++] = (float) randomBetween(0, 3);
            }
            if (count2 >= waves.length)
                break;
        }
        return waves;
    }
}
