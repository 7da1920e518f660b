/*
 * Lets the user manage which app serves as the home screen alongside the lock-home plugin package
 * "com.fentalix.screensaverson". onCreate sets the shared SettingsViewStyle values and picks a
 * launcher package and label to remember, storing them through ContentManager under "home" and
 * SAVE_NAME. It then chooses between the install images and the lock-home layout. onResume checks
 * the plugin again, finishes the launcher lookup if the plugin appeared while the screen was away,
 * and sets the clear and set launcher buttons from the current home app. ContentManager state is
 * saved in onSaveInstanceState and restored first in onCreate, before anything reads it.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.controler.wallpaper.PackageUtil;
import com.fentalix.screensaver.view.content.adapter.HomeLauncherHelper;
import com.fentalix.screensaver.view.content.helper.PayConfig;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.view.SettingsViewStyle;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Settings screen for the lock-home feature: works out which launcher to restore, shows install or
 * settings views depending on whether "com.fentalix.screensaverson" is installed, and enables the
 * clear or set launcher buttons from the current home app.
 */
public class SettingsHomeActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * ContentManager key for the remembered launcher label; the package is stored beside it under
	 * "home", and both are written together in onCreate and onResume.
	 */
	public static final String SAVE_NAME = "launcherName";
	/**
	 * Read from the "fromscreen" extra. It decides which install image shows when the plugin is
	 * missing, and whether onPause finishes the activity.
	 */
	private boolean fromScreen = false;
	SharedPreferences preferences;
	ImageView clearLauncherButton;
	ImageView setLauncherButton;
	/**
	 * Set by onTouch and cleared on every onResume, so only a touch since the last resume keeps a
	 * fromScreen instance open through onPause.
	 */
	boolean touched = false;
	private LinearLayout setLauncherLayout;
	private ImageView backButton;
	private ImageView installImage;
	private LinearLayout lockhomeLayout;
	private ImageView installNormalImage;
	/**
	 * Launcher to restore. It can stay null or empty when neither the current home nor the stored
	 * values give a usable name.
	 */
	private String homePackage;
	private String launcherLabel;
	/**
	 * Plugin state as of onCreate. onResume flips it to true once, so the late launcher lookup
	 * there runs at most once per instance.
	 */
	private boolean pluginInstalled = false;

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the reads of "home" and SAVE_NAME below, so a recreated activity sees
		// the saved values.
		ContentManager.getInstance(this).restoreState(savedInstanceState);
		if (getIntent() != null && getIntent().getExtras() != null) {
			fromScreen = (getIntent().getExtras().getBoolean("fromscreen",
					false));
		}
		preferences = getSharedPreferences("install_plug", MODE_PRIVATE);
		// SettingsViewStyle fields are static, so these sizes, colors and drawables apply to every
		// settings view built after this in the process, not only this screen.
		SettingsViewStyle.titleTextSize = 18;
		SettingsViewStyle.titleTextColors = new int[] { getResources().getColor(
				ResourceUtil.getColorId(this, "color_text_4")), getResources()
				.getColor(ResourceUtil.getColorId(this, "color_text_3")) };
		SettingsViewStyle.buttonTextColors = new int[] { getResources()
				.getColor(ResourceUtil.getColorId(this, "color_text_1")),
				getResources().getColor(ResourceUtil.getColorId(this, "color_text_1")) };
		SettingsViewStyle.buttonTextSize = 18;
		SettingsViewStyle.hintTextColors = new int[] { getResources().getColor(
				ResourceUtil.getColorId(this, "color_text_2")), Color.GRAY };
		SettingsViewStyle.checkedTextColors = new int[] { getResources()
				.getColor(ResourceUtil.getColorId(this, "color_text_1")), Color.GRAY };
		SettingsViewStyle.messageBackground = ResourceUtil.getDrawableId(this,
				"dialog_message_bg");
		SettingsViewStyle.titleBackground = ResourceUtil.getDrawableId(this,
				"dialog_title_bg");
		SettingsViewStyle.checkboxDrawable = ResourceUtil.getDrawableId(this,
				"settings_checkbox");
		SettingsViewStyle.radioButtonDrawable = ResourceUtil
				.getDrawableId(this, "radio_button_2");
		SettingsViewStyle.messageTextSize = 16;
		SettingsViewStyle.buttonBackground = ResourceUtil.getDrawableId(this,
				"button_1_bg");
		SettingsViewStyle.messageTextColor = getResources().getColor(
				ResourceUtil.getColorId(this, "color_text_1"));
		SettingsViewStyle.arrowDrawable = ResourceUtil.getDrawableId(this,
				"image_arrow_3_toward_right");
		setContentView(ResourceUtil.getLayoutId(this, "activity_settings_lockhome"));
		clearLauncherButton = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"settings_home_btn_clean_launcher"));
		setLauncherButton = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"settings_home_btn_set_launcher"));
		setLauncherLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this,
				"settings_home_layout_set_launcher"));
		backButton = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"settings_back_imageview"));
		backButton
				.setImageResource(ResourceUtil.getDrawableId(this, "image_back_1"));
		backButton.setOnClickListener(this);

		installImage = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"settings_lockhome_image_install"));
		installNormalImage = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"settings_lockhome_image_install_normal"));
		lockhomeLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this,
				"settings_lockhome_layout_lockhome"));
		// Either a bundled "launcher.apk" newer than the installed plugin or a "sonapklow" extra
		// opens the same update dialog; the else-if stops it from showing twice.
		if (PackageUtil.isBundledVersionNewer(this, "com.fentalix.screensaverson", "launcher.apk")) {
			PayConfig.showUpdateDialog(this);
		} else if (getIntent().getBooleanExtra("sonapklow", false)) {
			PayConfig.showUpdateDialog(this);
		}
		// A current home that is empty, "android" (no default home chosen) or the plugin itself
		// cannot be restored, so the values stored on an earlier run are tried next.
		homePackage = HomeLauncherHelper.getCurrentHome(this).activityInfo.applicationInfo.packageName;
		launcherLabel = HomeLauncherHelper.getCurrentHome(this).activityInfo.loadLabel(getPackageManager()).toString();
		if (homePackage == null || homePackage.length() == 0
				|| homePackage.equals("android")
				|| homePackage.equals("com.fentalix.screensaverson")) {
			homePackage = ContentManager.getInstance(this).getString("home");
			launcherLabel =  ContentManager.getInstance(this).getString(SAVE_NAME);
		}
		// If the stored values are unusable too, the home activities are scanned. homePackage is
		// assigned on every pass, so with entries [this app, plugin, X] it stops at X with X's
		// label. If every entry is this app or the plugin, it ends as the last entry's package
		// while launcherLabel keeps its old value.
		if (homePackage == null || homePackage.length() == 0
				|| homePackage.equals("android")
				|| homePackage.equals("com.fentalix.screensaverson")) {
			List<ResolveInfo> infos = HomeLauncherHelper
					.getHomeActivities(this);
			int size = infos.size();
			for (int i = 0; i < size; i++) {
				String temp = infos.get(i).activityInfo.applicationInfo.packageName;
				homePackage = temp;
				if (!temp.equals(this.getPackageName())
						&& !temp.equals("com.fentalix.screensaverson")) {
					launcherLabel = infos.get(i).activityInfo.loadLabel(getPackageManager()).toString();
					break;
				}
			}
		}else if(launcherLabel == null || launcherLabel.length()==0){
			List<ResolveInfo> infos = HomeLauncherHelper
					.getHomeActivities(this);
			int size = infos.size();
			for (int i = 0; i < size; i++) {
				String temp = infos.get(i).activityInfo.applicationInfo.packageName;
				
				if (homePackage.equals(temp)) {
					
					launcherLabel = infos.get(i).activityInfo.loadLabel(getPackageManager()).toString();
					break;
				}
			}
		}

		// Written on every onCreate so that the fallback on the next run starts from this choice.
		ContentManager.getInstance(this).putString(  "home",
				homePackage);
		ContentManager.getInstance(this).putString(SAVE_NAME,
				launcherLabel);
		
		
		// With the plugin present, only the lock-home controls show. Without it, fromScreen picks
		// installImage (opened from the screen) or installNormalImage (opened otherwise).
		if (PackageUtil.isPackageInstalled(this, "com.fentalix.screensaverson")) {
			pluginInstalled = true;
			installImage.setVisibility(View.GONE);
			lockhomeLayout.setVisibility(View.VISIBLE);
		} else {
			pluginInstalled = false;
			if (fromScreen) {
				installImage.setVisibility(View.VISIBLE);
				installNormalImage.setVisibility(View.GONE);
			} else {
				installImage.setVisibility(View.GONE);
				installNormalImage.setVisibility(View.VISIBLE);
			}
			lockhomeLayout.setVisibility(View.GONE);
		}
		installImage.setOnClickListener(new InstallClickListener(this));
		installNormalImage
				.setOnClickListener(new InstallNormalClickListener(this));
		clearLauncherButton.setOnClickListener(new ClearLauncherListener(this));
		setLauncherButton.setOnClickListener(new SetLauncherListener(this));
		setLauncherLayout
				.setOnClickListener(new SetLauncherLayoutListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		HomeLauncherHelper.handlePause(this);
		// The empty branch keeps the activity. It finishes only when it was opened from the screen
		// and nothing touched it since onResume.
		if (touched || !fromScreen) {
		} else {
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
		touched = false;
		TCAgent.onResume(this);
		if (preferences == null) {
			preferences = getSharedPreferences("install_plug", MODE_PRIVATE);
		}
		// The flag is cleared only once the plugin is actually installed, so it persists across
		// resumes until the install completes.
		boolean lastInstallOver = preferences.getBoolean("last_install_over",
				false);
		if (lastInstallOver) { // 判断有没有刚刚安装或更新过插件
			if (PackageUtil.isPackageInstalled(this, "com.fentalix.screensaverson")) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("last_install_over", false);
				editor.commit();
			}
		}
		// Only the installed case is handled here. If the plugin is removed while paused, the
		// visibility set earlier is left as it was.
		if (PackageUtil.isPackageInstalled(this, "com.fentalix.screensaverson")) {
			installImage.setVisibility(View.GONE);
			installNormalImage.setVisibility(View.GONE);
			lockhomeLayout.setVisibility(View.VISIBLE);
		} 
		// Runs the launcher lookup once, for a plugin installed after onCreate. Unlike onCreate,
		// this condition does not treat the plugin package as unusable and does not consult the
		// stored values.
		if (!pluginInstalled && PackageUtil.isPackageInstalled(this, "com.fentalix.screensaverson")) {
			pluginInstalled = true;
			if (homePackage == null || homePackage.length() == 0
					|| homePackage.equals("android")) {
				List<ResolveInfo> infos = HomeLauncherHelper
						.getHomeActivities(this);
				int size = infos.size();
				for (int i = 0; i < size; i++) {
					String temp = infos.get(i).activityInfo.applicationInfo.packageName;
					homePackage = temp;
					if (!temp.equals(this.getPackageName())
							&& !temp.equals("com.fentalix.screensaverson")) {
						launcherLabel = infos.get(i).activityInfo
								.loadLabel(getPackageManager()).toString();
						break;
					}
				}
			} else if (launcherLabel == null || launcherLabel.length() == 0) {
				List<ResolveInfo> infos = HomeLauncherHelper
						.getHomeActivities(this);
				int size = infos.size();
				for (int i = 0; i < size; i++) {
					String temp = infos.get(i).activityInfo.applicationInfo.packageName;
					if (homePackage.equals(temp)) {
						launcherLabel = infos.get(i).activityInfo
								.loadLabel(getPackageManager()).toString();
						break;
					}
				}
			}
			ContentManager.getInstance(this).putString(  "home",
					homePackage);
			ContentManager.getInstance(this).putString(SAVE_NAME,
					launcherLabel);
		}
		// Buttons follow the home app at resume time. "android" gives clear off and disabled, with
		// set on and enabled. The plugin package gives clear enabled and set disabled with its
		// "off" image. Any other launcher gives clear enabled and set disabled with the "fail"
		// image.
		String nowHome = HomeLauncherHelper
				.getCurrentHome(this).activityInfo.applicationInfo.packageName;
		// The second hard-coded package is treated the same as having no default home.
		if ("android".equals(nowHome) || "com.miui.home".equals(nowHome)) {
			this.clearLauncherButton
					.setImageResource(ResourceUtil.getDrawableId(this,
							"settings_dialog_clearlauncher_off"));
			this.setLauncherButton.setImageResource(ResourceUtil.getDrawableId(this,
							"settings_dialog_setlauncher_on"));
			this.clearLauncherButton.setEnabled(false);
			this.setLauncherButton.setEnabled(true);
		} else {
			this.clearLauncherButton
					.setImageResource(ResourceUtil.getDrawableId(this,
							"settings_dialog_clearlauncher_on"));
			this.clearLauncherButton.setEnabled(true);
			if (nowHome != null && nowHome.equals("com.fentalix.screensaverson")) {
				this.setLauncherButton.setImageResource(ResourceUtil.getDrawableId(this,
						"settings_dialog_setlauncher_off"));
			} else {
				this.setLauncherButton.setImageResource(ResourceUtil.getDrawableId(this,
											"settings_dialog_setlauncher_fail"));
			}
			this.setLauncherButton.setEnabled(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// ContentManager writes its state into the same bundle before super, so onCreate can
		// restore it from savedInstanceState.
		ContentManager.getInstance(this).saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records the interaction for onPause. The return value comes from the activity's own
		// onTouchEvent, so the event is not claimed here.
		touched = true;
		return super.onTouchEvent(event);
	}
}
