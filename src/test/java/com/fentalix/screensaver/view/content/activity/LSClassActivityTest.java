/*
 * Robolectric tests for the group list screen. The list loads the next page as it scrolls to its
 * end. The type list switches the group, and tapping an item opens its detail screen. A failed
 * load shows the error text or the closed view, and a refresh broadcast reloads the list. The
 * local group marks the applied theme after a restart and deletes only downloaded themes that are
 * not in use.
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.WebsitePreviewCombainTest.install;
import static com.fentalix.screensaver.view.content.activity.WebsitePreviewCombainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceBitmapCache;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.controler.content.SaverResources;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LSClassActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset(ContentManager.class, ResourceController.class, ResourceBitmapCache.class);
		TestSupport.serve(app);
	}

	/**
	 * Returns the controller so that a test can drive the lifecycle, as the failure test does when
	 * it destroys a screen.
	 */
	private ActivityController start(String type, String name) {
		Intent intent = new Intent(app, LSClassActivity.class).putExtra("comResourceType", type)
				.putExtra("comResourceName", name);
		return Robolectric.buildActivity(LSClassActivity.class, intent).setup();
	}

	private LSClassActivity open(String type, String name) {
		return (LSClassActivity) start(type, name).get();
	}

	private View view(View parent, String id) {
		return parent.findViewById(ResourceUtil.getId(app, id));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		Path root = Files.createTempDirectory("content");
		// Builds a group of 20 themes. The first page holds 18, so selecting row 17, the last one
		// loaded, must fetch the remaining 2.
		for (int i = 0; i < 20; i++) {
			Files.createDirectories(root.resolve("themes/big/t" + (100 + i)));
			Files.write(root.resolve("themes/big/t" + (100 + i) + "/item.properties"), ("title=T" + i).getBytes());
		}
		ContentServer server = ContentServer.start(0, root.toFile());
		TestSupport.pointServerAt(app, "127.0.0.1:" + server.getPort());
		final LSClassActivity activity = open("big", "大");
		waitFor(() -> activity.adapter.getCount() == 18);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		activity.listView.setSelection(17);
		waitFor(() -> activity.adapter.getCount() == 20);
		// Item 19 is t119, titled T19, which shows that the second page was appended in order.
		assertEquals("T19", ((CommonResource) activity.adapter.getItem(19)).getResourceTitle());
		server.stop();
	}

	@Test
	public void typeListSwitchesGroupAndItemOpensDetail() throws Exception {
		ContentManager.getInstance(app).loadGroups();
		waitFor(() -> ContentManager.getInstance(app).getGroups().size() == 4);
		final LSClassActivity activity = open("g1", "热门推荐");
		waitFor(() -> activity.adapter.getCount() == 4);

		// Tapping the title opens the type list, and idling lays out its rows before one is
		// tapped.
		view(activity.getWindow().getDecorView(), "class_layout_title").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// first row: 本地主题, 热门推荐, 清新自然
		view(activity.typeList.getChildAt(0), "resource_type_item_layoyt_3").performClick();
		// The third entry is group g2. Choosing it loads two items, sets the title and hides the
		// type list.
		waitFor(() -> activity.adapter.getCount() == 2);
		assertEquals("清新自然", activity.titleText.getText().toString());
		assertEquals(View.GONE, activity.typeList.getVisibility());

		activity.listView.performItemClick(activity.listView.getChildAt(1), 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("g2", detail.getStringExtra("comResourceType"));
		assertEquals(1, detail.getIntExtra("com.resource.position", -1));
	}

	@Test
	public void failedLoadsShowTheirViewsAndRefreshReloads() throws Exception {
		// This group ends in the error text, and the screen is destroyed before the next case
		// runs.
		ActivityController closing = start("g9", "无");
		final LSClassActivity missing = (LSClassActivity) closing.get();
		waitFor(() -> missing.errorText.getVisibility() == View.VISIBLE);
		closing.pause().stop().destroy();

		// With nothing listening on port 1 the load fails, so the closed layout replaces the list.
		TestSupport.pointServerAt(app, "127.0.0.1:1");
		final LSClassActivity down = open("g3", "炫酷科技");
		waitFor(() -> down.closedLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, down.listView.getVisibility());
		TestSupport.serve(app);
		// Once the server is back, the refresh broadcast makes the open screen reload g3, which
		// has three items.
		app.sendBroadcast(new Intent("screen_web_socket_refresh").putExtra("value", "-5"));
		waitFor(() -> down.adapter.getCount() == 3);
		assertEquals(View.VISIBLE, down.listView.getVisibility());
		assertEquals(View.GONE, down.closedLayout.getVisibility());
	}

	@Test
	public void localGroupMarksTheAppliedThemeAfterARestartAndDeletesOnlyDownloadedThemesNotInUse() throws Exception {
		install(app, "g1", "t101");
		install(app, "g1", "t102");
		File inside = new File(app.getFilesDir(), "themes/inside");
		inside.mkdirs();
		// The "inside" folder has a layout.xml but is not a downloaded theme. It must not be
		// listed and must survive the delete.
		new File(inside, "layout.xml").createNewFile();
		// t102已应用，应用重启后还没有锁屏恢复过当前主题
		SaverResources.apply(app, new File(app.getFilesDir(), "themes/t102").getPath());
		SaverResources.current = null;
		TestSupport.reset(ContentManager.class);
		LSClassActivity activity = open("-3", "本地主题");
		shadowOf(Looper.getMainLooper()).idle();
		// Row 2 is t102, the applied theme, and only it shows the in-use mark.
		assertEquals(View.VISIBLE, view(activity.listView.getChildAt(2), "gridview_item_using").getVisibility());
		assertEquals(View.GONE, view(activity.listView.getChildAt(1), "gridview_item_using").getVisibility());
		assertEquals(3, activity.adapter.getCount());
		assertEquals("默认主题", ((CommonResource) activity.adapter.getItem(0)).getResourceTitle());

		// Deleting the built-in theme and deleting the applied one are both refused with a toast
		// and change nothing.
		view(activity.listView.getChildAt(0), "gridview_item_delete").performClick();
		assertEquals("内置主题不能删除", ShadowToast.getTextOfLatestToast());
		view(activity.listView.getChildAt(2), "gridview_item_delete").performClick();
		assertEquals("正在使用的资源不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(3, activity.adapter.getCount());

		// Deleting t101 removes its folder, shrinks the list to 2 rows and broadcasts
		// screen_resource_deleted with its group, g1.
		view(activity.listView.getChildAt(1), "gridview_item_delete").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(app.getFilesDir(), "themes/t101").exists());
		assertTrue(inside.exists());
		assertEquals(2, activity.adapter.getCount());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Intent deleted = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "screen_resource_deleted".equals(i.getAction())).findFirst().get();
		assertEquals("g1", deleted.getStringExtra("value"));
		// The deleting flag is cleared once the delete has finished.
		assertFalse(activity.adapter.deleting);
	}
}
