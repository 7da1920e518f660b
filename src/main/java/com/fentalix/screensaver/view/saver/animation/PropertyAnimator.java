/*
 * Base animator that writes one LayoutState property as a curve of a caller-supplied time value.
 * start captures the property's current value and the start time once; each step computes an
 * offset from the elapsed time, runs base plus offset through the subclass's constrain and writes
 * the result back to the state. Subclasses decide what the time means and how values are bounded,
 * and constrain may also change the animator's own state in the middle of a step.
 */
package com.fentalix.screensaver.view.saver.animation;

import com.fentalix.screensaver.view.saver.layout.LayoutState;

public abstract class PropertyAnimator {
    private int curve;
    private float factor;
    private int property;
    /**
     * Given in the caller's unit: a frame number for RepeatingAnimator, a scaled touch coordinate
     * for ClampedAnimator.
     */
    private int startTime = 0;
    private int currentValue;
    private int baseValue;
    private boolean active = false;

    /**
     * property is the property index (0 x, 1 y, 2 width, 3 height, 4 alpha, 5 rotation, 7 scale);
     * curve selects the curve; factor scales the offset.
     */
    public PropertyAnimator(int property, int curve, float factor) {
        this.property = property;
        this.curve = curve;
        this.factor = factor;
    }

    public abstract int constrain(int value);

    public void reset() {
        this.active = false;
    }

    public final void setFactor(float factor) {
        this.factor = factor;
    }

    public final void start(LayoutState state, int time) {
        // Calls while active are ignored, so the base value and start time from the first call are
        // kept until reset.
        if (!this.active) {
            this.active = true;
            this.startTime = time;
            // A property index with no case here leaves the base value as it was.
            switch (this.property) {
                case 0:
                    this.baseValue = state.x;
                    this.currentValue = this.baseValue;
                    break;
                case 1:
                    this.baseValue = state.y;
                    this.currentValue = this.baseValue;
                    break;
                case 2:
                    this.baseValue = state.width;
                    this.currentValue = this.baseValue;
                    break;
                case 3:
                    this.baseValue = state.height;
                    this.currentValue = this.baseValue;
                    break;
                case 4:
                    this.baseValue = state.alpha;
                    this.currentValue = this.baseValue;
                    break;
                case 5:
                    this.baseValue = state.rotation;
                    this.currentValue = this.baseValue;
                    break;
                case 7:
                    this.baseValue = state.scale;
                    this.currentValue = this.baseValue;
                    break;
            }
        }
    }

    public final boolean step(int time, LayoutState state) {
        if (this.active) {
            int offset = 0;
            // Curve 1 is quadratic, 2 a square root, any other linear in the elapsed time
            switch (this.curve) {
                case 1:
                    // For example, an elapsed time of 10 with factor 2 gives 10 * 10 * 2 / 10 =
                    // 20.
                    offset = (int) ((time - this.startTime) * (time - this.startTime) * this.factor / 10.0f);
                    break;
                case 2:
                    // Equal to 10 * factor * sqrt(elapsed), so elapsed 4 with factor 1 gives 20; a
                    // negative elapsed time gives NaN, which the int cast turns into 0.
                    offset = (int) (this.factor * Math.sqrt(100.0f * (float) (time - this.startTime)));
                    break;
                default:
                    // The cast truncates toward zero, so elapsed 3 with factor 1.5 gives 4.
                    offset = (int) ((float) (time - this.startTime) * this.factor);
                    break;
            }

            // constrain may end or restart the run (as RepeatingAnimator's does), and the value it
            // returns is still written on this call.
            int newValue = constrain(this.baseValue + offset);
            switch (this.property) {
                case 0:
                    state.x = newValue;
                    this.currentValue = newValue;
                    break;
                case 1:
                    state.y = newValue;
                    this.currentValue = newValue;
                    break;
                case 2:
                    state.width = newValue;
                    this.currentValue = newValue;
                    break;
                case 3:
                    state.height = newValue;
                    this.currentValue = newValue;
                    break;
                case 4:
                    state.alpha = newValue;
                    this.currentValue = newValue;
                    break;
                case 5:
                    state.rotation = newValue;
                    this.currentValue = newValue;
                    break;
                case 7:
                    state.scale = newValue;
                    this.currentValue = newValue;
                    break;
            }

            // True on every active call, even when the value did not change or the property had no
            // case.
            return true;
        }
        return false;
    }

    public final float getFactor() {
        return this.factor;
    }

    protected final void setBaseValue(int baseValue) {
        this.baseValue = baseValue;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getCurrentValue() {
        return this.currentValue;
    }

    public final int getBaseValue() {
        return this.baseValue;
    }
}
