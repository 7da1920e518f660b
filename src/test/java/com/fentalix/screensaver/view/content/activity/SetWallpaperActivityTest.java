/*
 * Exercises the wallpaper picker activity under Robolectric against the stub content server that
 * TestSupport serves. Each test resets the controller singletons, starts the activity, and polls
 * until background loads have posted their results to the main looper. It then drives the activity
 * the way a user would: a touch picks a column, an item click picks a row, and the set button
 * applies the choice. The tests check the adapter rows, dialogs, toasts and the wallpaper path
 * that the controller stores. The tests cover paging, the retry view, offline local listings,
 * download-then-set, and the album pick and crop flow.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.WallpaperController;
import com.fentalix.screensaver.controler.content.WallpaperInfo;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private SetWallpaperActivity activity;

	@Before
	public void setUp() throws Exception {
		// Clears both singletons so that wallpapers cached by one test do not change the counts
		// that the next test checks.
		TestSupport.reset(WallpaperController.class, ContentManager.class);
		TestSupport.serve(context);
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about five seconds. It idles the main looper on
	 * each pass so that results posted from worker threads get delivered. The final assert makes a
	 * timeout fail the test instead of passing it silently.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.call());
	}

	private SetWallpaperActivity start() throws Exception {
		// setup() runs create, start and resume, so the first page request is already under way
		// when this returns.
		activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		return activity;
	}

	private void waitForList() throws Exception {
		// The list becomes visible before the page finishes, so the isLoading check is also needed
		// to avoid reading counts too early.
		waitFor(() -> activity.wallpaperList.getVisibility() == View.VISIBLE && !activity.isLoading);
	}

	private GalleryItemHolder row(int position) {
		// Inflates a fresh row with a null convertView and returns its holder. The result reflects
		// the adapter's current data even for rows that are not laid out on screen.
		return (GalleryItemHolder) activity.wallpaperAdapter.getView(position, null, activity.wallpaperList).getTag();
	}

	/** 点击列表第 position 行的左(0)或右(1)格 */
	private void choose(int position, int column) {
		// An x of 1 lands on the left edge and width minus 1 on the right. The touch must reach
		// onTouch before the item click, because the click itself carries only the row position.
		float x = column == 0 ? 1 : activity.wallpaperList.getWidth() - 1;
		activity.onTouch(activity.wallpaperList, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
		activity.wallpaperList.performItemClick(null, position, position);
	}

	private void pressSet() {
		// Looks the button up by resource name, so a renamed id fails here rather than at compile
		// time.
		activity.findViewById(ResourceUtil.getViewId(context, "set_wallpaper_btn_set")).performClick();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File copy(String from, File to) throws Exception {
		// Files.copy does not create directories and throws if the target already exists, so each
		// target path is used once per test.
		to.getParentFile().mkdirs();
		Files.copy(new File(from).toPath(), to.toPath());
		return to;
	}

	private String text(String name) {
		return context.getString(ResourceUtil.getStringId(context, name));
	}

	private void scrollToEnd() {
		AbsListView list = activity.wallpaperList;
		// Selecting the last row and idling lays the list out at its end. The faked idle scroll
		// state is the event the activity answers by requesting the next page.
		list.setSelection(list.getCount() - 1);
		idle();
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void onlineListShowsAlbumCurrentAndPagesUntilNoMore() throws Exception {
		// Makes a local file the current wallpaper before start, so row 0 can show it beside the
		// album cell.
		File current = copy("stubs/server/content/wallpapers/w05/wallpaper.png", new File(context.getFilesDir(), "current"));
		WallpaperController.getInstance(context).setWallpaper(current.getPath(), context);
		start();
		waitForList();
		assertEquals(18, WallpaperController.getInstance(context).getOnlineWallpapers().size());
		// The counts fit two cells per row: 18 online wallpapers plus the album cell and the
		// current-wallpaper cell make 20 cells, which is 10 rows.
		assertEquals(10, activity.wallpaperAdapter.getCount());
		GalleryItemHolder first = row(0);
		assertEquals(ResourceUtil.getDrawableId(context, "image_phone_gallery_2"),
				shadowOf(first.firstImage.getDrawable()).getCreatedFromResId());
		assertEquals(160, ((BitmapDrawable) first.secondImage.getDrawable()).getBitmap().getHeight());
		// Thumbnails arrive asynchronously. Waiting for the last row's second cell waits for the
		// whole first page.
		waitFor(() -> row(9).secondImage.getDrawable() != null);
		// The thumbnail bitmaps here are 80 px tall, half the 160 px current-wallpaper image
		// checked above.
		assertEquals(80, ((BitmapDrawable) row(1).firstImage.getDrawable()).getBitmap().getHeight());

		scrollToEnd();
		waitForList();
		assertEquals(20, WallpaperController.getInstance(context).getOnlineWallpapers().size());
		// Two more wallpapers make 22 cells, which is 11 rows. The footer stays because the server
		// may still have more pages.
		assertEquals(11, activity.wallpaperAdapter.getCount());
		assertEquals(1, activity.wallpaperList.getFooterViewsCount());

		scrollToEnd();
		// A page with nothing new removes the footer and shows the no-more-resources toast. The
		// online list stays at 20.
		waitFor(() -> activity.wallpaperList.getFooterViewsCount() == 0);
		assertEquals(text("toast_resource_hasnot_resource"), ShadowToast.getTextOfLatestToast());
		assertEquals(20, WallpaperController.getInstance(context).getOnlineWallpapers().size());
	}

	@Test
	public void failedFirstPageShowsRetryViewWhoseRefreshLoadsAgain() throws Exception {
		// Points the client at an address where the test expects every request to fail.
		TestSupport.pointServerAt(context, "127.0.0.1:1");
		start();
		waitFor(() -> activity.retryView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.wallpaperList.getVisibility());
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		TestSupport.serve(context);
		ViewGroup retry = activity.retryView;
		// The retry view's last child is the refresh control. Serving again before the click lets
		// the reload succeed.
		retry.getChildAt(retry.getChildCount() - 1).performClick();
		waitForList();
		assertEquals(View.GONE, activity.retryView.getVisibility());
		assertEquals(18, WallpaperController.getInstance(context).getOnlineWallpapers().size());
	}

	@Test
	public void offlineShowsDownloadedLocalWallpapers() throws Exception {
		File folder = new File(context.getFilesDir(), "wallpapers");
		copy("stubs/server/content/wallpapers/w02/wallpaper.png", new File(folder, "w02/wallpaper"));
		copy("stubs/server/content/wallpapers/w02/thumb.png", new File(folder, "w02/thumb"));
		copy("stubs/server/content/wallpapers/w03/thumb.png", new File(folder, "w03/thumb"));
		// A null active network makes the activity list only files already on the device.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		idle();
		// Only w02 has a full wallpaper file, so it counts as local. w03 has just a thumbnail and
		// is left out. One local wallpaper plus the two fixed cells fill 2 rows.
		assertEquals(1, WallpaperController.getInstance(context).getLocalWallpapers().size());
		assertEquals(2, activity.wallpaperAdapter.getCount());
		assertEquals(View.VISIBLE, activity.wallpaperList.getVisibility());
		View row = activity.wallpaperAdapter.getView(1, null, activity.wallpaperList);
		assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getViewId(context, "set_wallpaper_item_image_used1")).getVisibility());
		assertNotNull(((GalleryItemHolder) row.getTag()).firstImage.getDrawable());
	}

	@Test
	public void setAppliesDownloadedAtOnceAndDownloadsTheOthersFirst() throws Exception {
		File folder = new File(context.getFilesDir(), "wallpapers");
		// w02 is already on disk under the download folder, so setting it needs no download.
		File w02 = copy("stubs/server/content/wallpapers/w02/wallpaper.png", new File(folder, "w02/wallpaper"));
		start();
		waitForList();
		WallpaperController controller = WallpaperController.getInstance(context);

		choose(1, 1);
		pressSet();
		idle();
		// No idle-wait loop is needed here: one idle is enough, and no dialog appears for an
		// already downloaded wallpaper.
		assertEquals(w02.getPath(), controller.getCurrentWallpaperPath(context));
		assertEquals(text("toast_set_wallpaper_success"), ShadowToast.getTextOfLatestToast());
		assertNotNull(((BitmapDrawable) row(0).secondImage.getDrawable()).getBitmap());
		assertNull(ShadowDialog.getLatestDialog());

		choose(2, 0);
		WallpaperInfo w03 = activity.selectedItem;
		// The item object is kept so its status can be checked again after the download has
		// changed it.
		assertEquals("undownloaded", w03.getStatus());
		pressSet();
		// Setting an undownloaded item first shows a progress dialog. The set happens only after
		// isWaitingForDownload drops.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !activity.isWaitingForDownload);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("downloaded", w03.getStatus());
		assertEquals(w03.getPath(), controller.getCurrentWallpaperPath(context));
		assertEquals(text("toast_set_wallpaper_success"), ShadowToast.getTextOfLatestToast());

		choose(2, 1);
		// A failing download shows its toast, keeps the previous wallpaper, and leaves the item
		// undownloaded.
		TestSupport.pointServerAt(context, "127.0.0.1:1");
		pressSet();
		waitFor(() -> !activity.isWaitingForDownload);
		assertEquals(text("toast_download_wallpaper_fail"), ShadowToast.getTextOfLatestToast());
		assertEquals(w03.getPath(), controller.getCurrentWallpaperPath(context));
		assertEquals("undownloaded", activity.selectedItem.getStatus());

		// the right half of row 0 clears the choice: set keeps the current wallpaper
		choose(0, 1);
		pressSet();
		// With the choice cleared, nothing waits for a download and the current path does not
		// change.
		assertFalse(activity.isWaitingForDownload);
		assertEquals(w03.getPath(), controller.getCurrentWallpaperPath(context));
	}

	@Test
	public void albumCellPicksAndCropsAnImageThatSetApplies() throws Exception {
		start();
		waitForList();
		// Choosing a downloadable item first checks that the later album pick replaces that
		// selection.
		choose(2, 0); // an undownloaded one first, then the album
		choose(0, 0);
		// Tapping the album cell starts a pick intent for a result. The test feeds back a content
		// URI as the chosen image.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));

		org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// The pick result leads straight to a crop request with request code 22. Its output extra
		// is the controller's custom wallpaper file.
		assertEquals(22, crop.requestCode);
		String custom = WallpaperController.getInstance(context).getCustomWallpaperPath();
		assertEquals(Uri.fromFile(new File(custom)), crop.intent.getParcelableExtra("output"));
		// Stands in for the crop app by writing an image to the output file before returning
		// RESULT_OK.
		copy("stubs/server/content/wallpapers/w07/wallpaper.png", new File(custom));
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// Forces the rows to refresh, so row(0) shows the cropped image at 160 px instead of the
		// album icon.
		activity.wallpaperAdapter.notifyDataSetChanged();
		assertEquals(160, ((BitmapDrawable) row(0).firstImage.getDrawable()).getBitmap().getHeight());

		pressSet();
		assertFalse(activity.isWaitingForDownload); // nothing to download first
		idle();
		assertEquals(custom, WallpaperController.getInstance(context).getCurrentWallpaperPath(context));
		assertEquals(text("toast_set_wallpaper_success"), ShadowToast.getTextOfLatestToast());
	}
}
