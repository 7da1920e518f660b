/*
 * Exercises the launcher screen that lists theme groups, each as a row with a paged gallery of
 * three cells. The tests run against the stub server and sample theme files copied into app
 * storage. The shared helpers wait for background loads, find a group's row by its type id, and
 * count its gallery pages. With these, the tests check titles, download marks, cache fallbacks,
 * error layouts, refresh broadcasts, the menu, and where each kind of tap navigates. The fixed
 * screen qualifier keeps the gallery cell widths, and with them the touch coordinates, stable.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.ResourceBitmapCache;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.content.adapter.ItemHolder;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class WebsitePreviewCombainTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper until the condition holds (background loads post their results there). */
	static void waitFor(Callable condition) throws Exception {
		// Polls up to 250 times with 20 ms sleeps, about five seconds. The raw Callable is cast to
		// Boolean on each call.
		for (int i = 0; i < 250 && !((Boolean) condition.call()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", (Boolean) condition.call());
	}

	/** Puts a sample theme on the device as a download unpacks it. */
	static void install(Application app, String group, String id) throws Exception {
		Path from = Paths.get("stubs/server/content/themes", group, id);
		// Copies every file of a stub theme into files/themes/<id>, keeping its relative layout.
		// Only the id, not the group, is used in the target path.
		Path to = new File(app.getFilesDir(), "themes/" + id).toPath();
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator)
			if (!Files.isDirectory(p)) {
				// Parent directories are created per file because a walk may reach a file before
				// its directory is recreated under the target.
				Files.createDirectories(to.resolve(from.relativize(p)).getParent());
				Files.copy(p, to.resolve(from.relativize(p)));
			}
	}

	@Before
	public void setUp() throws Exception {
		// All three singletons are cleared so that each test starts with no cached groups, pages
		// or bitmaps.
		TestSupport.reset(ContentManager.class, ResourceController.class, ResourceBitmapCache.class);
		TestSupport.serve(app);
	}

	private static ItemHolder row(WebsitePreviewCombain activity, String key) {
		// Searches only rows that are laid out, so a group scrolled off screen gives null.
		for (int i = 0; i < activity.listView.getChildCount(); i++)
			if (key.equals(((ItemHolder) activity.listView.getChildAt(i).getTag()).typeId))
				return (ItemHolder) activity.listView.getChildAt(i).getTag();
		return null;
	}

	private static int pages(WebsitePreviewCombain activity, String key) {
		ItemHolder row = row(activity, key);
		// Returns -1 both for a missing row and for one whose pages have not arrived, so wait
		// conditions stay false until the data is in.
		return row == null || row.gallery.getAdapter() == null ? -1 : row.gallery.getAdapter().getCount();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launcherShowsGroupsWithPagesAndPictures() throws Exception {
		install(app, "g1", "t101");
		final WebsitePreviewCombain activity = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		// "-3" is the key of the local-themes row, and g1 fills 2 pages of three cells.
		waitFor(() -> pages(activity, "g1") == 2 && pages(activity, "-3") == 1);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(4, activity.adapter.getCount());
		assertEquals("本地 丨 主题", row(activity, "-3").titleView.getText().toString());
		assertEquals("热门 丨 推荐", row(activity, "g1").titleView.getText().toString());

		final Gallery gallery = row(activity, "g1").gallery;
		final GalleryItemHolder page = (GalleryItemHolder) gallery.getChildAt(0).getTag();
		// Pictures load after the pages, so the test waits for the third cell's image.
		waitFor(() -> page.image3.getDrawable() != null);
		View cell = gallery.getChildAt(0);
		assertEquals("蓝色海洋", ((TextView) cell.findViewById(app.getResources().getIdentifier(
				"item_network_title1", "id", app.getPackageName()))).getText().toString());
		// t101 is on the device: its mark shows, t102's does not
		assertEquals(View.VISIBLE, cell.findViewById(app.getResources().getIdentifier(
				"item_network_download1", "id", app.getPackageName())).getVisibility());
		assertEquals(View.GONE, cell.findViewById(app.getResources().getIdentifier(
				"item_network_download2", "id", app.getPackageName())).getVisibility());

		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(shot));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Saves a screenshot of the whole window to the build output, where it can be looked at.
		// No assertion reads it.
		Files.write(Paths.get("target/launcher.png"), out.toByteArray());
	}

	@Test
	public void launcherMenuOpensSetWallpaperAndAboutBelowABarWithTheAppsName() {
		// Starting from the package launch intent sets the action bar and title up as a real
		// launch would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WebsitePreviewCombain activity = Robolectric.buildActivity(WebsitePreviewCombain.class, launcher).setup().get();
		assertTrue(activity.getActionBar().isShowing());
		assertEquals("恋恋锁屏", activity.getTitle().toString());
		Menu menu = new RoboMenu(activity);
		// RoboMenu lets the options menu be built and read without a real window.
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("设置壁纸", menu.getItem(0).getTitle().toString());
		assertEquals("关于我们", menu.getItem(1).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(SetWallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.getItem(1));
		assertEquals(AboutProject.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cacheServesSecondOpeningAndServerDownShowsErrorsUntilRefresh() throws Exception {
		final WebsitePreviewCombain first = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		// The first successful opening leaves groups and pages cached for the next one.
		waitFor(() -> pages(first, "g1") == 2);
		first.finish();

		TestSupport.pointServerAt(app, "127.0.0.1:1");
		WebsitePreviewCombain cached = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With the server down, the cached pages show at once and the progress bar stays hidden.
		assertEquals(2, pages(cached, "g1"));
		assertEquals(View.GONE, cached.progressBar.getVisibility());
		cached.finish();

		// groups cached, group pages not: their loads fail
		TestSupport.reset(ResourceController.class);
		final WebsitePreviewCombain down = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		// The closed layout replaces the main one when group pages fail.
		waitFor(() -> down.closedLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, down.mainLayout.getVisibility());
		TestSupport.serve(app);
		// The refresh broadcast is what reloads the screen after the server is back.
		app.sendBroadcast(new Intent("screen_web_socket_refresh").putExtra("value", "-5"));
		waitFor(() -> pages(down, "g1") == 2);
		assertEquals(View.VISIBLE, down.mainLayout.getVisibility());
		assertEquals(View.GONE, down.closedLayout.getVisibility());
		down.finish();

		// nothing cached: the group list fails
		TestSupport.reset(ContentManager.class, ResourceController.class);
		TestSupport.pointServerAt(app, "127.0.0.1:1");
		final WebsitePreviewCombain none = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		// Without any cache, the failure shows the error text instead.
		waitFor(() -> none.errorText.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.mainLayout.getVisibility());
		TestSupport.serve(app);
		app.sendBroadcast(new Intent("screen_web_socket_refresh").putExtra("value", "-5"));
		waitFor(() -> pages(none, "g1") == 2);
		assertEquals(View.GONE, none.errorText.getVisibility());
	}

	private static void touch(View view, int action, float x) {
		// The time values are mixed, an event start of 0 and the current uptime, which the
		// gallery's touch handling accepts here.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void cellsOpenDetailAndMoreOrHeaderOpenClass() throws Exception {
		final WebsitePreviewCombain activity = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		waitFor(() -> pages(activity, "g1") == 2);
		Gallery gallery = row(activity, "g1").gallery;
		// Takes 29/32 of the screen width as one gallery page and splits it into three cells. For
		// example, 360 px gives 360*29/32 = 326 by integer division, then 326/3f is about 108.7 px
		// per cell.
		float third = activity.adapter.getContext().getResources().getDisplayMetrics().widthPixels * 29 / 32 / 3f;

		// A touch in the middle cell of page 0 marks cell 1, so the detail screen gets resource
		// position 1.
		touch(gallery, MotionEvent.ACTION_DOWN, third * 1.5f);
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailBroadCast.class.getName(), detail.getComponent().getClassName());
		assertEquals("g1", detail.getStringExtra("comResourceType"));
		assertEquals(1, detail.getIntExtra("com.resource.position", -1));

		// last page: t104 and the "more" cell
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		touch(gallery, MotionEvent.ACTION_DOWN, third * 0.5f);
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		// On page 1, the left cell is resource 3 (page 1 times 3 cells plus cell 0).
		assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("com.resource.position", -1));
		touch(gallery, MotionEvent.ACTION_DOWN, third * 1.5f);
		// The middle cell after the last theme is the "more" cell. It opens the class list for the
		// group instead of a detail screen.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(LSClassActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("热门推荐", more.getStringExtra("comResourceName"));
		assertEquals("g1", more.getStringExtra("comResourceType"));

		// Tapping a row's header area opens that group's class list directly.
		row(activity, "g2").contentView.performClick();
		Intent header = shadowOf(activity).getNextStartedActivity();
		assertEquals(LSClassActivity.class.getName(), header.getComponent().getClassName());
		assertEquals("g2", header.getStringExtra("comResourceType"));
	}

	@Test
	public void loadsArrivingWhileTouchedRunOnRelease() throws Exception {
		final WebsitePreviewCombain activity = Robolectric.buildActivity(WebsitePreviewCombain.class).setup().get();
		waitFor(() -> pages(activity, "g1") == 2);
		// the list's own touch listener: a row under the finger would take the event first
		shadowOf(activity.listView).getOnTouchListener().onTouch(activity.listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		app.sendBroadcast(new Intent("inside_view_load").putExtra("value", "g1"));
		shadowOf(Looper.getMainLooper()).idle();
		// The load broadcast is queued under its group id instead of redrawing the row during the
		// touch.
		assertEquals(1, activity.pendingGroupIds.size());
		shadowOf(activity.listView).getOnTouchListener().onTouch(activity.listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The UP runs the queued load and empties the queue.
		assertEquals(0, activity.pendingGroupIds.size());
	}
}
