/*
 * Holds one filter span: a filter type code plus start and end times, which the timeline view
 * compares with its millisecond cursor time and uses to pick the band colour.
 */
package com.sybenor.VideoMaker.config;

import java.util.ArrayList;
import java.util.List;

public class GlitchFilter {
    int filterType;
    long timeStart;
    long timeEnd;

    public GlitchFilter(int filterType, long timeStart, long timeEnd) {
        this.filterType = filterType;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }
    /**
     * Builds 14 sample spans, with i stepping 0, 3, ..., 39 and types 1 to 14; for i = 3 the span
     * runs from 3000 to 8000, which overlaps the next span's start at 6000.
     */
    public static List<GlitchFilter> useSampleFilter(){
        List<GlitchFilter> glitchFilterList = new ArrayList<>();
        int filterType = 1;
        for (long i = 0;i<40;i= i + 3 ){
            glitchFilterList.add(new GlitchFilter(filterType++,i*1000,1000*(i+1)*2));
        }
        return glitchFilterList;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }
}
