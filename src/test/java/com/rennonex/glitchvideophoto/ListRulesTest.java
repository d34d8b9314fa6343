/*
 * Robolectric tests fixing the numeric order of MapComparator and the two duration formats.
 */
package com.rennonex.glitchvideophoto;

import static org.junit.Assert.assertEquals;

import com.rennonex.glitchvideophoto.My_Creation.MyCreation;
import com.rennonex.glitchvideophoto.My_Creation.VideoPlay_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    @Test
    public void newestFirstComparesTimestampsAsNumbers() {
        // As text "99" sorts after "100", so "100" coming first under "dsc" shows the values are
        // compared as numbers.
        List<Map<String, String>> albums = new ArrayList<>(Arrays.asList(
                Collections.singletonMap("timestamp", "99"), Collections.singletonMap("timestamp", "100")));
        albums.sort(new MapComparator("timestamp", "dsc"));
        assertEquals("100", albums.get(0).get("timestamp"));
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        assertEquals("1:05", MyCreation.formatMilliseconds(65000));
        // 3725000 ms is 1 h 2 min 5 s; this format pads only the seconds.
        assertEquals("1:2:05", MyCreation.formatMilliseconds(3725000));
        // 999 ms rounds down to zero seconds; VideoPlay_Activity pads each part to two digits and
        // adds hours only when they are nonzero.
        assertEquals("00:00", VideoPlay_Activity.getDuration(999));
        assertEquals("01:05", VideoPlay_Activity.getDuration(65000));
        assertEquals("01:02:05", VideoPlay_Activity.getDuration(3725000));
    }
}
