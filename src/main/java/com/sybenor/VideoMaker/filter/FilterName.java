package com.sybenor.VideoMaker.filter;

/**
 * Labels and timeline colours of the effects, indexed by FilterTypes value. Index 0 is the eraser.
 */
public class FilterName {
    public static String[] names = {"ERASER", "JITTER", "JITTER 2", "LINES", "LINE WAVES", "VHS", "VHS 2",
            "SOUL", "HEARTBEAT", "HEARTBEAT 2", "CURVES", "CURVES 2", "WHITES", "WHITES 2", "SHAKE",
            "SHAKE 2", "OLD CINEMA", "OLD CINEMA 2", "LEAK", "LEAK 2"};

    public static String[] color = {"#757575", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3",
            "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#607D8B", "#FFFFFF"};
}
