/*
 * Tests the background picker grid inside SpMiddleView and follows a chosen background onto the
 * lock screen drawn by ScreenSaverLayout. Offline, the grid lists backgrounds copied under
 * files/backgrounds; online, it pages through the stub server started by TestSupport.serve. Each
 * adapter row holds three cells, and the first cell of all is the own-picture cell, chosen as
 * "-1". The choice is stored under "bgs_choose_id" in the "bgs_choose_xml" preferences. Because
 * the grid takes the hit column from the x of the last ACTION_DOWN, every tap and long press first
 * sends a touch. Lock-screen checks load a theme and compare the background module's top-left
 * pixel with the expected picture.
 */
package com.fentalix.screensaver.view.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.content.CustomImage;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.content.adapter.BgItemHolder;
import com.fentalix.screensaver.view.content.adapter.FileCopyUtil;
import com.fentalix.screensaver.view.content.activity.DetailBroadCast;
import com.fentalix.screensaver.view.saver.LiveWallpaperService;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGGridViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences choice = context.getSharedPreferences("bgs_choose_xml", 0);
	private Activity activity;
	private SpMiddleView middle;
	private BGGridView grid;

	@Before
	public void setUp() throws Exception {
		// Resets the singletons so each test starts with fresh local and online lists and a fresh
		// own-image path.
		TestSupport.reset(ContentManager.class, ResourceController.class, CustomImage.class);
		TestSupport.serve(context);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		middle = new SpMiddleView(activity, null);
		activity.setContentView(middle);
		grid = (BGGridView) middle.findViewById(ResourceUtil.getId(context, "sp_detail_middle_grid_bg"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps (about 5 s), idling the main looper each time so
	 * callbacks posted by background loads can run; it fails if the condition is still false.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.call());
	}

	/**
	 * Copies the fixture's small.png and, only when big is true, its big.png; the returned big.png
	 * path exists only in the second case.
	 */
	private static File local(String name, boolean big) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backgrounds/" + name);
		dir.mkdirs();
		Files.copy(new File("stubs/server/content/backgrounds/" + name + "/small.png").toPath(), new File(dir, "small.png").toPath());
		if (big)
			Files.copy(new File("stubs/server/content/backgrounds/" + name + "/big.png").toPath(), new File(dir, "big.png").toPath());
		return new File(dir, "big.png");
	}

	/**
	 * x = width*column/3 + 5 lands 5 px inside the column's left edge; for example, width 300 and
	 * column 2 give 205, inside the third cell.
	 */
	private void touch(int column) {
		grid.onTouch(grid.gridView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, grid.gridView.getWidth() * column / 3 + 5, 1, 0));
	}

	private void tap(int row, int column) {
		touch(column);
		grid.gridView.performItemClick(null, row, row);
	}

	/**
	 * Tells whether the long press opened a dialog by comparing the number of shown dialogs before
	 * and after it.
	 */
	private boolean longPress(int row, int column) {
		int shown = ShadowDialog.getShownDialogs().size();
		touch(column);
		grid.onItemLongClick(grid.gridView, null, row, row);
		return ShadowDialog.getShownDialogs().size() > shown;
	}

	private int frame(View row, String id) {
		// Gives the resource id the frame's background was created from, so a selected frame and a
		// normal frame can be told apart.
		return shadowOf(row.findViewById(ResourceUtil.getId(context, id)).getBackground()).getCreatedFromResId();
	}

	private void scrollToEnd() {
		AbsListView list = grid.gridView;
		// Selecting the last item and idling lays the list out at its end; reporting the IDLE
		// scroll state then asks the grid for the next page.
		list.setSelection(list.getCount() - 1);
		idle();
		grid.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void offlineGridShowsLocalBackgroundsAndTapsChooseMarkAndClear() throws Exception {
		// b01 to b03 get both pictures and b04 only a small one, and only the three complete ones
		// count as local; with the own-picture cell that makes 4 cells, which fill 2 rows.
		for (int i = 1; i <= 3; i++)
			local("b0" + i, true);
		local("b04", false);
		// With no active network, loadContent uses only local backgrounds.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		middle.setMode(2);
		middle.loadContent();
		idle();
		assertEquals(3, ContentManager.getInstance(context).getLocalResources().size());
		assertEquals(2, grid.adapter.getCount());
		View row = grid.adapter.getView(0, null, grid.gridView);
		BgItemHolder holder = (BgItemHolder) row.getTag();
		assertEquals(ResourceUtil.getDrawableId(context, "image_phone_gallery"), shadowOf(holder.imageOne.getDrawable()).getCreatedFromResId());
		assertEquals(100, ((BitmapDrawable) holder.imageTwo.getDrawable()).getBitmap().getHeight());
		assertEquals(100, ((BitmapDrawable) ((BgItemHolder) grid.adapter.getView(1, null, grid.gridView).getTag()).imageOne.getDrawable()).getBitmap().getHeight());

		// Row 0, column 2 is b02; tapping it again clears the choice. The selected frame shows on
		// the third cell's frame, and the second cell keeps the normal one.
		tap(0, 2);
		assertEquals("b02", choice.getString("bgs_choose_id", null));
		row = grid.adapter.getView(0, null, grid.gridView);
		assertEquals(ResourceUtil.getDrawableId(context, "list_item_1_selected_bg"), frame(row, "background_resource_item_relative3"));
		assertEquals(ResourceUtil.getDrawableId(context, "grid_item_1_bg"), frame(row, "background_resource_item_relative2"));
		tap(0, 2);
		assertNull(choice.getString("bgs_choose_id", null));

		// The own-picture cell stores "-1" and starts a content pick whose "output" extra is the
		// custom image file.
		tap(0, 0);
		assertEquals("-1", choice.getString("bgs_choose_id", null));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Uri.fromFile(new File(CustomImage.getInstance(context).getPath())), pick.getParcelableExtra("output"));
		// the album mark of the own picture does not stay on a row that reuses its view
		Files.copy(new File("stubs/server/content/backgrounds/b07/big.png").toPath(), new File(CustomImage.getInstance(context).getPath()).toPath());
		row = grid.adapter.getView(0, null, grid.gridView);
		View albums = row.findViewById(ResourceUtil.getId(context, "relative_icon_bg_albums"));
		assertEquals(View.VISIBLE, albums.getVisibility());
		// Reusing row 0's view for row 1 must hide the album mark.
		grid.adapter.getView(1, row, grid.gridView);
		assertEquals(View.GONE, albums.getVisibility());

		// The own-picture cell offers no delete dialog; row 1, column 0 is b03, and confirming its
		// dialog deletes big.png, leaving 2 local backgrounds and 1 row.
		assertFalse(longPress(0, 0));
		assertTrue(longPress(1, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(context.getFilesDir(), "backgrounds/b03/big.png").exists());
		assertEquals(2, ContentManager.getInstance(context).getLocalResources().size());
		assertEquals(1, grid.adapter.getCount());
	}

	@Test
	public void onlineListPagesBy18UntilNothingNewAndAChosenOneDownloadsAndCanBeDeleted() throws Exception {
		middle.setMode(2);
		middle.loadContent();
		List online = ContentManager.getInstance(context).getOnlineResources();
		waitFor(() -> grid.gridView != null);
		assertEquals(18, online.size());
		// 18 online items plus the own-picture cell make 19 cells, or 7 rows of three, so the last
		// row has only its first cell and the second is hidden.
		assertEquals(7, grid.adapter.getCount());
		FileCopyUtil row = (FileCopyUtil) grid.adapter.getView(6, null, grid.gridView).getTag();
		assertEquals(100, ((BitmapDrawable) row.firstImageView.getDrawable()).getBitmap().getHeight());
		assertEquals(View.INVISIBLE, ((View) row.secondImageView.getParent()).getVisibility());

		scrollToEnd();
		// The second page adds 2 items, making 21 cells, so row 6 is now full.
		waitFor(() -> online.size() == 20);
		row = (FileCopyUtil) grid.adapter.getView(6, null, grid.gridView).getTag();
		assertEquals(View.VISIBLE, ((View) row.thirdImageView.getParent()).getVisibility());
		// A footer shows while a further page may come; the next scroll finds nothing new, removes
		// the footer and shows the no-more-resources toast.
		assertEquals(1, grid.gridView.getFooterViewsCount());
		scrollToEnd();
		waitFor(() -> grid.gridView.getFooterViewsCount() == 0);
		assertEquals(context.getString(ResourceUtil.getStringId(context, "toast_resource_hasnot_resource")), ShadowToast.getTextOfLatestToast());
		assertEquals(20, online.size());

		// Online item 4 is cell 5 because the own-picture cell comes first, which puts it at row
		// 1, column 2.
		BgResource b05 = (BgResource) online.get(4);
		// A background that has not been downloaded offers no delete dialog. Tapping it chooses it
		// and starts the download; once it is local a delete dialog appears, and after deletion
		// there is none again.
		assertFalse(longPress(1, 2));
		tap(1, 2);
		assertEquals("b05", choice.getString("bgs_choose_id", null));
		waitFor(() -> b05.getDownloadStatus().equals("downloaded"));
		assertTrue(ContentManager.getInstance(context).getLocalResources().contains(b05));
		assertTrue(longPress(1, 2));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(b05.getBigPicturePath()).exists());
		assertFalse(longPress(1, 2));
	}

	@Test
	public void offlineWithNothingDownloadedTheGridShowsOnlyTheOwnPictureCell() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		middle.setMode(2);
		middle.loadContent();
		assertEquals(1, grid.adapter.getCount());
		BgItemHolder holder = (BgItemHolder) grid.adapter.getView(0, null, grid.gridView).getTag();
		assertEquals(ResourceUtil.getDrawableId(context, "image_phone_gallery"), shadowOf(holder.imageOne.getDrawable()).getCreatedFromResId());
		idle();
		assertFalse(longPress(0, 1)); // an empty cell
		scrollToEnd(); // no more pages offline
		assertEquals(0, grid.gridView.getFooterViewsCount());
	}

	@Test
	public void backgroundChosenForTheBuiltInThemeInItsDetailScreenShowsOnTheLockScreen() throws Exception {
		Robolectric.buildService(LiveWallpaperService.class).create();
		// With nothing chosen, the lock screen shows the built-in theme's own bg.png.
		assertEquals(BitmapFactory.decodeFile("src/main/assets/theme/bg/bg.png").getPixel(0, 0), lockScreenBackground());
		Activity detail = Robolectric.buildActivity(DetailBroadCast.class, new Intent(context, DetailBroadCast.class)
				.putExtra("comResourceType", "-3").putExtra("com.resource.position", 0)).setup().get();
		detail.findViewById(ResourceUtil.getId(context, "sp_detail_main_image_settings")).performClick();
		grid = (BGGridView) detail.findViewById(ResourceUtil.getId(context, "sp_detail_middle_grid_bg"));
		// Waits for the grid to be laid out, because touch computes x from its width.
		waitFor(() -> grid.gridView != null && grid.gridView.getWidth() > 0);
		// As in the online test, row 1, column 2 is online item 4, which is b05.
		tap(1, 2);
		BgResource b05 = (BgResource) ContentManager.getInstance(context).getOnlineResources().get(4);
		assertEquals("b05", choice.getString("bgs_choose_id", null));
		waitFor(() -> b05.getDownloadStatus().equals("downloaded"));
		assertEquals(BitmapFactory.decodeFile("stubs/server/content/backgrounds/b05/big.png").getPixel(0, 0), lockScreenBackground());
	}

	/** 灭屏打开的锁屏上背景模块的颜色 */
	private int lockScreenBackground() {
		return background(TestSupport.screenOff(context));
	}

	/** 锁屏第一个模块（背景）的颜色 */
	private static int background(ScreenSaverLayout layout) {
		// The background module is the layout's first child, and its picture is that module's
		// first child; pixel (0,0) shows which picture was drawn.
		ImageView image = (ImageView) ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(0);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void middleViewSwitchesModesAndShowsTheOwnPictureForHeaderChoiceMinusOne() throws Exception {
		File own = new File(CustomImage.getInstance(context).getPath());
		own.getParentFile().mkdirs();
		// The own picture is b07's big picture, which the preview must show at a height of 400.
		Files.copy(new File("stubs/server/content/backgrounds/b07/big.png").toPath(), own.toPath());
		ImageView show = (ImageView) middle.findViewById(ResourceUtil.getId(context, "sp_detail_middle_image_show"));
		View edit = middle.findViewById(ResourceUtil.getId(context, "sp_detail_middle_image_edit"));
		// Mode 1 with no header choice hides both the grid and the preview image; once "-1" is
		// stored, setting the mode again and refreshing shows the own picture and its edit button.
		middle.setMode(1);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.GONE, show.getVisibility());
		choice.edit().putString("header_choose_id", "-1").commit();
		middle.setMode(1);
		middle.refresh();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(400, ((BitmapDrawable) show.getDrawable()).getBitmap().getHeight());
		edit.performClick();
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
		middle.setMode(2);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, show.getVisibility());
	}

	@Test
	public void lockScreenShowsTheChosenBackgroundOnlyForAStaticTheme() throws Exception {
		local("b03", true);
		choice.edit().putString("bgs_choose_id", "b03").commit();
		int chosen = BitmapFactory.decodeFile("stubs/server/content/backgrounds/b03/big.png").getPixel(0, 0);
		// With static_bg=true or empty properties the chosen b03 is drawn; with only
		// bg_change_style=1 the theme's own solid picture stays.
		assertEquals(chosen, background("static_bg=true\nbg_change_style=1\n"));
		assertEquals(0xFF3050A0, background("bg_change_style=1\n"));
		assertEquals(chosen, background(""));
	}

	@Test
	public void chosenBackgroundListedOnlyOnlineShowsThoughOthersAreLocal() throws Exception {
		local("b03", true);
		// The local list is read while only b03 exists, so b05, copied afterwards, is known only
		// from the online page.
		assertEquals(1, ContentManager.getInstance(context).getLocalResources().size());
		local("b05", true);
		List online = ContentManager.getInstance(context).getOnlineResources();
		middle.setMode(2);
		middle.loadContent();
		waitFor(() -> online.size() == 18);
		choice.edit().putString("bgs_choose_id", "b05").commit();
		assertEquals(BitmapFactory.decodeFile("stubs/server/content/backgrounds/b05/big.png").getPixel(0, 0), background(""));
	}

	/** 本地主题只有一个背景模块，返回锁屏上它的颜色 */
	private int background(String properties) throws Exception {
		File dir = new File(context.getFilesDir(), "themes/bgtheme");
		new File(dir, "bg").mkdirs();
		TestSupport.write(new File(dir, "item.properties"), properties);
		TestSupport.write(new File(dir, "layout.xml"), "<sub><bg folder_name=\"bg\" show_x=\"0\" show_y=\"0\" show_width=\"480\" show_height=\"800\"/></sub>");
		// A solid-colour theme picture lets a single pixel tell the theme's own picture from a
		// chosen background.
		Bitmap own = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		own.eraseColor(0xFF3050A0);
		own.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(new File(dir, "bg/bg.png")));
		LaunchState.resource = dir.getPath();
		BitmapCache.getInstance().register(dir.getPath());
		ScreenSaverLayout layout = new ScreenSaverLayout(context);
		layout.load(dir.getPath());
		return background(layout);
	}
}
