/*
 * Runnable that calls cancel on its owning WallpaperToast when the scheduled delay fires.
 */
package com.fentalix.screensaver.controler.wallpaper;

/**
 * 用于取消Toast的任务
 */
final class ToastCancelTask implements Runnable {

    private WallpaperToast owner;

    ToastCancelTask( WallpaperToast owner ) {

        this.owner = owner;
    }

    @Override
    public final void run () {

        owner.cancel();
    }
}
