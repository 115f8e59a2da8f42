package com.dorsazo.shareapps.shareapp.apkshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the installed packages for the list and starts an app by its package name.
 */
public class Applications {
	Activity act;

	public Applications(Activity act) {
		this.act = act;
	}

	/**
	 * With getSysPackages false, apps flagged FLAG_SYSTEM are left out. The task's dialog counts
	 * the packages as they are read.
	 */
	public List<AppInfo> getInstalledApps(boolean getSysPackages, Home.ListLoaderTask task) {
		PackageManager pm = act.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		List<AppInfo> apps = new ArrayList<AppInfo>();
		task.prgd.setMax(packs.size());

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			ApplicationInfo ai = p.applicationInfo;
			task.progress(i + 1);
			if (!getSysPackages && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;

			AppInfo app = new AppInfo();
			app.setAppname(ai.loadLabel(pm).toString());
			app.setPackageName(p.packageName);
			app.setVersionName(p.versionName);
			app.setVersionCode(p.versionCode);
			app.setIcon(ai.loadIcon(pm));
			// The APK file is what gets shared, so its length is the app's size.
			app.setSize(new File(ai.sourceDir).length());
			app.setInstallitionDate(new Date(p.firstInstallTime));
			app.setLastUpdate(new Date(p.lastUpdateTime));
			app.setSourceDir(ai.sourceDir);
			app.setPublicSourceDir(ai.publicSourceDir);
			app.setApplicationInfo(ai);

			// Expansion files live in obbDir/<package>/.
			File[] obbs = new File(ExpansionLoader.obbDir + "/" + p.packageName).listFiles();
			if (obbs != null) {
				for (File obb : obbs) {
					if (obb.isFile())
						app.getExpansions().add(obb.getAbsolutePath());
				}
			}
			app.setHasExpansion(!app.getExpansions().isEmpty());
			apps.add(app);
		}
		return apps;
	}

	public void startApplication(String packageName) {
		Intent intent = act.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			act.startActivity(intent);
	}
}
