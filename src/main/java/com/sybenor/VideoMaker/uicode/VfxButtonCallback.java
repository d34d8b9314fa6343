/*
 * Callback marking when adding an effect of a type starts and ends.
 */
package com.sybenor.VideoMaker.uicode;

public interface VfxButtonCallback {
    void startAddEffect(int type);

    void endAddEffect(int type, float recordTime);
}
