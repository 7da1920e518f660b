/*
 * Robolectric tests for the theme detail screen against the stub content server. They cover a
 * download that unpacks a theme under files/themes/<id> and marks it in the store list. They cover
 * a failed download that leaves no files behind and re-enables the button. They cover previewing
 * and applying a theme so that it survives a simulated restart. They cover a wallpaper toggle that
 * opens the live-wallpaper picker only while that service is not running.
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.WebsitePreviewCombainTest.install;
import static com.fentalix.screensaver.view.content.activity.WebsitePreviewCombainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceBitmapCache;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.screensaver.view.content.adapter.ItemHolder;
import com.fentalix.screensaver.view.saver.LiveWallpaperService;
import com.fentalix.screensaver.view.saver.ScreenPreviewActivity;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class DetailBroadCastTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Three content singletons and the static current theme outlive a test in the sandbox. They
	 * are dropped before each test, and the app is pointed at the stub server.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.reset(ContentManager.class, ResourceController.class, ResourceBitmapCache.class);
		TestSupport.serve(app);
		SaverResources.current = null;
	}

	/** 分组里的资源像ScreenGroupAdapter.openDetail那样打开 */
	private ActivityController open(String type, int position) {
		// The extras carry the group type and the item's position in it. Type -3 is the local
		// themes group, where position 0 is the built-in theme.
		return Robolectric.buildActivity(DetailBroadCast.class, new Intent(app, DetailBroadCast.class)
				.putExtra("comResourceType", type).putExtra("com.resource.position", position)).setup();
	}

	/**
	 * Folder inside the app's files directory where the theme with this id is unpacked.
	 */
	private File theme(String id) {
		return new File(app.getFilesDir(), "themes/" + id);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadUnpacksTheThemeAndTheStoreMarksIt() throws Exception {
		WebsitePreviewCombain store = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		// The store loads asynchronously. Waiting for a third row and for children in row 1's
		// gallery ensures the checked item has been bound.
		waitFor(() -> store.listView.getChildCount() > 2 && ((ItemHolder) store.listView.getChildAt(1).getTag()).gallery.getChildCount() > 0);
		Gallery gallery = ((ItemHolder) store.listView.getChildAt(1).getTag()).gallery;
		View mark = gallery.getChildAt(0).findViewById(ResourceUtil.getId(app, "item_network_download2"));
		assertEquals(View.GONE, mark.getVisibility());

		// Position 1 of group g1 is the theme whose store mark is checked before and after the
		// download.
		DetailBroadCast detail = (DetailBroadCast) open("g1", 1).get();
		assertEquals("红色枫叶", ((TextView) detail.findViewById(ResourceUtil.getId(app, "sp_detail_main_text_title"))).getText().toString());
		assertEquals("未下载", detail.stateText.getText().toString());
		assertEquals(View.GONE, detail.applyView.getVisibility());
		detail.downloadButton.performClick();
		// The state text changes as soon as the button is clicked, before the download ends.
		assertTrue(detail.stateText.getText().toString().startsWith("正在下载"));
		// A negative progress marks the end of the download, and a loaded preview image shows that
		// the files were unpacked.
		waitFor(() -> detail.progress < 0 && detail.previewImage.getDrawable() != null);
		assertTrue(new File(theme("t102"), "bg/bg.png").exists());
		assertEquals("已下载", detail.stateText.getText().toString());
		assertEquals(View.GONE, detail.downloadButton.getVisibility());
		assertEquals(View.VISIBLE, detail.applyView.getVisibility());
		// Idling runs the work the finished download posted, after which the store shows the
		// downloaded mark for this theme.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, gallery.getChildAt(0).findViewById(ResourceUtil.getId(app, "item_network_download2")).getVisibility());

		// Saves a screenshot of the finished screen to target/detail.png. Nothing is asserted on
		// it.
		View decor = detail.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/detail.png"));
	}

	@Test
	public void failedDownloadSaysSoAndLeavesNothing() throws Exception {
		// 没有layout.xml的主题：解压后被丢弃
		Path root = Files.createTempDirectory("content");
		Files.createDirectories(root.resolve("themes/bad/t9"));
		Files.write(root.resolve("themes/bad/t9/item.properties"), "title=T9".getBytes());
		ContentServer server = ContentServer.start(0, root.toFile());
		TestSupport.pointServerAt(app, "127.0.0.1:" + server.getPort());
		// Opening the group list for "bad" loads that group, which the detail screen then reads by
		// position.
		Robolectric.buildActivity(LSClassActivity.class, new Intent(app, LSClassActivity.class).putExtra("comResourceType", "bad")).setup();
		waitFor(() -> ResourceController.getInstance(app).getGroupResources("bad").size() == 1);
		DetailBroadCast detail = (DetailBroadCast) open("bad", 0).get();
		// The loop makes two attempts. The first fails because the unpacked theme lacks
		// layout.xml. The second fails because port 1 has no server. Both attempts must end with
		// the same toast, no files left and the button enabled.
		for (int i = 0; i < 2; i++) {
			// The toasts are reset so the assertion reads this attempt's toast and not the
			// previous one.
			ShadowToast.reset();
			detail.downloadButton.performClick();
			waitFor(() -> detail.progress < 0);
			assertEquals("主题下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
			// Neither the theme folder nor its .tmp folder may remain after a failure.
			assertFalse(theme("t9").exists() || theme("t9.tmp").exists());
			assertEquals(View.VISIBLE, detail.downloadButton.getVisibility());
			assertTrue(detail.downloadButton.isEnabled());
			// 服务器不在
			TestSupport.pointServerAt(app, "127.0.0.1:1");
		}
		server.stop();
	}

	/**
	 * Opens the lock screen, checks that it has three children, and returns the theme path it was
	 * launched with.
	 */
	private String lockScreen() throws Exception {
		assertEquals(3, TestSupport.screenOff(app).getChildCount());
		return LaunchState.resource;
	}

	/**
	 * Simulates an app restart, so the lock screen must recover the applied theme from what apply
	 * saved.
	 */
	private void restart() throws Exception {
		SaverResources.current = null;
		TestSupport.reset(ContentManager.class, ResourceController.class, ResourceBitmapCache.class);
	}

	@Test
	public void previewShowsAndApplyKeepsTheThemeOnTheLockScreen() throws Exception {
		install(app, "g1", "t101");
		// The service must exist before the screen-off broadcast used by lockScreen can open
		// anything.
		Robolectric.buildService(LiveWallpaperService.class).create();
		DetailBroadCast detail = (DetailBroadCast) open("-3", 1).get();
		detail.previewButton.performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(ScreenPreviewActivity.class.getName(), preview.getComponent().getClassName());
		Robolectric.buildActivity(ScreenPreviewActivity.class, preview).setup();
		// Previewing launches the lock screen with t101 while the built-in theme stays current, so
		// a preview does not apply the theme.
		assertEquals(theme("t101").getPath(), LaunchState.resource);
		assertEquals(SaverResources.getBuiltIn(app), SaverResources.current);

		detail.applyView.performClick();
		assertEquals("主题已应用", ShadowToast.getTextOfLatestToast());
		assertEquals(theme("t101").getPath(), lockScreen());
		restart();
		assertEquals(theme("t101").getPath(), lockScreen());

		((DetailBroadCast) open("-3", 0).get()).applyView.performClick();
		restart();
		// Applying the built-in theme at position 0 also survives a restart.
		assertEquals(SaverResources.getBuiltIn(app), lockScreen());
	}

	@Test
	public void applyOffersTheLiveWallpaperPickerOnlyWhileItIsNotRunning() {
		// The controller is kept so that the activity can be paused and resumed later.
		ActivityController controller = open("-3", 0);
		DetailBroadCast detail = (DetailBroadCast) controller.get();
		ImageView toggle = (ImageView) detail.applyView.findViewById(ResourceUtil.getId(app, "apply_screen_image_use_wallpaper"));
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertFalse(detail.applyView.isWallpaperChosen());
		toggle.performClick();
		assertTrue(detail.applyView.isWallpaperChosen());
		assertEquals(ResourceUtil.getDrawableId(app, "radio_button_2_on"), shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		assertFalse(detail.applyView.isWallpaperChosen());
		// a release on the tile just left of the toggle counts as tapping it
		int[] at = new int[2];
		toggle.getLocationOnScreen(at);
		// The touch point is 10 dp left of the toggle's left edge, at its vertical middle. For
		// example, at density 2 that is 20 px to the left.
		float x = at[0] - 10 * app.getResources().getDisplayMetrics().density, y = at[1] + toggle.getHeight() / 2f;
		View window = detail.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// The release counts as a tap, and changing the toggle on its own never opens the picker.
		assertTrue(detail.applyView.isWallpaperChosen());
		assertNull(shadowOf(detail).getNextStartedActivityForResult());

		// With the toggle chosen, apply opens the picker for a result with request code 23 and
		// this app's service as the component.
		detail.applyView.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(23, picker.requestCode);
		assertEquals(new ComponentName(app, LiveWallpaperService.class), picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("点击【设置壁纸】即可启用恋恋锁屏", ShadowToast.getTextOfLatestToast());

		// 回来时动态壁纸已在运行：开关复位并隐藏，不再打开选择界面
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		// Reports LiveWallpaperService as running, and a pause followed by a resume makes the
		// screen check again.
		info.service = new ComponentName(app, LiveWallpaperService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
		controller.pause().resume();
		assertEquals(View.GONE, toggle.getVisibility());
		assertEquals(ResourceUtil.getDrawableId(app, "radio_button_2_off"), shadowOf(toggle.getDrawable()).getCreatedFromResId());
		detail.applyView.performClick();
		assertNull(shadowOf(detail).getNextStartedActivityForResult());
		// Apply starts no picker now and leaves the built-in theme current, which is position 0.
		assertEquals(SaverResources.getBuiltIn(app), SaverResources.current);
	}
}
