/*
 * Loads a theme of weather modules, sets the saved city through DataWrapper and a broadcast, and
 * waits until the details, summary, icon and weather background group show that city's weather.
 * The icons are one-colour PNGs whose red channel encodes their index, so the weather kind a view
 * shows is read from one pixel. The layout is also measured to check that the details text fits on
 * one line.
 */
package com.fentalix.screensaver.view.saver.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.TestSupport;
import com.fentalix.da.wrapper.DataWrapper;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.core.LaunchState;
import com.fentalix.screensaver.view.saver.weather.CityWeather;
import com.fentalix.weather.location.WeatherInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherModulesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ScreenSaverLayout layout;

	@Test
	public void themeShowsTheSavedCitysWeatherAndFollowsARefresh() throws Exception {
		TestSupport.serve(context);
		TestSupport.reset(CityWeather.class);
		File dir = new File(context.getFilesDir(), "themes/weather");
		String xml = "<sub><weather_details show_x=\"0\" show_y=\"0\" show_width=\"480\" show_height=\"30\"/>"
				+ "<weather_summary show_x=\"0\" show_y=\"40\" show_width=\"480\" show_height=\"30\"/>"
				+ "<weather_icon folder_name=\"icon\" show_x=\"0\" show_y=\"80\" show_width=\"60\" show_height=\"60\"/>"
				+ "<group_weather_bg folder_name=\"wbg\"/></sub>";
		TestSupport.write(new File(dir, "layout.xml"), xml);
		// Ten icons with red 20i + 10, two for each weather kind.
		for (int i = 0; i < 10; i++)
			png(dir, "icon/" + i + ".png", i);
		// Background folders named kind_night are made for kinds 0 and 3, each with day (0) and
		// night (1). Each folder shows the icon picked by index_of_resource = kind × 2 + night +
		// 1.
		for (int kind = 0; kind < 5; kind += 3)
			for (int night = 0; night < 2; night++)
				TestSupport.write(new File(dir, "wbg/" + kind + "_" + night + "/layout.xml"), "<sub><base_image_module folder_name=\"icon\""
						+ " index_of_resource=\"" + (kind * 2 + night + 1) + "\" show_x=\"0\" show_y=\"0\" show_width=\"9\" show_height=\"9\"/></sub>");
		// The city is saved before the layout loads.
		moveTo("101010100", "none");
		LaunchState.resource = dir.getPath();
		BitmapCache.getInstance().register(dir.getPath());
		layout = new ScreenSaverLayout(context);
		layout.load(dir.getPath());
		assertFalse(ShadowLog.getLogs().toString().contains("没有"));
		// Waits for the expected details line, then checks the summary and that the icon and the
		// background show kind 0.
		await("北京 晴 19～31℃ 06-01 08:00更新");
		assertEquals("晴 19～31℃", text(1));
		assertShows(0);
		assertWholeLine();
		// Changing the city and sending "module_location_changed" must move every module to the
		// new city's weather, kind 3.
		moveTo("101020100", "module_location_changed");
		await("上海 小雨 21～26℃ 06-01 08:00更新");
		assertShows(3);
		assertWholeLine();
	}

	/** 排版后天气文字的一行放得进模块的高，宽放得下整行 */
	private void assertWholeLine() {
		// Measured at 720 × 1280 so the module gets a real size.
		layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 720, 1280);
		ViewGroup module = (ViewGroup) layout.getChildAt(0);
		TextView line = (TextView) module.getChildAt(0);
		assertTrue(line.getLayout().getHeight() <= module.getHeight());
		// The line must be at least as wide as the details text measured with its own paint.
		assertTrue(line.getWidth() >= line.getPaint().measureText(text(0)));
	}

	/** 图标与组中可见的那张图都是这种天气的 */
	private void assertShows(int kind) {
		assertEquals(kind, kind(((ImageView) ((ViewGroup) layout.getChildAt(2)).getChildAt(0))));
		ViewGroup group = (ViewGroup) layout.getChildAt(3);
		int shown = 0;
		// Exactly one child of the group may be visible; child i belongs to kind i / 2, and i % 2
		// is its day or night slot.
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown++;
				assertEquals(kind, i / 2);
				ViewGroup image = (ViewGroup) ((ViewGroup) group.getChildAt(i)).getChildAt(0);
				// The shown image must be an icon of the same kind, so 2 × kind plus the slot
				// gives back i.
				assertEquals(i, 2 * kind((ImageView) image.getChildAt(0)) + i % 2);
			}
		assertEquals(1, shown);
	}

	private void moveTo(String posId, String action) {
		WeatherInfo info = new WeatherInfo();
		info.setPosId(posId);
		// The saved info carries only the position id.
		new DataWrapper(context).saveWeatherInfo(info);
		context.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(String details) throws Exception {
		// Polls up to 500 times, each time sleeping 10 ms of real time and then idling the main
		// looper; the assert after the loop fails with the last text seen if the wait runs out.
		for (int i = 0; i < 500 && !details.equals(text(0)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(details, text(0));
	}

	private String text(int i) {
		// The first child of module i, read as a TextView.
		return ((TextView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	/** 第i张图的红色为20*i+10，种类为i/2 */
	private static int kind(ImageView view) {
		// E.g. icon 7 has red 150, and (150 - 10) / 40 = 3 gives kind 3.
		return (Color.red(((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1)) - 10) / 40;
	}

	private static void png(File dir, String name, int i) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		// Every pixel of the 4×4 bitmap has the same colour, so any pixel carries the index.
		bitmap.eraseColor(Color.rgb(20 * i + 10, 0, 0));
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
