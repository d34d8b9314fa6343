/*
 * Returns a uniform value in [x, y), scaled from Math.random.
 */
package com.sybenor.VideoMaker.filter;

public class RandomGenerator {

    public static double randomBetween(double x, double y) {
        return (y - x) * Math.random() + x;
    }

}
