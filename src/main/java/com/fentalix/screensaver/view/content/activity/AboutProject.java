/*
 * Shows the about screen: it fills the version, share and follow rows with texts from AboutConfig,
 * wires each clickable row to its listener, and marks the install row as new when the configured
 * install version is above the one stored in preferences. ContentManager state is restored in
 * onCreate and saved in onSaveInstanceState so it survives recreation, and TCAgent is told of each
 * pause and resume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.about.AboutConfig;
import com.fentalix.da.wrapper.WrapperConfig;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于我们activity
 */
public class AboutProject extends Activity {
	
	/**
	 * Reads versionName from the app's own PackageInfo; a null or empty name and a failed lookup
	 * both give null, which then goes to the version TextView.
	 */
	private static String getVersionName(Context context) {
    	String versionName = null;
    	PackageManager packageManager = context.getPackageManager();  
    	try {
    		versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName; 
			if (versionName != null && versionName.length() > 0) {
				return versionName;
			}else {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return versionName;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view is built, so the state saved in onSaveInstanceState is back in
		// place first.
		com.fentalix.screensaver.controler.content.ContentManager.getInstance(this).restoreState(savedInstanceState);
		
		// Layout and view ids are resolved by name through ResourceUtil; the app name row goes
		// through setText's resource-id overload, so it shows the string and not the number.
		setContentView(ResourceUtil.getLayoutId(this, "activity_about"));
		
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_project_version_name"))).setText(ResourceUtil.getStringId(this,"app_name"));
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_project_version_values"))).setText(getVersionName(this));
		
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_micro_channel"))).setText(AboutConfig.getInstance(this).getMicroChannelText());
		findViewById(ResourceUtil.getViewId(this, "about_layout_share_micro_channel")).setOnClickListener(new MicroChannelShareListener(this,this));
		
		SharedPreferences preferences = getSharedPreferences("about_xml", Context.MODE_PRIVATE);
		// -1 is what comes back when nothing was stored, so any configured version of 0 or more
		// counts as new; e.g. config "3" with nothing stored shows the tag, a stored 3 hides it.
		int savedInstallVersion = preferences.getInt("about_install", -1);
		// Integer.valueOf throws NumberFormatException on a non-numeric config value, which ends
		// onCreate.
		int configInstallVersion = Integer.valueOf(AboutConfig.getInstance(this).getInstallVersion());
		if (configInstallVersion > savedInstallVersion){//显示新标签
			findViewById(ResourceUtil.getViewId(this, "about_image_share_install_new")).setVisibility(View.VISIBLE);
		}else{
			findViewById(ResourceUtil.getViewId(this, "about_image_share_install_new")).setVisibility(View.GONE);
		}
		
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_install_apk"))).setText(AboutConfig.getInstance(this).getInstallApkText());
		// The listener gets both versions and the same preferences object this screen read from.
		findViewById(ResourceUtil.getViewId(this, "about_layout_share_install_apk")).setOnClickListener(new InstallApkShareListener(this,
				configInstallVersion, savedInstallVersion, preferences,this));
		
		boolean isHidden = WrapperConfig.getInstance(this).isHidden();
		// When hidden, the evaluate row is removed and gets no click listener.
		if (isHidden) {
			findViewById(ResourceUtil.getViewId(this, "about_layout_share_evaluate")).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_evaluate"))).setText(AboutConfig.getInstance(this).getEvaluateText());
			findViewById(ResourceUtil.getViewId(this, "about_layout_share_evaluate")).setOnClickListener(new EvaluateClickListener(this));
		}
		
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_bluetooth"))).setText(AboutConfig.getInstance(this).getBluetoothText());
		findViewById(ResourceUtil.getViewId(this, "about_layout_share_bluetooth")).setOnClickListener(new BluetoothShareListener(this,this));
		
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_attention"))).setText(AboutConfig.getInstance(this).getAttentionText());
		findViewById(ResourceUtil.getViewId(this, "about_layout_share_attention")).setOnClickListener(new AttentionClickListener(this));
		
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_mircolog"))).setText(AboutConfig.getInstance(this).getMicroblogText());
		((TextView)findViewById(ResourceUtil.getViewId(this, "about_text_share_mircolog_values"))).setText(AboutConfig.getInstance(this).getMicroblogValue());
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// ContentManager writes into outState before super saves the views, so both land in the
		// bundle onCreate restores.
		com.fentalix.screensaver.controler.content.ContentManager.getInstance(this).saveState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPause(){ 
        super.onPause();
        // TCAgent is called after super in both pause and resume, keeping its calls paired with
        // the lifecycle.
        TCAgent.onPause(this);
     }
    
	@Override
	protected void onResume(){ 
        super.onResume();
        TCAgent.onResume(this);
     }
	
}
