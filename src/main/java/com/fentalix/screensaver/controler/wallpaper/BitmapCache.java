/*
 * Keeps one shared instance that maps each module name to its own FileCache, and reads images,
 * streams and files out of those caches. Every getter first registers the module if it is absent,
 * then asks that module's FileCache for a stream or file by key, optionally at an index. The
 * Bitmap and Drawable getters decode the stream and close it before returning. getStream instead
 * hands its open stream to the caller. register always swaps in a fresh FileCache, dropping any
 * cache the module already had.
 */
package com.fentalix.screensaver.controler.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.controler.tools.image.BitmapScaler;
import com.fentalix.screensaver.view.content.helper.FileCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 按模块保存FileCache，
 * 并从中读取Bitmap、Drawable、流和文件
 */
public final class BitmapCache {

    /**
     * Created on the first getInstance call and reused afterwards, so all callers share one map of
     * modules.
     */
    private static BitmapCache instance;
    private BitmapCache () {
        
        //私有化构造器，使得不能通过其它方法初始化该实例
        if ( entries == null ) {
            // The entries field has no initializer, so it is still null when the constructor runs,
            // and the map is created here.
            entries = new HashMap();
        }
    }

    public static BitmapCache getInstance() {

        if (instance == null ) {
            instance = new BitmapCache();
        }
        return instance;
    }

    //缓存实体对象
    private HashMap entries;

    //根据key 和 index 获取 bitmap
    public final Bitmap getBitmap( String key, int index, String module) {

        // A module seen for the first time gets a FileCache before the lookup, so the map always
        // has an entry for this module at the get below.
        if( !entries.containsKey( module ) ) {
            register( module );
        }

        FileCache cache = (FileCache)entries.get( module );
        // getStreamAt selects the stream for the key at the given index within the module. The
        // stream is closed right after decoding, so the returned Bitmap must not depend on it.
        InputStream stream = cache.getStreamAt( key, index, module );
        Bitmap bitmap = BitmapScaler.decode(stream,-1,-1);
        close( stream );
        return bitmap;
    }

    //根据key获取bitmap
    public final Bitmap getBitmap( String key, String module) {

        if( !entries.containsKey( module ) ) {
            register( module );
        }

        FileCache cache = (FileCache)entries.get( module );
        InputStream stream = cache.openStream( key, module );
        Bitmap bitmap = BitmapScaler.decode(stream,-1,-1);
        close( stream );
        return bitmap;
    }

    public final void register( String key ) {

        // Removing before putting leaves exactly one FileCache per module name. Any state held by
        // the old cache is discarded.
        if ( entries.containsKey( key ) ) {
            entries.remove( key );
        }
        FileCache cache = new FileCache( key );
        entries.put( key, cache );
    }

    public final Drawable getDrawable( String key, int index, String module ) {

        if( !entries.containsKey( module ) ) {
            register( module );
        }

        FileCache cache = (FileCache)entries.get( module );
        InputStream stream = cache.getStreamAt( key, index, module );
        // Unlike getBitmap, this decodes with BitmapFactory directly instead of BitmapScaler, then
        // wraps the result in a BitmapDrawable.
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        close( stream );
        return new BitmapDrawable( bitmap );
    }

    public final Drawable getDrawable( String key, String module ) {

        if( !entries.containsKey( module ) ) {
            register( module );
        }

        FileCache cache = (FileCache)entries.get( module );
        InputStream stream = cache.openStream( key, module );
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        close( stream );
        return new BitmapDrawable( bitmap );
    }

    public final InputStream getStream( String key, String module ) {

        if( !entries.containsKey( module ) ) {
            register( module );
        }
        FileCache cache = (FileCache)entries.get( module );
        // The stream is returned open, so the caller owns it and must close it.
        return cache.openStream( key, module );
    }

    public final File getFile( String key, String module ) {

        if ( !entries.containsKey( module ) ) {

            register( module );
        }
        FileCache cache = (FileCache)entries.get( module );
        // Returns the File that the module's FileCache gives for the key. No stream is opened
        // here.
        return cache.cacheFile( key, module );
    }

    /**
     * Tolerates a null stream. An IOException on close is printed and swallowed, so the decoded
     * result is still returned.
     */
    private static void close( InputStream stream ) {

        try {
            if ( stream != null ) {
                stream.close();
            }
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }
}
