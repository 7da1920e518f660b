package com.lenovo.safespeed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the process cleaner SDK (com.lenovo.safespeed): kills the background processes of
 * other packages through ActivityManager and reports {apps killed, bytes of memory freed}; the
 * white list screen is the system's application settings.
 */
public class Controller {
	private final Context context;
	private ActivityManager manager;
	private int killed;
	private long before;

	public Controller(Context context) {
		this.context = context;
	}

	public void init() {
		manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public void killProcess() {
		before = availableMemory();
		HashSet packages = new HashSet();
		List processes = manager.getRunningAppProcesses();
		for (int i = 0; processes != null && i < processes.size(); i++) {
			RunningAppProcessInfo process = (RunningAppProcessInfo) processes.get(i);
			if (process.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE)
				for (String pkg : process.pkgList)
					if (!pkg.equals(context.getPackageName()) && packages.add(pkg))
						manager.killBackgroundProcesses(pkg);
		}
		killed = packages.size();
	}

	/** {apps killed, bytes freed since killProcess} */
	public int[] getKillingProcessResult() {
		return new int[] { killed, (int) Math.max(0, availableMemory() - before) };
	}

	public void enterWhitelistActivity() {
		context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private long availableMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		return info.availMem;
	}
}
