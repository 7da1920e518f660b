/*
 * Builds a theme in app storage with one module for each tag in TAGS, a background group and seven
 * pairs of a red image and a mask. The theme is loaded into a ScreenSaverLayout laid out at full
 * screen size, and the tests check each module's placement and content. Every image is a
 * one-colour PNG whose red channel encodes its index, so a test can tell which image a view shows
 * by reading one pixel. Time, battery state and message counts come from Robolectric's clock, a
 * sticky broadcast and CountProvider, so the tests can drive each module's response step by step.
 */
package com.fentalix.screensaver.view.saver.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.UnlockListener;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.metrics.ScreenMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.fentalix.screensaver.view.saver.module") // 模块取System.currentTimeMillis，用Robolectric的时钟
public class ThemeModulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Each mask tag is "mask_" plus one of these seven Porter-Duff mode names. In the loaded
	 * layout, children 0 to 18 follow the order of TAGS, the group_bg is child TAGS.length, and
	 * the mask pairs come after it.
	 */
	private static final String MASKS = "src_in src_out dst_in dst_out dst_atop src_atop dst_over";
	/** tag, folder, x, y, width, height (design screen) */
	private static final String[] TAGS = { "bg bg 0 0 480 60", "color_bg - 0 60 480 20", "clock d 0 100 100 40",
			"time_num_horizontal d 100 100 100 40", "data_number_solar d 200 100 100 40", "data_number_lunar d 300 100 100 40",
			"week_number d 400 100 20 40", "wall_clock_no_second w 0 160 100 100", "wall_clock_second w 100 160 100 100",
			"battery_horizontal bat 200 160 100 40", "battery_vertical bat 320 160 40 100", "battery_horizontal_summary sum 380 160 100 40",
			"battery_text - 200 220 100 30", "sms icon 0 300 80 80", "call icon 100 300 80 80", "alarm_clock - 200 300 100 30",
			"sign - 200 340 100 30", "wifi wifi 300 300 60 60", "base_image_module icon 380 300 80 80" };

	@Test
	public void everyTagLoadsAndIsPlacedAndTheBackgroundShowsItsOwnImage() throws Exception {
		ScreenSaverLayout layout = load();
		// The loader logs a line containing this word for each unknown tag, so its absence means
		// every tag was recognised.
		assertFalse(ShadowLog.getLogs().toString().contains("没有"));
		for (int i = 0; i < TAGS.length; i++) {
			String[] t = TAGS[i].split(" ");
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
			// Margins and height must be the design values scaled by ScreenMetrics, with the tag
			// name as the failure message; width is not checked.
			assertEquals(t[0], ScreenMetrics.toScreenX(Integer.parseInt(t[2])), lp.leftMargin);
			assertEquals(t[0], ScreenMetrics.toScreenY(Integer.parseInt(t[3])), lp.topMargin);
			assertEquals(t[0], ScreenMetrics.toScreenY(Integer.parseInt(t[5])), lp.height);
		}
		// Child 0 is the "bg" module, whose first image must carry the colour of bg/bg.png.
		assertEquals(0xFF3050A0, color((ImageView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)));
		ViewGroup group = (ViewGroup) layout.getChildAt(TAGS.length);
		// The group holds two bg entries, and only the first is shown.
		assertEquals(View.VISIBLE, group.getChildAt(0).getVisibility());
		assertEquals(View.GONE, group.getChildAt(1).getVisibility());
	}

	@Test
	public void clockAndDatesShowTheDeviceTimeAndFollowTimeTicks() throws Exception {
		Calendar day = Calendar.getInstance();
		day.set(2023, Calendar.SEPTEMBER, 29, 10, 25, 30); // 农历八月十五，星期五
		day.set(Calendar.MILLISECOND, 0);
		// Robolectric's clock now reads 10:25:30 local time, which the module code sees through
		// the instrumented package.
		SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
		ScreenSaverLayout layout = load();
		// Both the clock and the horizontal time show hours and minutes joined by the separator
		// image, which digits() reads back as '.'.
		assertEquals("10.25", digits(layout.getChildAt(2)));
		assertEquals("10.25", digits(layout.getChildAt(3)));
		assertEquals("09.29", digits(layout.getChildAt(4)));
		assertEquals("08.15", digits(layout.getChildAt(5)));
		// week_number shows the weekday as a single digit image.
		assertEquals("5", digits(layout.getChildAt(6)));
		ViewGroup hands = (ViewGroup) ((ViewGroup) layout.getChildAt(8)).getChildAt(0);
		// Children 1 to 3 of the wall clock are the hour, minute and second hands: 10 h × 30 + 25
		// min × 0.5 = 312.5, 25 min × 6 = 150 (the seconds do not move the minute hand), and 30 s
		// × 6 = 180.
		assertEquals(312.5f, hands.getChildAt(1).getRotation(), 0);
		assertEquals(150f, hands.getChildAt(2).getRotation(), 0);
		assertEquals(180f, hands.getChildAt(3).getRotation(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		// Forty seconds later it is 10:26:10, so the second hand is at 10 × 6 = 60.
		assertEquals(60f, hands.getChildAt(3).getRotation(), 0);
		// The digit modules and the clock without a second hand update on ACTION_TIME_TICK; the
		// minute hand then reads 26 × 6 = 156.
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10.26", digits(layout.getChildAt(2)));
		assertEquals(156f, ((ViewGroup) ((ViewGroup) layout.getChildAt(7)).getChildAt(0)).getChildAt(2).getRotation(), 0);
	}

	@Test
	public void batteryModulesFollowTheBatteryBroadcast() throws Exception {
		// The broadcast is sticky and sent before loading, so the battery modules receive the
		// current value as soon as they register.
		battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		ScreenSaverLayout layout = load();
		ImageView bar = (ImageView) ((ViewGroup) layout.getChildAt(9)).getChildAt(0);
		// Level 40 of scale 100 becomes the ClipDrawable level 40 / 100 × 10000 = 4000.
		assertEquals(4000, bar.getDrawable().getLevel());
		// While discharging, the bar shows bat/1.png under the clip; while charging it switches to
		// bat/2.png.
		assertEquals(0xFF00C000, barColor(bar));
		assertEquals(4000, ((ImageView) ((ViewGroup) layout.getChildAt(10)).getChildAt(0)).getDrawable().getLevel());
		ImageView summary = (ImageView) ((ViewGroup) layout.getChildAt(11)).getChildAt(0);
		// The summary picks one of four images by level: red 30 is sum/1.png at 40 %, and red 70
		// is sum/3.png at 100 %.
		assertEquals(Color.rgb(30, 0, 0), color(summary));
		TextView text = (TextView) ((ViewGroup) layout.getChildAt(12)).getChildAt(0);
		assertEquals("40%", text.getText().toString());
		battery(100, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(10000, bar.getDrawable().getLevel());
		assertEquals(0xFFFFC000, barColor(bar));
		assertEquals(Color.rgb(70, 0, 0), color(summary));
		// While charging, the percentage gets the charging label in front of it.
		assertEquals("充电中 100%", text.getText().toString());
	}

	@Test
	public void smsAndCallCountsFollowTheirProvidersAndDraggingThereUnlocksIntoTheirApps() throws Exception {
		// CountProvider serves both authorities and answers each query with counts[authority]
		// rows.
		Robolectric.setupContentProvider(CountProvider.class, "sms");
		Robolectric.setupContentProvider(CountProvider.class, "call_log");
		CountProvider.counts.put("sms", 2);
		CountProvider.counts.put("call_log", 0);
		ScreenSaverLayout layout = load();
		TextView sms = (TextView) layout.getChildAt(13).findViewById(com.fentalix.tool.ResourceUtil.getId(context, "module_sms_circle_txt"));
		TextView call = (TextView) layout.getChildAt(14).findViewById(com.fentalix.tool.ResourceUtil.getId(context, "module_call_circle_txt"));
		assertEquals("2", sms.getText().toString());
		// A count of zero hides the badge instead of showing 0.
		assertEquals(View.GONE, call.getVisibility());
		CountProvider.counts.put("call_log", 3);
		// The modules watch the call log URI, so a change notice makes them query again and show
		// the new count.
		context.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", call.getText().toString());
		assertEquals(View.VISIBLE, call.getVisibility());

		final Intent[] unlocked = new Intent[1];
		layout.setUnlockListener(new UnlockListener() {
			public void onPostUnlock(Intent intent) {
				unlocked[0] = intent;
			}

			public void onDeciphering() {
			}
		});
		// Dropping the handle on the sms module unlocks with an intent whose selector has the
		// messaging category; dropping it on the call module gives the call log content type.
		drag(layout, 13);
		assertEquals(Intent.CATEGORY_APP_MESSAGING, unlocked[0].getSelector().getCategories().iterator().next());
		drag(layout, 14);
		assertEquals(CallLog.Calls.CONTENT_TYPE, unlocked[0].getType());
	}

	@Test
	public void eachMaskComposesWithItsOwnPorterDuffMode() throws Exception {
		ScreenSaverLayout layout = load();
		Bitmap screen = Bitmap.createBitmap(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(screen));
		// The rendered screen is also saved as a PNG under target/.
		screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/theme_modules.png"));
		// 红色在左半边（目标），蓝色圆为遮罩（源）；依次取两者重叠、只有圆、只有红处的颜色
		String[] expected = { "b00", "0b0", "r00", "00r", "rb0", "b0r", "rbr" };
		for (int i = 0; i < 7; i++) {
			// Pair i sits at design x = 60i + 20, y = 700; the red image covers the left 30 units
			// and the blue circle mask covers the whole 60 × 60.
			int x = 60 * i + 20, y = 700;
			// There are three samples per pair: (x+22, y+30) lies in both shapes, (x+38, y+30)
			// only in the circle, and (x+3, y+3) only in the red, because the circle's corner is
			// transparent. E.g. src_in gives "b00": blue where they overlap and nothing elsewhere.
			String got = "" + pixel(screen, x + 22, y + 30) + pixel(screen, x + 38, y + 30) + pixel(screen, x + 3, y + 3);
			assertEquals(MASKS.split(" ")[i], expected[i], got);
		}
	}

	private static char pixel(Bitmap screen, int x, int y) {
		// Reads the pixel at a design-screen point converted to screen pixels; any colour that is
		// not pure red, pure blue or fully transparent maps to '?'.
		int c = screen.getPixel(ScreenMetrics.toScreenX(x), ScreenMetrics.toScreenY(y));
		return c == Color.RED ? 'r' : c == Color.BLUE ? 'b' : Color.alpha(c) == 0 ? '0' : '?';
	}

	private void drag(ScreenSaverLayout layout, int target) {
		// The handle is the last TAGS entry, the image module with the anim_control child; target
		// is the child index of the module to drop on.
		View handle = layout.getChildAt(TAGS.length - 1), to = layout.getChildAt(target);
		// Only a press on the handle and a release over the target are sent, each 5 px in from the
		// view's top-left corner, in layout coordinates.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle.getLeft() + 5, handle.getTop() + 5, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
	}

	private void battery(int level, int status) {
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int barColor(ImageView bar) {
		// The bar's drawable is a ClipDrawable around the chosen image, so the colour is read from
		// the wrapped bitmap.
		return ((BitmapDrawable) ((ClipDrawable) bar.getDrawable()).getDrawable()).getBitmap().getPixel(1, 1);
	}

	private static int color(ImageView view) {
		// Reading pixel (1, 1) is enough because every generated image is one colour there, the
		// circles included.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
	}

	/** 数字图片的红色分量为20*n+10（第11张分隔符显示为.） */
	private static String digits(View module) {
		String s = "";
		for (int i = 0; i < ((ViewGroup) module).getChildCount(); i++)
			s += "0123456789.".charAt((Color.red(color((ImageView) ((ViewGroup) module).getChildAt(i))) - 10) / 20);
		return s;
	}

	private ScreenSaverLayout load() throws Exception {
		File dir = new File(context.getFilesDir(), "themes/modules");
		String xml = "";
		for (int i = 0; i < TAGS.length; i++) {
			String[] t = TAGS[i].split(" ");
			// Each entry becomes a tag with folder_name, show_x, show_y, show_width and
			// show_height; e.g. "clock d 0 100 100 40" gives a clock tag with folder "d", x 0, y
			// 100, width 100 and height 40.
			xml += "<" + t[0] + " folder_name=\"" + t[1] + "\" show_x=\"" + t[2] + "\" show_y=\"" + t[3] + "\" show_width=\"" + t[4]
					+ "\" show_height=\"" + t[5] + (i == TAGS.length - 1 ? "\"><anim_control rect_id=\"h\"/></" + t[0] + ">" : "\"/>");
		}
		// The group comes right after the TAGS modules, so it is child TAGS.length.
		xml += "<group_bg folder_name=\"bgs\"/>";
		for (int i = 0; i < 7; i++)
			xml += "<base_image_module folder_name=\"red\" show_x=\"" + (60 * i + 20) + "\" show_y=\"700\" show_width=\"30\" show_height=\"60\"/>"
					+ "<mask_" + MASKS.split(" ")[i] + " folder_name=\"mask\" show_x=\"" + (60 * i + 20) + "\" show_y=\"700\" show_width=\"60\" show_height=\"60\"/>";
		TestSupport.write(new File(dir, "layout.xml"), "<sub>" + xml + "</sub>");
		TestSupport.write(new File(dir, "bgs/layout.xml"), "<sub><bg folder_name=\"bg\" show_x=\"0\" show_y=\"0\" show_width=\"9\" show_height=\"9\"/>"
				+ "<bg folder_name=\"bg\" show_x=\"0\" show_y=\"0\" show_width=\"9\" show_height=\"9\"/></sub>");
		for (int i = 0; i < 11; i++)
			png(dir, "d/" + (i < 10 ? i + ".png" : "sep.png"), Color.rgb(20 * i + 10, 0, 0), false);
		for (int i = 0; i < 4; i++)
			png(dir, "sum/" + i + ".png", Color.rgb(20 * i + 10, 0, 0), false);
		png(dir, "bg/bg.png", 0xFF3050A0, false);
		png(dir, "w/0.png", Color.LTGRAY, true);
		png(dir, "w/1.png", Color.BLACK, false);
		png(dir, "w/2.png", Color.DKGRAY, false);
		png(dir, "w/3.png", Color.RED, false);
		png(dir, "bat/0.png", Color.GRAY, false);
		png(dir, "bat/1.png", 0xFF00C000, false);
		png(dir, "bat/2.png", 0xFFFFC000, false);
		png(dir, "icon/icon.png", Color.CYAN, true);
		png(dir, "wifi/0.png", Color.GRAY, true);
		png(dir, "wifi/1.png", Color.GREEN, true);
		png(dir, "red/red.png", Color.RED, false);
		png(dir, "mask/mask.png", Color.BLUE, true);
		// Same order as in ScreenSaverLayoutTest: the resource path is set and registered with the
		// cache before the layout is built.
		LaunchState.resource = dir.getPath();
		BitmapCache.getInstance().register(dir.getPath());
		ScreenSaverLayout layout = new ScreenSaverLayout(context);
		layout.load(dir.getPath());
		// Measuring and laying out at screen size gives every child real bounds, which getLeft,
		// the touch helpers and drawing depend on.
		layout.measure(View.MeasureSpec.makeMeasureSpec(ScreenMetrics.screenWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(ScreenMetrics.screenHeight, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		return layout;
	}

	private static void png(File dir, String name, int color, boolean circle) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		// A 40×40 ARGB bitmap; a circle of radius 20 fills it edge to edge and leaves the corners
		// transparent.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(color);
		if (circle)
			new Canvas(bitmap).drawCircle(20, 20, 20, paint);
		else
			bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}


	/** 按authority返回给定行数的提供者 */
	public static class CountProvider extends ContentProvider {
		/**
		 * Row counts keyed by authority; every authority that gets queried must have an entry
		 * here, because query unboxes the stored count.
		 */
		static HashMap counts = new HashMap();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			// E.g. counts holding 2 for "sms" gives two rows, with _id 0 and 1.
			for (int i = 0; i < (Integer) counts.get(uri.getAuthority()); i++)
				cursor.addRow(new Object[] { i });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
