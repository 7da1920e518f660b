/*
 * Builds a title-less dialog that lists the device's home-screen activities, each as a row with a
 * radio button, icon and label, and lets the user pick one as the launcher. The constructor builds
 * the list through buildAppList, caps its height and adds a confirm button wired to
 * ConfirmClickListener. Row and button clicks go to RowClickListener and CheckedItemClickListener,
 * which write the package-private selectedIndex and walk radioGroup directly. saveSelectedHome
 * then reads selectedIndex against resolvedApps and stores the choice through ContentManager under
 * "home" and "launcherName".
 */
package com.fentalix.screensaver.view.content.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.content.adapter.HomeLauncherHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.view.SettingsButton;
import com.fentalix.view.tools.settings.view.SettingsRadioButton;
import com.fentalix.view.tools.settings.view.SettingsTextView;
import com.fentalix.view.tools.settings.view.SettingsTitleView;
import com.fentalix.view.tools.settings.view.SettingsViewStyle;

import java.util.List;

public final class LauncherDialog extends Dialog
{
    /**
     * Every activity returned by HomeLauncherHelper, skipped ones included; row ids index into
     * this list, so it must not change while the dialog is open.
     */
    private List resolvedApps;
    private ScrollView scrollView;
    /**
     * Index into resolvedApps of the chosen entry, or -1 when none; set by buildAppList from the
     * stored "home" value and by both click listeners, read by saveSelectedHome.
     */
    int selectedIndex;
    /**
     * Holds one row per listed activity; the click listeners uncheck the other rows' buttons
     * themselves by walking its children.
     */
    RadioGroup radioGroup;

