/*
 * A mutable pair of float coordinates, used for sprite positions.
 */
package com.milevel.fruit;

public class Point {
    public float x;
    public float y;
}
