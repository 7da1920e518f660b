/*
 * Lazily created singleton whose constructor and prepareStorage run the same check: when external
 * storage reports MEDIA_MOUNTED they append a separator to the external storage directory,
 * otherwise they ask the static appContext for its files directory.
 */
package com.fentalix.screensaver.view.content.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageHelper {
	
    public static StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }
	
	private StorageHelper() {
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    		new StringBuilder().append(Environment.getExternalStorageDirectory())
	                        .append(File.separator);
        } else {
    		appContext.getFilesDir();
       }
    }
	
	private static StorageHelper instance = null;
	/**
	 * Has to be assigned before getInstance or prepareStorage runs without mounted external
	 * storage; a null here makes the getFilesDir call throw NullPointerException.
	 */
	public static Context appContext = null;
	
	public final void prepareStorage() {
		 if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			 new StringBuilder().append(Environment.getExternalStorageDirectory())
	                     .append(File.separator);
		    } else {
		    	appContext.getFilesDir();
		   }
    }

}
