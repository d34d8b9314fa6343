/*
 * Names the filter variants, each paired with an integer code equal to its declaration position,
 * from NONE at 0 up to OVERLAY_2 at 21, which getType returns.
 */
package com.sybenor.VideoMaker.filter;

public enum FilterTypes {
    NONE(0),
    JITTER(1),
    JITTER_2(2),
    LINES(3),
    LINE_WAVES(4),
    VHS(5),
    VHS_2(6),
    SOUL(7),
    HBEAT(8),
    HBEAT_2(9),
    CURVES(10),
    CURVES_2(11),
    WHITES(12),
    WHITES_2(13),
    SHAKE(14),
    SHAKE_2(15),
    OLD_CINEMA(16),
    OLD_CINEMA_2(17),
    LEAK(18),
    LEAK_2(19),
    OVERLAY(20),
    OVERLAY_2(21);


    private final int type;

    FilterTypes(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
