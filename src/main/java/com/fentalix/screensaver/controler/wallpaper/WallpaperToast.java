/*
 * Shows a guide toast repeatedly while the user picks a wallpaper, then stops it after a delay.
 * prepareToast must run first, because it creates the handler on the main looper and builds either
 * a custom icon-and-text toast or a ToastFactory toast. postShow starts ToastShowTask, which
 * reposts itself every 3 s. scheduleCancel has a one-thread executor run ToastCancelTask after
 * delaySeconds. The toast, handler and showTask fields are package-private because both task
 * classes read them.
 */
package com.fentalix.screensaver.controler.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.datacollect.ToastFactory;
import com.fentalix.tool.ResourceUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 设置墙纸时候的Toast提示框
 */
public final class WallpaperToast {

    Toast toast = null;
    /**
     * Bound to the context's main looper, so the show calls run on the UI thread.
     */
    Handler handler = null;
    /**
     * Its single thread is used only for the delayed cancel.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * With the 3000 ms repost, calling postShow and scheduleCancel together shows the toast at 0,
     * 3, 6 and 9 s before the cancel at 10 s.
     */
    private int delaySeconds = 10;

    /**
     * A single instance, so removeCallbacks in cancel finds the same Runnable that ToastShowTask
     * reposts.
     */
    Runnable showTask = new ToastShowTask( this );

    public final void scheduleCancel() {

    	executor.schedule(new ToastCancelTask(this), delaySeconds, TimeUnit.SECONDS);
    }

    public final void prepareToast ( Context context, boolean pickFromList ) {

        // Each call replaces the handler. postShow uses it without a null check, so this method
        // must be called first.
        handler = new Handler( context.getMainLooper() );
        if (pickFromList) {
            
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(80, 80);
            ImageView img = new ImageView(context);
            img.setImageResource(ResourceUtil.getDrawableId(context, "icon"));
            img.setPadding(10, 10, 10, 10);
            img.setLayoutParams(imageParams);

            // The text width is a third of the display width, and the context must be an Activity.
            // The icon is fixed at 80 by 80 pixels.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams((((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth())/3, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView txt = new TextView(context);
            txt.setText(context.getResources().getString(ResourceUtil.getStringId(context, "setting_livewallpaper_toast_text_pre")) + 
                    context.getResources().getString(ResourceUtil.getStringId(context, "app_name")));
            txt.setPadding(0, 10, 10, 10);
            txt.setTextSize(14);
            txt.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "color_text_2")));
            txt.setLayoutParams(textParams);

            Toast tempToast = new Toast( context );
            // Anchored to the right edge and centered vertically.
            tempToast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            tempToast.setDuration(Toast.LENGTH_LONG);

            LinearLayout toastLayout = new LinearLayout(context);
            toastLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            toastLayout.addView(img);
            toastLayout.addView(txt);
            toastLayout.setOrientation(LinearLayout.HORIZONTAL);
            toastLayout.setGravity(Gravity.CENTER);
            toastLayout.setBackgroundResource(ResourceUtil.getDrawableId(context, "setting_livepaper_toast_bg"));

            tempToast.setView(toastLayout);
            toast = tempToast;
        } else {
            toast = ToastFactory.createToast(context);
        }
    }

    public final void postShow() {
        
        handler.post( showTask );
    }

    public final void cancel() {

        // Does nothing before prepareToast has run. Removing the pending show task first keeps it
        // from showing the toast again after it is cancelled.
        if (toast != null && handler != null ) {

            handler.removeCallbacks( showTask );
            toast.cancel();
        }
    }
}
