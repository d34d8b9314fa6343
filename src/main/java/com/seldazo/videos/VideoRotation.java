package com.seldazo.videos;

/**
 * The rotation applied to the output.
 */
public enum VideoRotation {
    NORMAL
}
