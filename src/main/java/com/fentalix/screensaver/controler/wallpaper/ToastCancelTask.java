package com.fentalix.screensaver.controler.wallpaper;

/**
 * 用于取消Toast的任务
 */
final class ToastCancelTask implements Runnable {

    private WallpaperToast toast;

    ToastCancelTask( WallpaperToast toast ) {

        this.toast = toast;
    }

    @Override
    public final void run () {

        toast.cancel();
    }
}
