/*
 * A translucent variant of the saver preview. beforeLaunch does nothing, so no launch resource is
 * set or registered. When "music_switcher" is on, a DefaultView goes into the operation container
 * and a SlidePanel links that container to the saver layout. The layout's enabled flag follows the
 * panel's open and closed callbacks. Taps, swipes and BACK act on the panel only after that setup,
 * and pausing finishes the activity.
 */
package com.fentalix.screensaver.view.saver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidePanel;

public class ScreenPreviewTranslucentActivity extends BaseScreenActivity implements PanelListener {
    private ContainerLayout container;
    private SlidePanel slidePanel = new SlidePanel();

    @Override
    public void beforeLaunch() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If setup is skipped, container stays null and the panel is never attached, so onKeyDown
        // and onTouchEvent fall through to the superclass.
        if (getMainLayout() != null) {
            if (WelcomeConfig.getInstance(this).getBoolean("music_switcher")) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                DefaultView defaultView = new DefaultView(this);
                ContainerLayout containerLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
                containerLayout.addView(defaultView, 0, layoutParams);
                this.slidePanel.attach(getScreenSaverLayout(), containerLayout);
                this.slidePanel.duration = 300;
                this.slidePanel.setPanelListener(this);
                this.slidePanel.setMode(-1);
                this.container = containerLayout;
                SharedPreferences sharedPreferences = getSharedPreferences("user_sp", MODE_PRIVATE);
                int shownCount = sharedPreferences.getInt("show_time", 0);
                // The counter is shared under "user_sp"/"show_time" with the other saver
                // activities, so the two hint toasts count across all of them together.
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
            // The panel exists from construction and is released whether or not it was attached.
            this.slidePanel.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK closes the panel only in state 0.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.container == null || this.slidePanel.getState() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        this.slidePanel.close();
        return true;
    }

    @Override
    public void onPanelClosed(SlidePanel panel) {
        getScreenSaverLayout().setEnabled(true);
    }

    @Override
    public void onPanelOpened(SlidePanel panel) {
        // A disabled saver layout signals an open panel; onTouchEvent then turns the next tap into
        // a close.
        getScreenSaverLayout().setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means this preview is never resumed.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (event.getAction() == MotionEvent.ACTION_UP && getScreenSaverLayout() != null && !getScreenSaverLayout().isEnabled()) {
            if (this.container != null) {
                this.slidePanel.close();
            }
        } else {
            // Panel drags need the container to be over 100 pixels tall; a shorter container
            // passes events only to the superclass.
            if (this.container != null && this.container.getHeight() > 100) {
                this.slidePanel.handleTouch(event);
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
