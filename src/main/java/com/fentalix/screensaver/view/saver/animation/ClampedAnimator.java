package com.fentalix.screensaver.view.saver.animation;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;

/**
 * Animates a property from touch movement along one axis, clamped to an optional minimum and
 * maximum that default to the full int range.
 */
public final class ClampedAnimator extends PropertyAnimator {
    private int maxValue = Integer.MAX_VALUE;
    private int minValue = Integer.MIN_VALUE;
    private int axis;

    /**
     * i is the axis, the rest go to PropertyAnimator as property, curve and factor.
     */
    public ClampedAnimator(int i, int i2, int i3, float f) {
        super(i2, i3, f);
        this.axis = i;
    }

    @Override
    public final int constrain(int i) {
        if (i > this.maxValue) {
            return this.maxValue;
        }
        if (this.minValue > i) {
            return this.minValue;
        }
        return i;
    }

    /**
     * The touch position stands in for time, so the offset depends on how far the finger moved
     * since start.
     */
    public final void start(LayoutState layoutState, int i, int i2) {
        // Axis 0 follows the horizontal touch position, any other the vertical one
        switch (this.axis) {
            case 0:
                i = ScreenMetrics.scaleX(i);
                break;
            default:
                i = ScreenMetrics.scaleY(i2);
                break;
        }
        super.start(layoutState, i);
    }

    public final boolean step(int i, int i2, LayoutState layoutState) {
        switch (this.axis) {
            case 0:
                i = ScreenMetrics.scaleX(i);
                break;
            default:
                i = ScreenMetrics.scaleY(i2);
                break;
        }
        return super.step(i, layoutState);
    }

    public final void setMaxValue(int i) {
        this.maxValue = i;
    }

    public final void setMinValue(int i) {
        this.minValue = i;
    }
}
