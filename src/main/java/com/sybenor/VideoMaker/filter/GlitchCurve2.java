/*
 * Produces the same six-float record tables as GlitchCurve, filling a 120-float array and leaving
 * unused slots at 0. generate follows GlitchCurve.generate with narrower bands, and generate2
 * repeats GlitchCurve.generate2 step for step.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchCurve2 extends RandomGenerator{

    public static float[] generate(){

        float[] waves = new float[120];
        int count2 = 0;
        // s2 is the inner skip after a record, and s3 scales the band width into outer steps; both
        // are 90.
        int s2=90;
        int s3=90;
        for (int i2 = 0; i2 < 100; ) {
            if (Math.random() > 0.5) {
                float b=i2/100f;
                // With e in 0.1..0.3, the outer position moves 9 to 26 per band. For example,
                // e=0.2 gives the band b..b+0.2 and i2 += 18, so more bands fit than in
                // GlitchCurve.generate.
                float e=(float) randomBetween(0.1,0.3);
                float e2=b+e;
                i2+=(int) (e*s3);
                for (int m = 0; m < 100; m++) {
                    if (Math.random() > 0.5) {
                        float a=m/100f;
                        waves[count2++] = a;
                        waves[count2++] = a+1f;
                        waves[count2++] = b;
                        waves[count2++] = e2;
                        float s=(float) randomBetween(0.0,1.0);
                        waves[count2++] = (float) randomBetween(0.01,0.05);
                        waves[count2++] = s;
                        // The skip allows at most two records per band, and the first pair of each
                        // record is always one unit wide.
                        m+=s2;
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

    public static float[] generate2(){

        float[] waves = new float[120];
        int count2 = 0;
        for (int i2 = 0; i2 < 100;) {
            if (Math.random() > 0.5) {
                float b=i2/100f;
                float e=(float) randomBetween(0.5,1);
                float e2=b+e;
                i2+=(int) (e*90);
                for (int m = 0; m < 100; m++) {
                    if (Math.random() > 0.5) {
                        float a=m/100f;
                        float s=(float) randomBetween(0.5,1);
                        waves[count2++] = a;
                        waves[count2++] = a+s;
                        waves[count2++] = b;
                        waves[count2++] = e2;
                        waves[count2++] = (float) randomBetween(0.5,1);
                        waves[count2++] = (float) randomBetween(0,3);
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
