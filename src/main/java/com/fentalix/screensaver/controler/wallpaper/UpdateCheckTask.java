/*
 * Runs on a background thread and compares this app's version with the latest version published on
 * the server. The local version is read from the manifest, and the server's apkVersion.xml is
 * pull-parsed for the latest version. Any failure while fetching or parsing broadcasts
 * check_updata_failed. If the server version is higher, a share page is opened with ACTION_VIEW.
 */
package com.fentalix.screensaver.controler.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.ContentManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检测版本更新的任务
 */
final class UpdateCheckTask implements Runnable {

    private UpdateManager manager;
    private final Context context;

    UpdateCheckTask ( UpdateManager manager, Context context ) {

        this.manager = manager;
        this.context = context;
    }

    @Override
    public  final void run() {

        int latestVersion = 0;
        int versionCode;
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The local version comes from the integer meta-data named update, not from
            // versionCode. A missing package falls back to 0.
            versionCode = appInfo.metaData.getInt("update");
        }
        catch (NameNotFoundException e) {

            versionCode = 0;
            e.printStackTrace();
        }

        try {
            // Builds the address from the configured server URL and casts the fetched content to
            // an InputStream for the parser.
            URL url = new URL(ContentManager.getServerUrl(context) + "/file/downloadXml/apkVersion.xml");
            InputStream stream = (InputStream) url.getContent();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            int eventType = parser.getEventType();
            while ( eventType != XmlPullParser.END_DOCUMENT ) {
                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        // The text of each dasi element is stored in latestVersion, so if several
                        // appear the last one wins. Non-numeric text throws and is handled by the
                        // general catch.
                        if ("dasi".equals(parser.getName())){
                            latestVersion = Integer.parseInt(parser.nextText());
                        }
                        break;
                }
                // After nextText the parser sits on the end tag, and next() moves past it.
                parser.next();
                eventType = parser.getEventType();
            }
        }
        catch (MalformedURLException e) {

            // Every failure branch sends the same check_updata_failed broadcast. latestVersion
            // keeps whatever was parsed before the failure, which is 0 if nothing was parsed.
            context.sendBroadcast(new Intent("check_updata_failed"));
            e.printStackTrace();
        } catch (IOException e) {

            context.sendBroadcast(new Intent("check_updata_failed"));
            e.printStackTrace();
        } catch (XmlPullParserException e) {

            context.sendBroadcast(new Intent("check_updata_failed"));
            e.printStackTrace();
        }
        catch (Exception e) {

            context.sendBroadcast(new Intent("check_updata_failed"));
        }
        // For example, meta-data 3 and dasi 4 opens the page, while 4 and 4, or a failure before
        // any dasi was read, does nothing. NEW_TASK is needed to start an activity from a
        // non-Activity context.
        if (latestVersion > versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setData(Uri.parse(ContentManager.getServerUrl(context) + "/shareApk.html?source=weibo"));
            context.startActivity(intent);
        }
    }
}
