// Stand-in for EazeGraph's PieModel (EazeGraph can't be had here): one slice: its value and colour
// (the legend is not drawn).
package org.eazegraph.lib.models;

public class PieModel {
    private final float value;
    private final int color;

    public PieModel(String legendLabel, float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
