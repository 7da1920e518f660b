package com.fentalix.screensaver.view.saver.animation;

import com.fentalix.screensaver.view.saver.layout.LayoutState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Groups animators into phases (pre, repeating, clamped, post) plus named sets selected by
 * switchTo; each step method returns true when any animator in its group changed the state.
 */
public final class AnimationManager {
    private ArrayList clampedAnimators = new ArrayList();
    private ArrayList repeatingAnimators = new ArrayList();
    private ArrayList preAnimators = new ArrayList();
    private ArrayList postAnimators = new ArrayList();
    private HashMap namedAnimators = new HashMap();
    private HashMap namedSecondaryAnimators = new HashMap();
    private String currentName = null;

    public final void addRepeatingAnimator(RepeatingAnimator animator) {
        this.repeatingAnimators.add(animator);
    }

    public final void addPreAnimator(RepeatingAnimator animator) {
        this.preAnimators.add(animator);
    }

    public final void addClampedAnimator(ClampedAnimator animator) {
        this.clampedAnimators.add(animator);
    }

    // Starts the pre animators and stops the repeating and clamped ones.
    public final void applyPre(LayoutState state) {
        Iterator it = this.preAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).apply(state);
        }
        it = this.repeatingAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).reset();
        }
        it = this.clampedAnimators.iterator();
        while (it.hasNext()) {
            ((ClampedAnimator) it.next()).reset();
        }
    }

    /**
     * x and y are raw touch coordinates; the clamped animators scale them themselves.
     */
    public final void applyClamped(LayoutState state, int x, int y) {
        // Nothing starts while a pre animator is still running
        Iterator it = this.preAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).isActive()) {
                return;
            }
        }
        it = this.repeatingAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).apply(state);
        }
        it = this.clampedAnimators.iterator();
        while (it.hasNext()) {
            ((ClampedAnimator) it.next()).start(state, x, y);
        }
    }

    public final boolean stepClamped(int x, int y, LayoutState state) {
        boolean z = false;
        boolean updated = false;
        Iterator it = this.clampedAnimators.iterator();
        while (it.hasNext()) {
            if (((ClampedAnimator) it.next()).step(x, y, state)) {
                updated = true;
            }
        }
        if (updated) {
            z = true;
        }
        return z;
    }

    public final void addNamedAnimator(String name, RepeatingAnimator animator) {
        ArrayList animators = (ArrayList) this.namedAnimators.get(name);
        if (animators == null) {
            animators = new ArrayList();
            this.namedAnimators.put(name, animators);
        }
        animators.add(animator);
    }

    public final void addNamedSecondaryAnimator(String name, RepeatingAnimator animator) {
        ArrayList animators = (ArrayList) this.namedSecondaryAnimators.get(name);
        if (animators == null) {
            animators = new ArrayList();
            this.namedSecondaryAnimators.put(name, animators);
        }
        animators.add(animator);
    }

    /**
     * Returns false when no name has been selected or the name has no secondary animators.
     */
    public final boolean stepNamedSecondary(LayoutState state) {
        boolean z = false;
        if (this.currentName != null) {
            boolean updated = false;
            ArrayList animators = (ArrayList) this.namedSecondaryAnimators.get(this.currentName);
            if (animators != null) {
                Iterator it = animators.iterator();
                while (it.hasNext()) {
                    if (((RepeatingAnimator) it.next()).advance(state)) {
                        updated = true;
                    }
                }
            }
            if (updated) {
                z = true;
            }
            return z;
        }
        return false;
    }

    /**
     * Stops the active primary animators of the current name and starts its secondary ones, the
     * reverse of switchTo.
     */
    public final void applyNamed(LayoutState state) {
        ArrayList animators = (ArrayList) this.namedAnimators.get(this.currentName);
        if (animators != null) {
            Iterator it = animators.iterator();
            while (it.hasNext()) {
                RepeatingAnimator repeatingAnimator = (RepeatingAnimator) it.next();
                if (repeatingAnimator.isActive()) {
                    repeatingAnimator.reset();
                }
            }
        }
        animators = (ArrayList) this.namedSecondaryAnimators.get(this.currentName);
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
        Iterator it = this.postAnimators.iterator();
        while (it.hasNext()) {
            ((RepeatingAnimator) it.next()).apply(state);
        }
    }

    public final boolean stepPost(LayoutState state) {
        boolean z = false;
        boolean updated = false;
        Iterator it = this.postAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).advance(state)) {
                updated = true;
            }
        }
        if (updated) {
            z = true;
        }
        return z;
    }

    public final boolean stepPre(LayoutState state) {
        boolean z = false;
        boolean updated = false;
        Iterator it = this.preAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).advance(state)) {
                updated = true;
            }
        }
        if (updated) {
            z = true;
        }
        return z;
    }

    public final boolean stepRepeating(LayoutState state) {
        boolean z = false;
        boolean updated = false;
        Iterator it = this.repeatingAnimators.iterator();
        while (it.hasNext()) {
            if (((RepeatingAnimator) it.next()).advance(state)) {
                updated = true;
            }
        }
        if (updated) {
            z = true;
        }
        return z;
    }

    /**
     * The name is stored before lookup so the step methods follow it even when it has no
     * animators; an unknown name just stops nothing and starts nothing.
     */
    public final void switchTo(String name, LayoutState state) {
        this.currentName = name;
        ArrayList animators = (ArrayList) this.namedSecondaryAnimators.get(this.currentName);
        if (animators != null) {
            Iterator it = animators.iterator();
            while (it.hasNext()) {
                RepeatingAnimator repeatingAnimator = (RepeatingAnimator) it.next();
                if (repeatingAnimator.isActive()) {
                    repeatingAnimator.reset();
                }
            }
        }
        animators = (ArrayList) this.namedAnimators.get(name);
        if (animators != null) {
            Iterator it2 = animators.iterator();
            while (it2.hasNext()) {
                ((RepeatingAnimator) it2.next()).apply(state);
            }
        }
    }

    public final boolean stepNamed(LayoutState state) {
        boolean z = false;
        if (this.currentName != null) {
            boolean updated = false;
            ArrayList animators = (ArrayList) this.namedAnimators.get(this.currentName);
            if (animators != null) {
                Iterator it = animators.iterator();
                while (it.hasNext()) {
                    if (((RepeatingAnimator) it.next()).advance(state)) {
                        updated = true;
                    }
                }
            }
            if (updated) {
                z = true;
            }
            return z;
        }
        return false;
    }
}
