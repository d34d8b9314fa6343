package com.seldazo.videos;

/**
 * How the source frame fills the output size.
 */
public enum FillMode {
    NOSCALE
}
