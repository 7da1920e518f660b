/*
 * A lock-screen activity that shows the saver with an optional operation panel and an optional
 * unlock panel holding a pattern or password lock. onCreate builds these from WelcomeConfig flags:
 * the pattern flag takes precedence over the password flag, and each applies only when its stored
 * value is non-empty. onPostUnlock finishes right away if no lock panel exists; otherwise it
 * stores the intent and opens the lock panel, closing the operation panel first when needed.
 * onDeciphering finishes with that stored intent. Panel callbacks disable the saver layout while a
 * panel is open, and the key and touch handlers read that flag.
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

public class ScreenSaverActivity extends GlobalScreenActivity implements View.OnKeyListener, UnlockListener, PanelListener {
    private ContainerLayout operationLayout;
    private SlidePanel operationPanel;
    private ContainerLayout passwordLayout;
    private PatternLock patternView;
    SlidePanel passwordPanel;
    private PasswordLock passwordView;
    /**
     * The intent from the latest onPostUnlock, kept until onDeciphering finishes with it; null
     * before any onPostUnlock call.
     */
    private Intent pendingIntent;
    /**
     * Set only in ad test mode; onNewIntent removes it once test mode is off.
     */
    private ImageView testImage;

    public ScreenSaverActivity() {
        this.operationPanel = new SlidePanel();
        this.passwordPanel = new SlidePanel();
        this.pendingIntent = null;
    }

    @Override
    protected final void finishUnlock(Intent intent) {
        super.finishUnlock(intent);
        // The collection event is recorded after the base unlock handling has run.
        ToastFactory.getInstance(getApplicationContext()).collect("锁屏显示");
    }

    @Override
    public void beforeLaunch() {
        // Uses the current saver resources, where the preview activity loads preview ones.
        LaunchState.resource = SaverResources.current;
        BitmapCache.getInstance().register(LaunchState.resource);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getMainLayout() != null) {
            if (WelcomeConfig.getInstance(this).getBoolean("music_switcher")) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                DefaultView defaultView = new DefaultView(this);
                ContainerLayout containerLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
                containerLayout.addView(defaultView, 0, layoutParams);
                this.operationPanel.attach(getScreenSaverLayout(), containerLayout);
                this.operationPanel.duration = 300;
                this.operationPanel.setPanelListener(this);
                this.operationPanel.setMode(-1);
                this.operationLayout = containerLayout;
                SharedPreferences sharedPreferences = getSharedPreferences("user_sp", MODE_PRIVATE);
                int shownCount = sharedPreferences.getInt("show_time", 0);
                if (shownCount < 2) {
                    Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
                    shownCount++;
                    sharedPreferences.edit().putInt("show_time", shownCount).commit();
                }
            }
            // Because this is an if/else chain, an enabled pattern switch with an empty stored
            // pattern leaves no lock panel at all, even if a password is set.
            if (WelcomeConfig.getInstance(this).getBoolean("lock_pattern_switcher")) {
                if (!"".equals(WelcomeConfig.getInstance(this).getString("lock_pattern"))) {
                    this.passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
                    this.patternView = new PatternLock(this);
                    this.patternView.setUnlockListener(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The lock view goes in at index 0 of the password container, ahead of any
                    // existing children.
                    this.passwordLayout.addView(this.patternView.getView(), 0, layoutParams);
                    this.passwordPanel.attach(getScreenSaverLayout(), this.passwordLayout);
                    this.passwordPanel.duration = 300;
                    this.passwordPanel.setPanelListener(this);
                    this.passwordPanel.setMode(-1);
                    this.patternView.start();
                }
            } else if (WelcomeConfig.getInstance(this).getBoolean("lock_password_switcher")) {
                if (!"".equals(WelcomeConfig.getInstance(this).getString("lock_password"))) {
                    this.passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
                    this.passwordView = new PasswordLock(this);
                    this.passwordView.setUnlockListener(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    this.passwordLayout.addView(this.passwordView.getView(), 0, layoutParams);
                    this.passwordPanel.attach(getScreenSaverLayout(), this.passwordLayout);
                    // The password panel gets a shorter duration value (200) than the pattern
                    // panel (300).
                    this.passwordPanel.duration = 200;
                    this.passwordPanel.setPanelListener(this);
                    this.passwordPanel.setMode(-1);
                    this.passwordView.start();
                }
            }
            if (AdProvider.getInstance(getApplicationContext()).isTestMode()) {
                this.testImage = new ImageView(this);
                this.testImage.setImageResource(ResourceUtil.getDrawable(this, "image_test"));
                RelativeLayout root = (RelativeLayout) getMainLayout();
                // The test badge is a square one tenth of the screen width, placed at the top left.
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(ScreenMetrics.screenWidth / 10, ScreenMetrics.screenWidth / 10);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                root.addView(this.testImage, badgeParams);
            }
        }
    }

    @Override
    public void onDeciphering() {
        // Finishes with whatever onPostUnlock last stored, or null if it never ran.
        finishUnlock(this.pendingIntent);
    }

    @Override
    protected void onDestroy() {
        // The lock views are destroyed first; both panels exist from construction, so each is
        // released whether or not it was attached.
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
        boolean handled = false;
        // BACK is always consumed here. It closes the operation panel only when that panel was set
        // up and the saver layout is disabled, meaning a panel is open.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            handled = super.onKey(v, keyCode, event);
        } else {
            if (!(getScreenSaverLayout() == null || getScreenSaverLayout().isEnabled() || this.operationLayout == null)) {
                this.operationPanel.close();
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Besides BACK, only volume keys reach the superclass; every other key is swallowed, so
        // the lock can't be bypassed through key handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.operationLayout == null || this.operationPanel.getState() != 0) {
            // Besides the BACK-close case, only the volume keys reach the superclass; every other
            // key returns true and is swallowed.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                handled = super.onKeyDown(keyCode, event);
            }
            return handled;
        } else {
            this.operationPanel.close();
            return handled;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Once test mode turns off between intents, the badge is removed. A failed removal is
        // ignored, and the reference is dropped either way.
        if (this.testImage != null && !AdProvider.getInstance(getApplicationContext()).isTestMode()) {
            try {
                getMainLayout().removeView(this.testImage);
            } catch (Exception e) {
            }
            this.testImage = null;
        }
    }

    @Override
    public void onPanelClosed(SlidePanel panel) {
        getScreenSaverLayout().setEnabled(true);
    }

    @Override
    public void onPanelOpened(SlidePanel panel) {
        getScreenSaverLayout().setEnabled(false);
    }

    @Override
    public void onPostUnlock(Intent intent) {
        this.pendingIntent = intent;
        if (this.passwordLayout != null) {
            // If the operation panel exists and is not in state 1, it is closed first, and
            // PostUnlockTask runs after 320 ms, just past that panel's 300 duration.
            if (!(this.operationLayout == null || 1 == this.operationPanel.getState())) {
                this.operationPanel.close();
                new Handler().postDelayed(new PostUnlockTask(this), 320);
                return;
            }
            this.passwordPanel.open();
            return;
        }
        // No lock panel was set up, so the unlock finishes at once with the given intent.
        finishUnlock(this.pendingIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the parts built in onCreate are stopped; a missing operation or lock layout skips
        // its panel.
        if (this.operationLayout != null) {
            this.operationPanel.stop();
        }
        if (this.passwordLayout != null) {
            this.passwordPanel.stop();
            if (this.patternView != null) {
                this.patternView.stop();
            }
            if (this.passwordView != null) {
                this.passwordView.stop();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // A tap while the saver layout is disabled closes the operation panel and is consumed
        // without reaching the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP && getScreenSaverLayout() != null && !getScreenSaverLayout().isEnabled()) {
            if (this.operationLayout != null) {
                this.operationPanel.close();
            }
        } else {
            // Drags go to the operation panel only once its container is taller than 100 pixels;
            // the event is passed to the superclass in either case.
            if (!(this.operationLayout == null || this.operationLayout.getHeight() <= 100)) {
                this.operationPanel.handleTouch(event);
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
