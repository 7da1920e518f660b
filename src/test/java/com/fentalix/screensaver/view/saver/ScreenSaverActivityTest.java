/*
 * Drives ScreenSaverActivity under Robolectric along the lock screen's user paths: launch from a
 * screen-off broadcast, dragging the unlock handle, the pattern and password panels, the sliding
 * shortcut panel, the back key and the test-mode badge. Touches are built from view positions in
 * window coordinates and sent through the activity, so they reach the whole view tree. Simulated
 * time is moved forward on the paused main looper so layout passes and animations run. Settings
 * are written to SharedPreferences before an activity starts, because each test reads their effect
 * from the first screen shown.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.controler.tools.datacollect.ToastFactory;
import com.fentalix.da.wrapper.AdProvider;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.view.content.welcome.WelcomeConfig;
import com.fentalix.screensaver.view.saver.module.ModuleView;
import com.fentalix.tool.ResourceUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		TestSupport.reset(WelcomeConfig.class, ToastFactory.class, AdProvider.class);
		// Cleared so the screen-off test can check that building the activity sets the current
		// theme itself.
		SaverResources.current = null;
	}

	static void idle(int ms) {
		// Runs every main-looper task that falls due within ms of simulated time; idle(0) runs
		// only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(Activity activity, int action, View at, float dx) {
		int[] xy = new int[2];
		at.getLocationInWindow(xy);
		// The event lands at the view's centre shifted right by dx; e.g. a view at window x 60
		// with width 120 and dx 40 gets x = 60 + 60 + 40 = 160. Down time, event time and meta
		// state are all 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + at.getWidth() / 2 + dx, xy[1] + at.getHeight() / 2, 0));
	}

	/** 把手柄拖到解锁圆环上（dx为0时在原地松开） */
	static void drag(Activity activity, ScreenSaverLayout layout, boolean ontoTarget) {
		// Child 2 of the layout is the draggable handle and child 1 the unlock ring, the same
		// order the other tests assert.
		View handle = layout.getChildAt(2), target = layout.getChildAt(1);
		float dx = ontoTarget ? target.getLeft() - handle.getLeft() : 0;
		touch(activity, MotionEvent.ACTION_DOWN, handle, 0);
		// The move goes half way first and then all the way, so the layout sees a move between the
		// press and the final position.
		touch(activity, MotionEvent.ACTION_MOVE, handle, dx / 2);
		touch(activity, MotionEvent.ACTION_MOVE, handle, dx);
		touch(activity, MotionEvent.ACTION_UP, handle, dx);
		// 400 ms lets the release animation finish before the caller checks the result.
		idle(400);
	}

	private ScreenSaverActivity start() {
		// setup() runs create, start and resume and makes the window visible; the idle then lets
		// posted layout work run.
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
		idle(100);
		return activity;
	}

	private void setting(String key, boolean on, String value) {
		// commit() writes synchronously, so an activity started right after reads the new values;
		// the switch is stored under the key plus "_switcher" and the value under the key itself.
		context.getSharedPreferences("welcome_config", 0).edit().putBoolean(key + "_switcher", on).putString(key, value).commit();
	}

	@Test
	public void screenOffStartsTheLockScreenShowingTheCurrentTheme() {
		// Creating the service is what lets the screen-off broadcast below start the activity.
		Robolectric.buildService(LiveWallpaperService.class).create();
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		// Building from the started intent reproduces the launch the service asked for.
		ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get();
		assertEquals(SaverResources.getBuiltIn(context), SaverResources.current);
		ScreenSaverLayout layout = activity.getScreenSaverLayout();
		assertEquals(3, layout.getChildCount());
		View handle = layout.getChildAt(2);
		idle(100);
		// The idle above lets layout run; before it getLeft would still be 0.
		assertEquals(layout.getWidth() / 12, handle.getLeft());
		// 解锁圆环的always_run透明度动画逐帧变化
		ModuleView target = (ModuleView) layout.getChildAt(1);
		int alpha = target.getAlphaValue();
		// Two samples taken 200 ms apart must differ while the ring's animation is running.
		idle(200);
		assertNotEquals(alpha, target.getAlphaValue());
	}

	@Test
	public void draggingTheHandleOntoTheTargetUnlocks() {
		ScreenSaverActivity activity = start();
		ScreenSaverLayout layout = activity.getScreenSaverLayout();
		View handle = layout.getChildAt(2);
		int left = handle.getLeft();
		touch(activity, MotionEvent.ACTION_DOWN, handle, 0);
		// A 40 px move that stops short of the ring; the handle must follow the finger.
		touch(activity, MotionEvent.ACTION_MOVE, handle, 40);
		idle(100);
		assertTrue(handle.getLeft() > left);
		// Releasing at the starting point, away from the ring, must bring the handle back to where
		// it began within 600 ms without unlocking.
		touch(activity, MotionEvent.ACTION_UP, handle, 0);
		idle(600);
		assertEquals(left, handle.getLeft());
		assertFalse(activity.isFinishing());
		drag(activity, layout, true);
		assertTrue(activity.isFinishing());
		// Unlocking also adds one to the counter stored under that key in the "data_collect"
		// preferences, which starts with no entry.
		assertEquals(1, context.getSharedPreferences("data_collect", 0).getInt("锁屏显示", 0));
	}

	@Test
	public void pendingIntentIsStartedAfterUnlock() {
		ScreenSaverActivity activity = start();
		// Called directly, the activity must start the given intent and then finish.
		activity.onPostUnlock(new Intent("some.app.OPEN"));
		assertEquals("some.app.OPEN", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	static ViewGroup passwordPanel(Activity activity) {
		// The panel's id is resolved by name at run time through ResourceUtil.
		return (ViewGroup) activity.findViewById(ResourceUtil.getId(activity, "screen_saver_layout_password"));
	}

	@Test
	public void patternLockOpensOnUnlockAndTakesOnlyTheStoredPattern() {
		// The stored pattern is a string of cell indices, where cell (x, y) on the 3×3 grid has
		// index x + 3y; the right path (0,0), (1,0), (2,0), (1,1) therefore gives 0, 1, 2, 4.
		setting("lock_pattern", true, "0124");
		ScreenSaverActivity activity = start();
		drag(activity, activity.getScreenSaverLayout(), true);
		assertFalse(activity.isFinishing());
		// With a lock set, the unlock drag opens the panel instead of finishing; 0 is the state
		// the panel reports at that point.
		assertEquals(0, activity.passwordPanel.getState());
		ViewGroup pattern = (ViewGroup) passwordPanel(activity).getChildAt(0);
		View grid = pattern.getChildAt(1);
		// Events go straight to the grid, so their coordinates are grid-local, and each one falls
		// on a cell centre.
		int cell = grid.getWidth() / 3;
		int[][] wrong = { { 0, 0 }, { 1, 1 }, { 2, 2 } }, right = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 1, 1 } };
		for (int[][] path : new int[][][] { wrong, right }) {
			for (int i = 0; i < path.length; i++)
				grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, path[i][0] * cell + cell / 2, path[i][1] * cell + cell / 2, 0));
			// Action 1 is ACTION_UP at the last point, and it ends the stroke. The wrong path
			// gives 0, 4, 8, which must show the error text and keep the activity open.
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, path[path.length - 1][0] * cell + cell / 2, path[path.length - 1][1] * cell + cell / 2, 0));
			if (path == wrong) {
				assertEquals("图案错误，请重试", ((TextView) pattern.getChildAt(0)).getText().toString());
				assertFalse(activity.isFinishing());
			}
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void passwordLockTakesOnlyTheStoredPasswordAndEmptyValuesMeanNoPanel() {
		// An enabled lock with an empty value must build no panel at all.
		setting("lock_pattern", true, "");
		ScreenSaverActivity activity = start();
		assertEquals(0, passwordPanel(activity).getChildCount());
		activity.finish();
		setting("lock_pattern", false, "");
		setting("lock_password", true, "1234");
		activity = start();
		drag(activity, activity.getScreenSaverLayout(), true);
		ViewGroup panel = (ViewGroup) passwordPanel(activity).getChildAt(0);
		TextView edit = (TextView) panel.getChildAt(0);
		ViewGroup keys = (ViewGroup) panel.getChildAt(1);
		for (String digits : new String[] { "1243", "1234" }) {
			for (int i = 0; i < 4; i++) {
				// The keypad holds keys 1 to 9, three per row, so character c sits in row (c -
				// '1') / 3 and column (c - '1') % 3; e.g. '4' gives 3, which is row 1, column 0.
				int d = digits.charAt(i) - '1';
				((ViewGroup) keys.getChildAt(d / 3)).getChildAt(d % 3).performClick();
			}
			// The first entry has the right digits in the wrong order and must only show the retry
			// message.
			if (digits.equals("1243")) {
				assertEquals("密码错误，请重新输入", edit.getText().toString());
				assertFalse(activity.isFinishing());
			}
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortcutPanelSlidesAndBackNeverLeaves() {
		ScreenSaverActivity activity = start();
		ViewGroup container = (ViewGroup) activity.findViewById(ResourceUtil.getId(activity, "screen_saver_layout_operation"));
		((ViewGroup) container.getChildAt(0)).addView(new View(activity), new ViewGroup.LayoutParams(-1, 200));
		idle(100);
		float closed = container.getTranslationY();
		// Closed, the panel is pushed down by its full 200 px height.
		assertEquals(200f, closed, 0);
		View top = activity.getScreenSaverLayout().getChildAt(0);
		touch(activity, MotionEvent.ACTION_DOWN, top, 0);
		// After a press on child 0, the move to window point (10, 10) must pull the panel upward.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, 2, 10, 10, 0));
		assertTrue(container.getTranslationY() < closed);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, 10, 10, 0));
		idle(400);
		// After release the panel animates fully open, and the lock layout stays disabled while it
		// is open.
		assertEquals(0, container.getTranslationY(), 0);
		assertFalse(activity.getScreenSaverLayout().isEnabled());
		// While the panel is open, back is consumed and closes it again.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		idle(400);
		assertEquals(closed, container.getTranslationY(), 0);
		assertTrue(activity.getScreenSaverLayout().isEnabled());
		// With the panel closed, back is still consumed and the activity does not finish, while
		// the volume key is not consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void testBadgeFollowsTheTestModeSetting() {
		// The badge follows the "test_mode" flag in the "ad_config" preferences.
		context.getSharedPreferences("ad_config", 0).edit().putBoolean("test_mode", true).commit();
		ActivityController controller = Robolectric.buildActivity(ScreenSaverActivity.class).setup();
		ViewGroup main = ((ScreenSaverActivity) controller.get()).getMainLayout();
		assertEquals(4, main.getChildCount());
		// A new intent reads the flag again; with the flag still on, the badge stays and is not
		// added a second time.
		controller.newIntent(new Intent());
		assertEquals(4, main.getChildCount());
		context.getSharedPreferences("ad_config", 0).edit().putBoolean("test_mode", false).commit();
		controller.newIntent(new Intent());
		// With the flag turned off, the next intent removes the badge and leaves three children.
		assertEquals(3, main.getChildCount());
	}
}
