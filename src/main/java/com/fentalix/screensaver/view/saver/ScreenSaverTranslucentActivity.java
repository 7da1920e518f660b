/*
 * Lock-screen activity that, once the base activity has built its main layout, adds an optional
 * shortcut panel, an optional pattern or password lock panel and a test-mode marker, each turned
 * on by a WelcomeConfig switch. Both panels are SlidePanels that report to this activity, which
 * disables the saver layout while either is open; the back-key and touch handlers read that flag
 * to close the shortcut panel. An unlock request arrives through onPostUnlock: with no lock it
 * finishes at once, otherwise the intent is held until onDeciphering arrives, and the shortcut
 * panel is closed first unless its state is 1. onDestroy frees the lock views and both panels.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentalix.controler.tools.datacollect.ToastFactory;
import com.fentalix.da.wrapper.AdProvider;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.screensaver.view.saver.core.GlobalScreenActivity;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidePanel;

public class ScreenSaverTranslucentActivity extends GlobalScreenActivity implements View.OnKeyListener, UnlockListener, PanelListener {
    /**
     * Stays null unless music_switcher is on, and the other handlers test it to know whether the
     * shortcut panel was built.
     */
    private ContainerLayout operationLayout;
    /**
     * Null unless a pattern or password lock was set up; onPostUnlock uses it to decide whether an
     * unlock must first go through the lock panel.
     */
    private ContainerLayout passwordLayout;
    private SlidePanel operationPanel = new SlidePanel();
    SlidePanel passwordPanel = new SlidePanel();
    private PatternLock patternView;
    private PasswordLock passwordView;
    /**
     * Intent from the latest onPostUnlock, kept so that onDeciphering can hand it to finishUnlock
     * once the lock is passed.
     */
    private Intent pendingIntent = null;

    @Override
    public void beforeLaunch() {
        // The resource must be set before it is registered with the bitmap cache, since
        // registration reads LaunchState.resource.
        LaunchState.resource = SaverResources.current;
        BitmapCache.getInstance().register(LaunchState.resource);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a main layout no panel, lock or marker is set up, and the layout fields stay
        // null.
        if (getMainLayout() != null) {
            if (WelcomeConfig.getInstance(this).getBoolean("music_switcher")) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                View defaultView = new DefaultView(this);
                ContainerLayout containerLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
                // Index 0 makes the DefaultView the container's first child, so it is drawn before
                // any children already inside it.
                containerLayout.addView(defaultView, 0, params);
                this.operationPanel.attach(getScreenSaverLayout(), containerLayout);
                this.operationPanel.duration = 300;
                this.operationPanel.setPanelListener(this);
                this.operationPanel.setMode(-1);
                this.operationLayout = containerLayout;
                // The swipe hint is shown only on the first two launches
                SharedPreferences prefs = getSharedPreferences("user_sp", MODE_PRIVATE);
                int shownCount = prefs.getInt("show_time", 0);
                // A stored count of 0 or 1 shows the hint and saves 1 or 2; from 2 on the hint is
                // skipped.
                if (shownCount < 2) {
                    Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
                    // commit() writes synchronously, so the new count is stored before the method
                    // goes on.
                    prefs.edit().putInt("show_time", shownCount + 1).commit();
                }
            }
            // The pattern lock takes precedence: with its switch on but an empty stored pattern,
            // no lock is built at all, because the password branch is only an else.
            if (WelcomeConfig.getInstance(this).getBoolean("lock_pattern_switcher")) {
                if (!"".equals(WelcomeConfig.getInstance(this).getString("lock_pattern"))) {
                    this.passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
                    this.patternView = new PatternLock(this);
                    this.patternView.setUnlockListener(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    this.passwordLayout.addView(this.patternView.getView(), 0, params);
                    this.passwordPanel.attach(getScreenSaverLayout(), this.passwordLayout);
                    this.passwordPanel.duration = 300;
                    this.passwordPanel.setPanelListener(this);
                    this.passwordPanel.setMode(-1);
                    this.patternView.start();
                }
            } else if (WelcomeConfig.getInstance(this).getBoolean("lock_password_switcher") && !"".equals(WelcomeConfig.getInstance(this).getString("lock_password"))) {
                this.passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
                this.passwordView = new PasswordLock(this);
                this.passwordView.setUnlockListener(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                this.passwordLayout.addView(this.passwordView.getView(), 0, params);
                this.passwordPanel.attach(getScreenSaverLayout(), this.passwordLayout);
                this.passwordPanel.duration = 200;
                this.passwordPanel.setPanelListener(this);
                this.passwordPanel.setMode(-1);
                this.passwordView.start();
            }
            if (AdProvider.getInstance(this).isTestMode()) {
                ImageView img = new ImageView(this);
                img.setImageResource(ResourceUtil.getDrawableId(this, "image_test"));
                RelativeLayout root = (RelativeLayout) getMainLayout();
                // Each side is a tenth of the screen width in integer division, for example 1080
                // gives a 108 px square pinned to the top-left corner.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenMetrics.screenWidth / 10, ScreenMetrics.screenWidth / 10);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                root.addView(img, layoutParams);
            }
            // Runs on every create that has a main layout, whichever features were turned on.
            ToastFactory.getInstance(this.getApplicationContext()).collect("锁屏显示");
        }
    }

    @Override
    public void onDeciphering() {
        finishUnlock(this.pendingIntent);
    }

    @Override
    protected void onDestroy() {
        // The lock views exist only for the lock that was configured, hence the null checks; both
        // panels are created with the instance, so release is called on them even when attach
        // never ran.
        if (this.passwordView != null) {
            this.passwordView.destroy();
        }
        if (this.patternView != null) {
            this.patternView.destroy();
        }
        if (this.passwordPanel != null) {
            this.passwordPanel.release();
        }
        if (this.operationPanel != null) {
            this.operationPanel.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is always consumed so it never leaves the lock screen, and it only closes the
        // shortcut panel when the saver layout is disabled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The negated test closes the panel only when the saver layout exists, is disabled (a
            // panel is open, see onPanelOpened) and the shortcut panel was built.
            if (!(getScreenSaverLayout() == null || getScreenSaverLayout().isEnabled() || this.operationLayout == null)) {
                this.operationPanel.close();
            }
            return true;
        }
        return super.onKey(v, keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the shortcut panel only in its state 0; in every other state the method
            // still returns true, so Back never reaches the base class.
            if (this.operationLayout != null && this.operationPanel.getState() == 0) {
                this.operationPanel.close();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onPanelClosed(SlidePanel panel) {
        // Both panels report here, so an enabled saver layout means neither panel is open.
        getScreenSaverLayout().setEnabled(true);
    }

    @Override
    public void onPanelOpened(SlidePanel panel) {
        // Disabling the saver layout is the flag that onKey and onTouchEvent read to treat a panel
        // as open.
        getScreenSaverLayout().setEnabled(false);
    }

    @Override
    public void onPostUnlock(Intent intent) {
        this.pendingIntent = intent;
        if (this.passwordLayout != null) {
            // The lock panel opens straight away when there is no shortcut panel or the shortcut
            // panel is in state 1.
            if (this.operationLayout == null || 1 == this.operationPanel.getState()) {
                this.passwordPanel.open();
                return;
            }
            // Close the shortcut panel first and continue once its animation is over
            this.operationPanel.close();
            // The 320 ms delay is just over the 300 ms duration given to the shortcut panel in
            // onCreate.
            new Handler().postDelayed(new DelayedUnlockTask(this), 320);
            return;
        }
        // With no lock configured, the unlock finishes immediately with the given intent.
        finishUnlock(this.pendingIntent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger while a panel is open closes the shortcut panel and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_UP && getScreenSaverLayout() != null && !getScreenSaverLayout().isEnabled()) {
            if (this.operationLayout != null) {
                this.operationPanel.close();
            }
            return true;
        }
        // Touches are passed to the shortcut panel only when its layout exists and is taller than
        // 100 px; for example a height of 0 before layout skips it.
        if (!(this.operationLayout == null || this.operationLayout.getHeight() <= 100)) {
            this.operationPanel.handleTouch(event);
        }
        // Even after the panel has handled the event, it still goes to the base class.
        return super.onTouchEvent(event);
    }
}
