/*
 * Builds random tables of 120 floats, grouped as records of six, for the GPU filter's wave array.
 * Each method steps a position i2 across 0..100 in bands of random width, and inside each chosen
 * band places a few records along a second 0..100 axis. Slots that are never written stay 0.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchCurve extends RandomGenerator {

    public static float[] generate() {

        float[] waves = new float[120];
        int count2 = 0;
        int i2 = 0;
        // An iteration that loses the coin flip leaves i2 unchanged, so the loop just retries the
        // same position. Because 120 is a multiple of six, the count checks stop at exactly 120
        // without running past the array.
        while (i2 < 100) {
            if (Math.random() > 0.5) {
                float b = i2 / 100f;
                float e = (float) randomBetween(0.3, 0.6);
                float e2 = b + e;
                // Example: i2=0 and e=0.4 give b=0 and e2=0.4, and move i2 on by 36; near the end
                // e2 can go past 1.
                i2 += (int) (e * 90);
                for (int m = 0; m < 100; m++) {
                    if (Math.random() > 0.5) {
                        float a = m / 100f;
                        waves[count2++] = a;
                        waves[count2++] = a + 1f;
                        waves[count2++] = b;
                        waves[count2++] = e2;
                        float s = (float) randomBetween(0.0, 1.0);
                        waves[count2++] = (float) randomBetween(0.01, 0.05);
                        waves[count2++] = s;
                        // The jump of 90 lets each band hold at most two records.
                        m += 90;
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

    public static float[] generate2() {

        float[] waves = new float[120];
        int count2 = 0;
        for (int i2 = 0; i2 < 100; ) {
            if (Math.random() > 0.5) {
                float b = i2 / 100f;
                float e = (float) randomBetween(0.5, 1);
                float e2 = b + e;
                i2 += (int) (e * 90);
                for (int m = 0; m < 100; m++) {
                    if (Math.random() > 0.5) {
                        float a = m / 100f;
                        float s = (float) randomBetween(0.5, 1);
                        waves[count2++] = a;
                        waves[count2++] = a + s;
                        waves[count2++] = b;
                        waves[count2++] = e2;
                        waves[count2++] = (float) randomBetween(0.5, 1);
                        waves[count2++] = (float) randomBetween(0, 3);
                        // The compound assignment truncates the float sum back to int, so s=0.6
                        // moves m on by 54, and the loop then adds one more.
                        m += s * 90;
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
