/*
 * Moves a property from its captured start value toward a target, using an internal frame counter
 * as the time. When a step would pass the target, constrain restarts the run, reverses it by
 * swapping the ends, or ends it on the target and resets, depending on the repeat settings.
 */
package com.fentalix.screensaver.view.saver.animation;

import com.fentalix.screensaver.view.saver.layout.LayoutState;

public final class RepeatingAnimator extends PropertyAnimator {
    /**
     * Frame counter passed as the time; apply records its current value as the start time, so
     * offsets count the frames advanced since then.
     */
    private int frame = 1;
    /**
     * 0 gives a single pass and -1 repeats without limit.
     */
    private int maxRepeats = 0;
    /**
     * 1 restarts each repeat from the base value; -1 goes back and forth.
     */
    private int repeatMode = 1;
    private int repeatCount = 0;
    private int targetValue;
    private int frameStep = 1;
    /**
     * False while the ends are swapped; reset uses it to put them back.
     */
    private boolean forward = true;

    /**
     * property is the property, targetValue the end value, factor the per-frame factor and curve
     * the curve.
     */
    public RepeatingAnimator(int property, int targetValue, float factor, int curve) {
        super(property, curve, factor);
        this.targetValue = targetValue;
    }

    // Exchanges the start and end values so the animation runs backwards.
    private void swapEnds() {
        int oldBase = getBaseValue();
        setBaseValue(this.targetValue);
        this.targetValue = oldBase;
        this.forward = !this.forward;
    }

    @Override
    public final int constrain(int value) {
        // The value passes unchanged while it has not gone past the target in the factor's
        // direction, for example value <= target when the factor is positive.
        if ((getFactor() <= 0.0f || value <= this.targetValue) && (getFactor() >= 0.0f || value >= this.targetValue)) {
            return value;
        }
        // A max of -1 repeats forever; repeat mode -1 goes back and forth
        if (this.maxRepeats == -1 || this.repeatCount < this.maxRepeats) {
            this.repeatCount++;
            this.frame = 1;
            if (this.repeatMode == -1) {
                swapEnds();
                setFactor(-getFactor());
            }
            return getBaseValue();
        }
        // The target is read before reset because reset swaps the ends back when they are
        // reversed.
        int end = this.targetValue;
        reset();
        return end;
    }

    @Override
    public final void reset() {
        super.reset();
        this.frame = 1;
        this.repeatCount = 0;
        // Only the ends are restored, not the factor's sign; apply corrects the sign on the next
        // start.
        if (!this.forward) {
            swapEnds();
        }
    }

    public final void apply(LayoutState layoutState) {
        super.start(layoutState, this.frame);
        // The factor is turned to point toward the target, for example base 255, target 0 and
        // factor 5 becomes factor -5.
        if ((getFactor() > 0.0f && getCurrentValue() > this.targetValue) || (getFactor() < 0.0f && getCurrentValue() < this.targetValue)) {
            setFactor(-getFactor());
        }
    }

    public final boolean advance(LayoutState layoutState) {
        if (!super.step(this.frame, layoutState)) {
            return false;
        }
        // Example with base 0, target 100, factor 30, curve 0 and no repeats: frames 1 to 4 write
        // 0, 30, 60 and 90; frame 5 computes 120, constrain writes 100 and resets, and the next
        // advance returns false.
        this.frame += this.frameStep;
        return true;
    }

    public final void setMaxRepeats(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    public final void setRepeatDirection(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
