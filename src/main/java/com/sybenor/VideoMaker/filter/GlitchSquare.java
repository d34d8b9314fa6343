/*
 * Builds a 120-float table of six-float records. Each band b..b+e (e in 0.1..0.3) on the outer
 * axis holds spans a..a+s (s in 0.3..0.5), with 0.05..0.2 and 0..3 in the last two slots.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchSquare extends RandomGenerator {

    public static float[] generate(){
        float[] waves = new float[120];
        int count2 = 0;
        for (int i2 = 0; i2 < 100; ) {
            if (Math.random() > 0.5) {
                float b=i2/100f;
                float e=(float) randomBetween(0.1,0.3);
                float e2=b+e;
                i2+=(int) (e*90);
                for (int m = 0; m < 100; m++) {
                    if (Math.random() > 0.5) {
                        float a=m/100f;
                        float s=(float) randomBetween(0.3,0.5);

                        waves[count2++] = a;
                        waves[count2++] = a+s;
                        waves[count2++] = b;
                        waves[count2++] = e2;
                        waves[count2++] = (float) randomBetween(0.05,0.2);
                        waves[count2++] = (float) randomBetween(0,3);
                        // m becomes (int)(m + s*90), then the loop adds one. From m=0, s=0.4 lands
                        // at 37, and since each skip is at least 28, one band holds at most four
                        // spans.
                        m+=s*90;
                    }
                    if (count2 >= waves.length)
                        break;
                }
            }
            if (count2 >= waves.length)
                break;
        }
        return waves;
    }
}
