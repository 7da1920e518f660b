/*
 * Holds animators in phase groups: an apply method starts a group (touch down, touch up, switching
 * to a named rect, leaving it, or the post group), and the matching step method is called each
 * frame to advance it. applyDown is ignored while any up animator is active, and applyUp stops the
 * down and clamped groups, so the two touch phases do not overlap. The in and out groups share
 * currentName, which switchTo sets and which stepIn, stepOut and applyOut read, so switchTo has to
 * run first for those methods to find any animators.
 */
package com.fentalix.screensaver.view.saver.animation;

import com.fentalix.screensaver.view.saver.layout.LayoutState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Groups animators into phases (down, up, clamped, post) plus in and out sets keyed by rect id
 * and selected by switchTo; each step method returns true when any animator in its group changed
 * the state.
 */
public final class AnimationManager {
    /**
     * Animators that follow the finger, started in applyDown with the touch point and advanced
     * with positions through stepClamped.
     */
    private ArrayList clampedAnimators = new ArrayList();
    private ArrayList downAnimators = new ArrayList();
    private ArrayList upAnimators = new ArrayList();
    private ArrayList postAnimators = new ArrayList();
    /**
     * Rect id to list of animators started by switchTo; outAnimators uses the same keys for
     * applyOut.
     */
    private HashMap inAnimators = new HashMap();
    private HashMap outAnimators = new HashMap();
    /**
     * Null until switchTo runs, which makes stepIn and stepOut return false.
     */
    private String currentName = null;

    public final void addDownAnimator(RepeatingAnimator animator) {
        this.downAnimators.add(animator);
    }

    public final void addUpAnimator(RepeatingAnimator animator) {
        this.upAnimators.add(animator);
    }

    public final void addClampedAnimator(ClampedAnimator animator) {
        this.clampedAnimators.add(animator);
    }

    // Starts the up animators and stops the down and clamped ones.
    public final void applyUp(LayoutState state) {
        Iterator it = this.upAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).apply(state);
        }
        // Resetting a RepeatingAnimator also undoes any end swap, so the next applyDown runs the
        // down animators in their original direction again.
        it = this.downAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).reset();
        }
        it = this.clampedAnimators.iterator();
        while (it.hasNext()) {
            ((ClampedAnimator) it.next()).reset();
        }
    }

    public final void applyDown(LayoutState state, int x, int y) {
        // Nothing starts while an up animator is still running
        Iterator it = this.upAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).isActive()) {
                return;
            }
        }
        // Apply only captures a base value if the animator is not already running, so a repeated
        // touch down does not restart one mid-run.
        it = this.downAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).apply(state);
        }
        // The touch point becomes the clamped animators' starting reference, so later stepClamped
        // offsets measure the movement from here.
        it = this.clampedAnimators.iterator();
        while (it.hasNext()) {
            ((ClampedAnimator) it.next()).start(state, x, y);
        }
    }

    public final boolean stepClamped(int x, int y, LayoutState state) {
        boolean updated = false;
        Iterator it = this.clampedAnimators.iterator();
        // The loop does not stop at the first change: every animator is stepped on each call, and
        // the result is true if any of them reported one.
        while (it.hasNext()) {
            if (((ClampedAnimator) it.next()).step(x, y, state)) {
                updated = true;
            }
        }
        return updated;
    }

    public final void addInAnimator(String name, RepeatingAnimator animator) {
        ArrayList animators = (ArrayList) this.inAnimators.get(name);
        // A name seen for the first time gets a new list, and repeated names append to the same
        // list.
        if (animators == null) {
            animators = new ArrayList();
            this.inAnimators.put(name, animators);
        }
        animators.add(animator);
    }

    public final void addOutAnimator(String name, RepeatingAnimator animator) {
        ArrayList animators = (ArrayList) this.outAnimators.get(name);
        if (animators == null) {
            animators = new ArrayList();
            this.outAnimators.put(name, animators);
        }
        animators.add(animator);
    }

    /**
     * Returns false when no name has been selected or the name has no out animators.
     */
    public final boolean stepOut(LayoutState state) {
        if (this.currentName != null) {
            boolean updated = false;
            ArrayList animators = (ArrayList) this.outAnimators.get(this.currentName);
            if (animators != null) {
                Iterator it = animators.iterator();
                while (it.hasNext()) {
                    if (((RepeatingAnimator) it.next()).advance(state)) {
                        updated = true;
                    }
                }
            }
            return updated;
        }
        return false;
    }

    /**
     * Stops the active in animators of the current rect id and starts its out ones, the
     * reverse of switchTo.
     */
    public final void applyOut(LayoutState state) {
        // Only active in animators are reset; inactive ones keep whatever state they already have.
        ArrayList animators = (ArrayList) this.inAnimators.get(this.currentName);
        if (animators != null) {
            Iterator it = animators.iterator();
            while (it.hasNext()) {
                RepeatingAnimator repeatingAnimator = (RepeatingAnimator) it.next();
                if (repeatingAnimator.isActive()) {
                    repeatingAnimator.reset();
                }
            }
        }
        animators = (ArrayList) this.outAnimators.get(this.currentName);
        if (animators != null) {
            Iterator it = animators.iterator();
            while (it.hasNext()) {
                ((RepeatingAnimator) it.next()).apply(state);
            }
        }
    }

    public final void addPostAnimator(RepeatingAnimator animator) {
        this.postAnimators.add(animator);
    }

    public final void applyPost(LayoutState state) {
        // The manager never resets post animators; they stop only when their own constrain reaches
        // the end of their run.
        Iterator it = this.postAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).apply(state);
        }
    }

    public final boolean stepPost(LayoutState state) {
        boolean updated = false;
        Iterator it = this.postAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).advance(state)) {
                updated = true;
            }
        }
        return updated;
    }

    public final boolean stepUp(LayoutState state) {
        boolean updated = false;
        Iterator it = this.upAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).advance(state)) {
                updated = true;
            }
        }
        return updated;
    }

    public final boolean stepDown(LayoutState state) {
        boolean updated = false;
        Iterator it = this.downAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).advance(state)) {
                updated = true;
            }
        }
        return updated;
    }

    public final void switchTo(String name, LayoutState state) {
        // The name is set first so that stepIn and stepOut follow the new rect from the next frame
        // on.
        this.currentName = name;
        ArrayList animators = (ArrayList) this.outAnimators.get(this.currentName);
        if (animators != null) {
            Iterator it = animators.iterator();
            while (it.hasNext()) {
                RepeatingAnimator repeatingAnimator = (RepeatingAnimator) it.next();
                // Out animators of this rect that are still running are stopped before its in
                // animators start, so the two groups are not both writing at once.
                if (repeatingAnimator.isActive()) {
                    repeatingAnimator.reset();
                }
            }
        }
        // The in animators take the state's current property values as their start.
        animators = (ArrayList) this.inAnimators.get(name);
        if (animators != null) {
            Iterator it = animators.iterator();
            while (it.hasNext()) {
                ((RepeatingAnimator) it.next()).apply(state);
            }
        }
    }

    public final boolean stepIn(LayoutState state) {
        if (this.currentName != null) {
            boolean updated = false;
            ArrayList animators = (ArrayList) this.inAnimators.get(this.currentName);
            if (animators != null) {
                Iterator it = animators.iterator();
                while (it.hasNext()) {
                    if (((RepeatingAnimator) it.next()).advance(state)) {
                        updated = true;
                    }
                }
            }
            return updated;
        }
        return false;
    }
}
