/*
 * Uses the same record layout and ranges as GlitchSquare, but samples the inner axis only at every
 * tenth position. s2 and s3 hold the inner and outer step scale of 90.
 */
package com.sybenor.VideoMaker.filter;

public class GlitchSquare2 extends RandomGenerator{

        public static float[] generate(){

            float[] waves = new float[120];
            int count2 = 0;
            int s2=90;
            int s3=90;

            for (int i2 = 0; i2 < 100; ) {
                if (Math.random() > 0.5) {
                    float b=i2/100f;
                    float e=(float) randomBetween(0.1,0.3);
                    float e2=b+e;
                    i2+=(int) (e*s3);
                    // The candidates are m = 0, 10, 20 and so on. After a record, m jumps by s*90
                    // and then 10 more; s=0.4 from 0 gives 46, so later starts need not be
                    // multiples of ten.
                    for (int m = 0; m < 100; m += 10) {
                        if (Math.random() > 0.5) {
                            float a=m/100f;
                            float s=(float) randomBetween(0.3,0.5);

                            waves[count2++] = a;
                            waves[count2++] = a+s;
                            waves[count2++] = b;
                            waves[count2++] = e2;
                            waves[count2++] = (float) randomBetween(0.05,0.2);
                            waves[count2++] = (float) randomBetween(0,3);
                            m+=s*s2;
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
