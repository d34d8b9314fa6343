/*
 * Callback receiving the chosen filter type as an int.
 */
package com.sybenor.VideoMaker.uicode;

public interface FilterButtonCallback {
    void changeFilter(int filterType);
}
