/*
 * A callback that a grid adapter invokes with the tapped cell's adapter position.
 */
package com.DalleTec.strange.wallpaper;

/**
 * Told of a tap on a grid cell, by its adapter position.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
