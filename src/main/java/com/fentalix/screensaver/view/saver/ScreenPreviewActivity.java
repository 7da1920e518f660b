/*
 * A preview of the saver. Before launch it puts the preview resources into LaunchState and
 * registers them with BitmapCache. On create, if the "music_switcher" setting is on, it puts a
 * DefaultView into the operation container and attaches a SlidePanel between the saver layout and
 * that container. The panel's open and close callbacks disable and re-enable the saver layout, and
 * the touch handler reads that flag to decide whether a tap closes the panel. The activity
 * finishes itself whenever it is paused.
 */
package com.fentalix.screensaver.view.saver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.PreviewResources;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidePanel;

public class ScreenPreviewActivity extends BaseScreenActivity implements PanelListener {
    private ContainerLayout container;
    private SlidePanel slidePanel = new SlidePanel();

    @Override
    public void beforeLaunch() {
        // The resource has to be stored first because register is given that same field.
        LaunchState.resource = PreviewResources.getPreview(this);
        BitmapCache.getInstance().register(LaunchState.resource);
    }

    @Override
    public boolean needFinishAfterUnlock() {
        // Returning true tells the base activity to finish this preview once an unlock happens.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no main layout, or with the switcher off, container stays null, and the key and
        // touch handlers then skip all panel work.
        if (getMainLayout() != null) {
            if (WelcomeConfig.getInstance(this).getBoolean("music_switcher")) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                DefaultView defaultView = new DefaultView(this);
                ContainerLayout containerLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
                // Index 0 places the DefaultView ahead of any children the container already
                // holds.
                containerLayout.addView(defaultView, 0, layoutParams);
                this.slidePanel.attach(getScreenSaverLayout(), containerLayout);
                this.slidePanel.duration = 300;
                this.slidePanel.setPanelListener(this);
                this.slidePanel.setMode(-1);
                this.container = containerLayout;
                Log.i("测试", "测试高度：" + defaultView.getHeight());
                SharedPreferences sharedPreferences = getSharedPreferences("user_sp", MODE_PRIVATE);
                int shownCount = sharedPreferences.getInt("show_time", 0);
                // The hint toast shows on the first two launches that set up the panel: the stored
                // count goes 0 to 1 to 2, and then the check fails. The "show_time" counter in
                // "user_sp" is the same one the other saver activities update, and commit writes
                // it synchronously.
                if (shownCount < 2) {
                    Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
                    shownCount++;
                    sharedPreferences.edit().putInt("show_time", shownCount).commit();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (this.slidePanel != null) {
            // The panel is created with the activity, so it is released even when attach never
            // ran.
            this.slidePanel.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK closes the panel only when state 0 applies; every other case goes to the
        // superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.container == null || this.slidePanel.getState() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        this.slidePanel.close();
        return true;
    }

    @Override
    public void onPanelClosed(SlidePanel panel) {
        // Re-enabling the saver layout is what onTouchEvent reads to tell that no panel is open
        // any more.
        this.getScreenSaverLayout().setEnabled(true);
    }

    @Override
    public void onPanelOpened(SlidePanel panel) {
        this.getScreenSaverLayout().setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the preview, so the user never returns to a paused preview.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // While the panel has the saver layout disabled, a tap closes the panel and the event is
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && getScreenSaverLayout() != null && !getScreenSaverLayout().isEnabled()) {
            // A tap while the saver layout is disabled only closes the panel; it never reaches the
            // superclass.
            if (this.container != null) {
                this.slidePanel.close();
            }
        } else {
            // Swipes reach the panel only after the container is taller than 100 pixels; for
            // example, a container measured at 80 pixels never gets them, and the event still goes
            // to the superclass.
            if (this.container != null && this.container.getHeight() > 100) {
                this.slidePanel.handleTouch(event);
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
