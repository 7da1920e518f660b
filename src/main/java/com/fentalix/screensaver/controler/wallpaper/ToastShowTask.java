package com.fentalix.screensaver.controler.wallpaper;

/**
 * 显示Toast，并在3秒后再次执行自身
 */
final class ToastShowTask implements Runnable {

    private WallpaperToast toast;

    ToastShowTask ( WallpaperToast toast ) {

        this.toast = toast;
    }

    @Override
    public final void run() {

        this.toast.toast.show();
        this.toast.handler.postDelayed( this.toast.hideTask , 3000L);
    }
}
