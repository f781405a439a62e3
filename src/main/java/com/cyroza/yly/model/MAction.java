/*
 * Holds a pair of like and hate counters, both starting at zero.
 */
package com.cyroza.yly.model;

public class MAction {
    public int likes = 0;
    public int hates = 0;
}
