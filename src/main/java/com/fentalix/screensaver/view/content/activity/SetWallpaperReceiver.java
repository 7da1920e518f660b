/*
 * Receives the controller's broadcasts for SetWallpaperActivity and writes straight into that
 * activity's fields and views. It covers five cases: a page error rolls back paging and shows a
 * retry or failure view, and a refresh restarts loading. "No more" removes the footer, a finished
 * download applies the chosen wallpaper, and a wallpaper-set broadcast reloads the preview.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.screensaver.controler.content.WallpaperController;
import com.fentalix.tool.ResourceUtil;

class SetWallpaperReceiver extends BroadcastReceiver
{
    private SetWallpaperActivity activity;
    
    SetWallpaperReceiver(final SetWallpaperActivity wallpaperActivity) {
        this.activity = wallpaperActivity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("download_err")) {
            // Only the value "-10" is handled; any other error value is ignored.
            if (intent.getStringExtra("value") != null && intent.getExtras().getString("value").equals("-10")) {
                this.activity.isLoading = false;
                // Undoes the increment made in loadNextPage so that the next attempt asks for the
                // same page.
                this.activity.pageIndex = this.activity.pageIndex - 1;
                // With nothing loaded yet the full-screen retry view replaces the list; otherwise
                // the footer shows the failure text, which calls loadNextPage when tapped.
                if (WallpaperController.getInstance(context).getOnlineWallpapers().size() == 0) {
                    this.activity.progressBar.setVisibility(View.GONE);
                    this.activity.retryView.setVisibility(View.VISIBLE);
                    this.activity.wallpaperList.setVisibility(View.GONE);
                }
                else {
                    this.activity.progressBar.setVisibility(View.GONE);
                    this.activity.retryView.setVisibility(View.GONE);
                    this.activity.wallpaperList.setVisibility(View.VISIBLE);
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.loadFailView.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (action.equals("screen_web_socket_refresh")) {
            // The retry view's refresh resets the footer and progress and loads again; isLoading
            // was already cleared by the error.
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.loadFailView.setVisibility(View.GONE);
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.retryView.setVisibility(View.GONE);
            this.activity.loadNextPage();
        }
        else if (action.equals("screen_wallpaper_preview_loaded")) {
            this.activity.wallpaperAdapter.notifyDataSetChanged();
        }
        else if (action.equals("screen_resource_nomore")) {
            if (intent.getExtras().getString("value").equals("-10")) {
                Toast.makeText(context, this.activity.getResources().getString(ResourceUtil.getStringId(context, "toast_resource_hasnot_resource")), Toast.LENGTH_LONG).show();
                // Removes the loading footer from the list once the source reports no more
                // wallpapers.
                this.activity.wallpaperList.removeFooterView(this.activity.footerView);
            }
        }
        else if (action.equals("screen_wallpaper_loaded")) {
            // Acts only when the activity started the download; this clears the flag and dismisses
            // the dialog opened in onClick.
            if (this.activity.isWaitingForDownload) {
                this.activity.isWaitingForDownload = false;
                this.activity.dialog.dismiss();
                this.activity.wallpaperAdapter.notifyDataSetChanged();
                final String chosenId = this.activity.preferences.getString("internal_choose_id", null);
                // Same choice as the set button: "-1" means the custom image, and any other id
                // uses selectedItem's now-downloaded path.
                if (chosenId == null || !chosenId.equals("-1")) {
                    WallpaperController.getInstance(this.activity).setWallpaper(this.activity.selectedItem.getPath(), context);
                }
                else {
                    WallpaperController.getInstance(this.activity).setWallpaper(WallpaperController.getInstance(context).getCustomWallpaperPath(), context);
                }
            }
        }
        else if (action.equals("screensaver_local_wallpaper_loaded")) {
            this.activity.wallpaperAdapter.notifyDataSetChanged();
        }
        else if (action.equals("screen_moving_wallpaper_setting")) {
            Toast.makeText(context, this.activity.getResources().getString(ResourceUtil.getStringId(context, "toast_set_wallpaper_success")), Toast.LENGTH_LONG).show();
            // After a wallpaper is set, the preview is reloaded from the current wallpaper path
            // and handed to the adapter as its default bitmap.
            final String wallpaperPath = WallpaperController.getInstance(context).getCurrentWallpaperPath(context);
            this.activity.previewBitmap = BitmapScaler.loadBitmap(wallpaperPath, -1, -1);
            if (this.activity.wallpaperAdapter != null) {
                this.activity.wallpaperAdapter.setDefaultBitmap(this.activity.previewBitmap);
                this.activity.wallpaperAdapter.notifyDataSetChanged();
            }
        }
        else if (action.equals("screen_err_wallpaper_loaded") && this.activity.isWaitingForDownload) {
            this.activity.isWaitingForDownload = false;
            this.activity.dialog.dismiss();
            Toast.makeText(context, this.activity.getResources().getString(ResourceUtil.getStringId(context, "toast_download_wallpaper_fail")), Toast.LENGTH_LONG).show();
        }
    }
}