    public LauncherDialog(Context context)
    {
        super(context);
        // Starts with no choice; buildAppList may replace it when an entry matches the stored
        // launcher.
        selectedIndex = -1;
        Window window = getWindow();
        // Has to be requested before setContentView, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A default ColorDrawable is transparent, so only the panel background set below shows
        // around the content.
        window.setBackgroundDrawable(new ColorDrawable());
        LinearLayout mainContentLayout = new LinearLayout(getContext());
        mainContentLayout.setOrientation(LinearLayout.VERTICAL);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainContentLayout.setLayoutParams(layoutparams);
        LinearLayout dialogContentLayout = new LinearLayout(getContext());
        dialogContentLayout.setOrientation(LinearLayout.VERTICAL);
        dialogContentLayout.setLayoutParams(layoutparams);
        dialogContentLayout.setBackgroundResource(SettingsViewStyle.dialogBackground);
        dialogContentLayout.setPadding(10, 10, 10, 10);
        SettingsTitleView titleTextView = new SettingsTitleView(getContext());
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setPadding(0, 10, 0, 10);
        // The title goes straight into the outer layout, above the panel that carries the dialog
        // background.
        mainContentLayout.addView(titleTextView, new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        android.widget.LinearLayout.LayoutParams scrollLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View appsView = buildAppList();
        // Measured with no size limit to learn the list's full natural height before choosing its
        // layout height.
        appsView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Limit the list to two thirds of the screen height
        if (appsView.getMeasuredHeight() > 2 * getWindow().getWindowManager().getDefaultDisplay().getHeight() / 3)
            scrollLayoutParams.height = (2 * getWindow().getWindowManager().getDefaultDisplay().getHeight()) / 3;
        
        scrollLayoutParams.leftMargin = 5;
        scrollLayoutParams.rightMargin = 5;
        scrollLayoutParams.topMargin = 5;
        dialogContentLayout.addView(appsView, scrollLayoutParams);
        android.widget.LinearLayout.LayoutParams buttonLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        SettingsButton okButton = new SettingsButton(getContext());
        // Confirm goes through ConfirmClickListener to saveSelectedHome.
        okButton.setOnClickListener(new ConfirmClickListener(this));
        buttonLp.leftMargin = 5;
        buttonLp.rightMargin = 5;
        buttonLp.bottomMargin = 5;
        buttonLp.topMargin = 5;
        dialogContentLayout.addView(okButton, buttonLp);
        mainContentLayout.addView(dialogContentLayout);
        // The title string is looked up by resource name at run time through ResourceUtil.
        titleTextView.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "settings_set_third_step")));
        okButton.setText("\u786e\u5b9a");
        android.widget.LinearLayout.LayoutParams windowLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainContentLayout.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Content is set only after the no-title feature request above.
        getWindow().setContentView(mainContentLayout, windowLayoutParams);
    }

    /**
     * Fills resolvedApps and radioGroup, may set selectedIndex for the stored launcher, and
     * returns a ScrollView wrapping the group; called once from the constructor before the height
     * check.
     */
    private View buildAppList()
    {
        scrollView = new ScrollView(getContext());
        resolvedApps = HomeLauncherHelper.getHomeActivities(getContext());
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setId(0);
        radioGroup.setFocusable(false);
        PackageManager packageManager = getContext().getPackageManager();
        for(int i = 0; i < resolvedApps.size(); i++)
        {
        	// The owning app's package name is what gets compared and saved, not the activity
        	// name.
        	String packageName = ((ResolveInfo)resolvedApps.get(i)).activityInfo.applicationInfo.packageName;
            // This app's own package and the "com.fentalix.screensaverson" package never appear as
            // choices.
            if(!packageName.equals(getContext().getPackageName()) && !packageName.equals("com.fentalix.screensaverson"))
            {
            	String applicationName = ((ResolveInfo)resolvedApps.get(i)).activityInfo.loadLabel(packageManager).toString();
                // Skip lock screen apps
                if(!applicationName.endsWith("\u9501\u5c4f"))
                {
                	SettingsRadioButton radioButton = new SettingsRadioButton(getContext());
                	// The id is the resolvedApps index, not the row position; if entry 1 is
                	// skipped the rows carry ids 0, 2, 3 and so on, which is why the listeners
                	// compare ids rather than positions.
                	radioButton.setId(i);
                	radioButton.setOnClickListener(new CheckedItemClickListener(this,radioButton));
                	ImageView applicationIcon = new ImageView(getContext());
                    // Icons are fixed at 80 by 80 pixels and stretched to fit by FIT_XY.
                    android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new android.widget.LinearLayout.LayoutParams(80, 80));
                    applicationIcon.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                    applicationIcon.setImageDrawable(((ResolveInfo)resolvedApps.get(i)).activityInfo.loadIcon(packageManager));
                    SettingsTextView applicationNameTextView = new SettingsTextView(getContext());
                    applicationNameTextView.setText(applicationName);
                    applicationNameTextView.setTextSize(24F);
                    applicationNameTextView.setGravity(Gravity.CENTER);
                    LinearLayout applicationLayout = new LinearLayout(getContext());
                    applicationLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // The row shares its button's id, so RowClickListener and
                    // CheckedItemClickListener store the same index for the same entry.
                    applicationLayout.setId(i);
                    // The radio button must stay the row's first child; both listeners reach it
                    // with getChildAt(0).
                    applicationLayout.addView(radioButton);
                    applicationLayout.addView(applicationIcon, iconParams);
                    applicationLayout.addView(applicationNameTextView);
                    applicationLayout.setGravity(Gravity.CENTER_VERTICAL);
                    // Tapping anywhere on the row selects it, not only the button.
                    applicationLayout.setOnClickListener(new RowClickListener(this,applicationLayout));
                    radioGroup.addView(applicationLayout, new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    
                    // Pre-checks the entry whose package equals the saved "home" value; if several
                    // entries share that package, the last one sets selectedIndex.
                    if(ContentManager.getInstance(getContext()).getString("home").equals(packageName))
                    {
                    	radioButton.setChecked(true);
                        selectedIndex = i;
                    }
                }
            }
        }

        scrollView.addView(radioGroup, new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * Does nothing when selectedIndex is -1 or outside resolvedApps, so the dialog stays open
     * until a choice is made; otherwise saves the package and its freshly loaded label and
     * dismisses.
     */
    public final void saveSelectedHome()
    {
    	PackageManager packageManager = getContext().getPackageManager();
        if(selectedIndex >= 0 && selectedIndex < resolvedApps.size())
        {
            String packageName = ((ResolveInfo)resolvedApps.get(selectedIndex)).activityInfo.applicationInfo.packageName;
            String applicationName = ((ResolveInfo)resolvedApps.get(selectedIndex)).activityInfo.loadLabel(packageManager).toString();
            ContentManager.getInstance(getContext()).putString("home", packageName);
            ContentManager.getInstance(getContext()).putString("launcherName", applicationName);
            dismiss();
        }
    }
}
