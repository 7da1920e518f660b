/*
 * Opens a screen where the user can set this app's live wallpaper. startWallpaperPicker tries
 * three routes in order, falling through on ActivityNotFoundException. It first asks to change the
 * live wallpaper with this app's service preselected, then tries the generic live wallpaper
 * chooser, and finally uses the intent from buildPickerIntent. The first two routes also show a
 * repeating guide toast and schedule its cancel. Every route casts the context to Activity and
 * starts with request code 23.
 */
package com.fentalix.screensaver.controler.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fentalix.screensaver.view.saver.LiveWallpaperService;
import com.fentalix.tool.ResourceUtil;

/**
 * 加载动画墙纸
 */
public final class WallpaperLauncher {

    /**
     * Keeps the first of two live-picker activities that resolves. If neither resolves, it wraps
     * ACTION_SET_WALLPAPER in a chooser titled with instructions naming this app. Any exception
     * returns null.
     */
    private Intent buildPickerIntent(Context context) {

        Intent intent = null;
        try {

            intent = new Intent();
            intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                
                intent = new Intent();
                intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {

                	intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                	// The two chooser titles differ only in the wording used for the live
                	// wallpaper entry.
                	if(Build.BRAND.equalsIgnoreCase("samsung")){
                		// 三星
                		intent = Intent.createChooser(intent,
                                "请选择【动态墙纸】然后选择【"+context.getResources().getString(ResourceUtil.getStringId(context, "app_name"))+"】");
                	}else{
                		// 其他
                		intent = Intent.createChooser(intent,
                                "请选择【动态壁纸】然后选择【"+context.getResources().getString(ResourceUtil.getStringId(context, "app_name"))+"】");
                	}
                }
            }
        } catch (Exception e) {
            
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    public final boolean startWallpaperPicker(Context context, WallpaperToast toast) {
        
        boolean started = false;
        try {
            // 优先选择本程序的动画墙纸
            Intent intent = new Intent();
            // Names this app's LiveWallpaperService so the system preview opens directly on it.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context.getPackageName(), LiveWallpaperService.class.getName()));
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            
            ((Activity) context).startActivityForResult(intent, 23);
            
            // The plain toast is prepared only after the activity start succeeds. If the start
            // throws, the catch prepares the custom icon-and-text toast instead.
            toast.prepareToast(context, false);

            started = true;
            // postShow starts the show loop that repeats every 3 seconds, and scheduleCancel stops
            // it after the toast's delay of 10 s by default.
            toast.postShow();
            toast.scheduleCancel();

        } catch (ActivityNotFoundException e) {
            
        	try{
        		

                // Here the toast is prepared before the chooser starts, so if that start also
                // fails, the prepared toast is never shown.
                toast.prepareToast(context, true);
                
        		Intent chooserIntent = new Intent();
                chooserIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                
                ((Activity) context).startActivityForResult(chooserIntent, 23);
                started = true;
                toast.postShow();
                toast.scheduleCancel();
        		
        	}catch(ActivityNotFoundException e1){
                // 转向动画墙纸选择界面
                try {
                    // On this last route no toast is shown. A null intent or any start failure
                    // returns false.
                    Intent chooser = buildPickerIntent(context);
                    if (chooser != null) {       
                        ((Activity) context).startActivityForResult(chooser, 23);
                        return true;
                    } else {
                        started = false;
                    } 
                } catch (Exception ex) {
                    ex.printStackTrace();               
                    started = false;
                }
        	}
        }
        return started;
    }

}
