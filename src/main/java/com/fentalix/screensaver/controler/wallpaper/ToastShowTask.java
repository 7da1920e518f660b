/*
 * Shows the owner's toast, then reposts the owner's showTask on its handler after 3000 ms. The
 * toast therefore keeps reappearing until cancel removes that callback.
 */
package com.fentalix.screensaver.controler.wallpaper;

/**
 * 显示Toast，并在3秒后再次执行自身
 */
final class ToastShowTask implements Runnable {

    private WallpaperToast owner;

    ToastShowTask ( WallpaperToast owner ) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        this.owner.toast.show();
        this.owner.handler.postDelayed( this.owner.showTask , 3000L);
    }
}
