/*
 * Maps each aspect-ratio choice to a fixed output frame size whose shorter side is 720 pixels, and
 * gives every choice an integer type code from 0 to 6 in declaration order.
 */
package com.sybenor.VideoMaker.config;

import android.util.Size;

public class GlitchAspectRatio {
    public static Size getResolution(RatioChoice ratioChoice){
        switch (ratioChoice){
            case r_1_1:
                return new Size(720,720);
            case r_16_9:
                return new Size(1280,720);
            case r_9_16:
                return new Size(720,1280);
            case r_4_3:
                return new Size(960,720);
            case r_3_4:
                return new Size(720,960);
            case r_4_5:
                return new Size(720,900);
                // r_ori has no case of its own and falls through to here, so it yields a 1x1 size.
                default:{
                    return new Size(1,1);
                }
        }
    }
    public enum RatioChoice{
        r_ori(0),
        r_1_1(1),
        r_16_9(2),
        r_9_16(3),
        r_4_3(4),
        r_3_4(5),
        r_4_5(6);
        private final int type;

        RatioChoice(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
