/*
 * Answers two questions about installed apps through PackageManager. The first is whether a
 * package name is installed, found by scanning the installed-package list. The second is whether
 * an APK bundled in assets carries a higher versionCode than the installed copy. That check first
 * copies the APK into the app's private files directory so PackageManager can read it as an
 * archive.
 */
package com.fentalix.screensaver.controler.wallpaper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Package Management
 * 1 - get the package versionCode in assets.
 * 2 - get the apk package installed in the phone.
 * 3 - making a decision whether the package in assets is
 * version higher than the one installed in phone.       
 */
public final class PackageUtil {

    public static boolean isPackageInstalled ( Context context, String packageName ) {

        PackageManager pm = context.getApplicationContext().getPackageManager();
        // Compares every installed package name in turn and returns on the first exact,
        // case-sensitive match.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SERVICES);
        
        for(PackageInfo info : packageInfos) {

            if (packageName.equals(info.packageName) ) {

                return true;
            }
        }
        return false;
    }

    public static boolean isBundledVersionNewer (Context context, String packageName, String apkName) {

        // Copies the asset APK into the private files directory under the same name. A failed copy
        // is only printed, and the method carries on.
        try (InputStream input = context.getClass().getResourceAsStream("/assets/" + apkName );
             FileOutputStream fileOutput = context.openFileOutput(apkName, Context.MODE_PRIVATE)) {

            byte[] buffer = new byte[1024];
            int byteCount;

            while( (byteCount = input.read(buffer)) != -1 ) {

                fileOutput.write(buffer,0,byteCount);
            }
            fileOutput.flush();
        }catch ( Exception e ) {

            e.printStackTrace();
        }
        PackageManager pkm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed. Reading versionCode
        // below then throws, the exception is caught, and the method returns false.
        PackageInfo info = pkm.getPackageArchiveInfo(context.getFilesDir().getPath() + "/" + apkName , PackageManager.GET_ACTIVITIES);

        try {

            int versionCode = info.versionCode;
            PackageManager pm = context.getApplicationContext().getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SERVICES);
            //进行系统包的循环匹配
            for (PackageInfo systemInfo : packageInfos ) {

                if (packageName.equals( systemInfo.packageName) ) {

                    // The comparison is strictly greater, so equal codes, or a package that is not
                    // installed, give false. For example, bundled 5 against installed 4 returns
                    // true, while 4 against 4 returns false.
                    if ( versionCode > systemInfo.versionCode ) {

                        return true;
                    }
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }
}
