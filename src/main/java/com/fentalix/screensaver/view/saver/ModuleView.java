/*
 * A plain View that clears its animation-module reference when it leaves the window and rebuilds a
 * rectangle covering its own width and height on every measure pass. Drawing is left entirely to
 * View.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fentalix.view.tools.anim.modules.AnimModule;

public class ModuleView extends View {
    private AnimModule animModule;
    private RectF bounds;

    public ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.animModule = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight report the size from the last layout pass, not the size being
        // measured now.
        this.bounds = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
    }
}
