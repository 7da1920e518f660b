/*
 * Memory clean tile: a click records available memory, asks the ActivityManager to kill background
 * processes of other packages, marks the tile busy and posts CleanToastTask, which 1.5 seconds
 * later compares memory and toasts the difference. CleanToastTask reads and resets the
 * package-private cleaning, iconView and appContext.
 */
package com.fentalix.entrance.tiles;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.fentalix.controler.tools.MemoryTool;
import com.fentalix.tool.ResourceUtil;

/**
 * 内存清理磁贴。
 *
 */
public final class MemoryCleanTile extends BaseTile {
    boolean cleaning = false;
    ImageView iconView = getIconView();
    Context appContext;
    private MemoryTool memoryTool;

    public MemoryCleanTile(Context context) {
        super(context);
    }

    @Override
    protected final void init(Context context) {
        appContext = context;
        memoryTool = new MemoryTool();
    }

    @Override
    protected final void updateIcon(ImageView iconView) {
        iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_clean"));
    }

    @Override
    protected final void onTileClick() {
        if (!cleaning) {
            iconView.setBackgroundResource(ResourceUtil.getDrawableId(appContext, "image_clean_ing"));
            // Sampled before any kill so CleanToastTask can measure the change.
            long startMemory=MemoryTool.getAvailableMemory();
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo processInfo : infoList) {
                for (String packageName : processInfo.pkgList) {
                    // 跳过本应用的包以及重要度不高于200的进程
                    if (!packageName.contains("com.fentalix") && processInfo.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                            activityManager.restartPackage(packageName);
                        } else {
                            activityManager.killBackgroundProcesses(packageName);
                        }
                    }
                }
            }
            // Runs pending finalizers of this process before the delayed measurement.
            System.runFinalization();
            
            // Set only after the loop; CleanToastTask's reset re-enables clicks 1.5 seconds later.
            cleaning = true;
            iconView.postDelayed(new CleanToastTask(this, startMemory), 1500);
        }
    }

    @Override
    protected final void onLongPress() {
    }

    @Override
    protected final void release() {
    	memoryTool = null;
    }
}
