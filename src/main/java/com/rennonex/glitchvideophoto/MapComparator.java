package com.rennonex.glitchvideophoto;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders maps by the value under one key, as numbers where both are numbers; order "dsc" puts the
 * largest first.
 */
public class MapComparator implements Comparator<Map<String, String>> {
    private final String key;
    private final String order;

    public MapComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(Map<String, String> first, Map<String, String> second) {
        String a = first.get(key);
        String b = second.get(key);
        int result;
        try {
            result = Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            result = String.valueOf(a).compareTo(String.valueOf(b));
        }
        return "dsc".equals(order) ? -result : result;
    }
}
