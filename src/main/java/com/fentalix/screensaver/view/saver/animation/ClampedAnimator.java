/*
 * Drives a property from finger position instead of frames: start and step turn the touch x or y
 * into a ScreenMetrics-scaled coordinate and pass it to PropertyAnimator as the time value. The
 * property therefore moves by a curve of how far the finger has travelled since touch down, and
 * the result is clamped between optional bounds.
 */
package com.fentalix.screensaver.view.saver.animation;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;

public final class ClampedAnimator extends PropertyAnimator {
    /**
     * With these defaults constrain changes nothing until setMaxValue or setMinValue narrows the
     * range.
     */
    private int maxValue = Integer.MAX_VALUE;
    private int minValue = Integer.MIN_VALUE;
    private int axis;

    /**
     * axis is the axis, the rest go to PropertyAnimator as property, curve and factor.
     */
    public ClampedAnimator(int axis, int property, int curve, float factor) {
        super(property, curve, factor);
        this.axis = axis;
    }

    @Override
    public final int constrain(int value) {
        if (value > this.maxValue) {
            return this.maxValue;
        }
        if (this.minValue > value) {
            return this.minValue;
        }
        return value;
    }

    public final void start(LayoutState layoutState, int x, int y) {
        // Axis 0 follows the horizontal touch position, any other the vertical one
        int position;
        switch (this.axis) {
            case 0:
                position = ScreenMetrics.scaleX(x);
                break;
            default:
                position = ScreenMetrics.scaleY(y);
                break;
        }
        // The touch coordinate serves as the start time; for example with axis 1, curve 0 and
        // factor 1, a touch down at scaled y 200 that moves to 260 gives base plus 60, then
        // clamped.
        super.start(layoutState, position);
    }

    public final boolean step(int x, int y, LayoutState layoutState) {
        int position;
        switch (this.axis) {
            case 0:
                position = ScreenMetrics.scaleX(x);
                break;
            default:
                position = ScreenMetrics.scaleY(y);
                break;
        }
        // Returns false while the animator is not started, since PropertyAnimator.step only acts
        // when active.
        return super.step(position, layoutState);
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public final void setMinValue(int minValue) {
        this.minValue = minValue;
    }
}
