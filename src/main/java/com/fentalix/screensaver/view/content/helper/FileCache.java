/*
 * Indexes a directory tree into a map. Each key is a subdirectory's path relative to the root, or
 * null for the root itself, and each value is the sorted list of full paths of the files directly
 * in that directory. The stream and copy methods use that map to open or copy files, and rebuild
 * it from rootPath when it is absent or empty, so an instance made with the no-argument
 * constructor works once a root is passed. The class also holds static helpers for storage sizes
 * and for choosing which startup dialog to show.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.fentalix.tool.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileCache {
	/**
	 * basePath and slashIndex are scratch values of the last openStream call and are shared by
	 * every caller of the instance.
	 */
	private String basePath;
	private int slashIndex;
	/**
	 * Keys have no leading or trailing slash, or are null for the root. Values are ArrayLists of
	 * full file paths.
	 */
	private HashMap fileMap;
	
	public FileCache() {
	}
	
	/**
	 * A trailing slash is added so that the root matches the prefix scanDirectory strips. A scan
	 * failure is printed and can leave a partial map.
	 */
	public FileCache(String filePath) {
		try {
			this.fileMap = new HashMap();
			if (!filePath.endsWith("/"))
			filePath += "/";
			scanDirectory(filePath, filePath);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取内部存储可用大小
	 */
	public static long getAvailableInternalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are free blocks times block size, computed in long. For example, 1,000,000
		// blocks of 4096 bytes give 4,096,000,000, which would not fit in an int.
		return availableBlocks * blockSize;
	}

	/**
	 * 启动时弹出异常退出提示或评价提示
	 */
	public static void checkStartupDialog(Context context) {
		// 用户异常退出友情提示
		SharedPreferences launcherLoadInfo = context.getSharedPreferences("normalLoadCheck",Context.MODE_PRIVATE);
		boolean needCheck = true;
		// Once the user has ticked don't-show-again, this check is skipped and needCheck stays
		// true, so only the rating branch can run.
		if (!launcherLoadInfo.getBoolean("nomorecheck", false)) {
			SharedPreferences.Editor ed = launcherLoadInfo.edit();
			long appLastTime = launcherLoadInfo.getLong("apptime", 0);
			long welLastTime = launcherLoadInfo.getLong("weltime", 0);
			int welLoadNum = launcherLoadInfo.getInt("welloadnum", 0);
			int appLoadNum = launcherLoadInfo.getInt("apploadnum", 0);
			// The exit-exception dialog is chosen when both counters are equal and not 1 and the
			// saved times are under 2000 apart. Both counters are then set to 1, so the same state
			// will not pick it again. With all four values unset, 0 equals 0 and 0 minus 0 is
			// under 2000, so this branch is taken.
			if ((welLoadNum == appLoadNum) && (welLoadNum != 1)&& (welLastTime - appLastTime < 2000)) {
				ed.putInt("welloadnum", 1);
				ed.putInt("apploadnum", 1);
				ed.commit();
				needCheck = false;
			} else {
				needCheck = true;
			}
		}
		
		if (!needCheck) {
			new WallpaperPromptDialog(context, 
					context.getString(ResourceUtil.getStringId(context, "dialog_exist_exception_title")),
                    context.getString(ResourceUtil.getStringId(context, "dialog_exist_exception_message")), 
                    context.getString(ResourceUtil.getStringId(context, "dialog_exist_exception_positive")),
                    context.getString(ResourceUtil.getStringId(context, "dialog_exist_exception_neagtview")), 
                    context.getString(ResourceUtil.getStringId(context, "no_more_show")), context).showDialog();
		} else {
			SharedPreferences sp = context.getSharedPreferences("about_xml", Context.MODE_PRIVATE);
			
			final int openTimes = sp.getInt("open_screensaver_time", 1); // 默认值为1
			
			// The rating prompt shows only on 7, 14, 21, 28, 35, 42 and 49. With the default of 1
			// it does not show.
			if (openTimes != 0 && openTimes % 7 == 0 && openTimes <= 50) {
				new EvaluateDialog(
						context, context.getString(ResourceUtil.getStringId(context, "toast_evaluate_title")),
						context.getString(ResourceUtil.getStringId(context, "toast_evaluate_message")),
						context.getString(ResourceUtil.getStringId(context, "toast_evaluate_positive")),
						context.getString(ResourceUtil.getStringId(context, "toast_evaluate_negative")), 
						context, sp, openTimes).show();
			}
		}

	}
	
	/**
	 * 重新加载
	 */
	private void reload(String rootPath){
		// Clearing keeps the same map object. The trailing slash is added for the same prefix
		// match as in the constructor.
		if (fileMap != null) {
		    fileMap.clear();
		} else {
			fileMap = new HashMap();
		}
		if (!rootPath.endsWith("/"))
			rootPath += "/";
		scanDirectory(rootPath, rootPath);
	}
	
	/**
	 * 获取可使用的外部存储空间
	 * 
	 * @return 可使用的外存大小
	 */
	public static long getExternalAvailableSize() {
		long availableSize = 0l;
		String state = Environment.getExternalStorageState();
		// Returns 0 when external storage is not mounted, so the result does not tell an unmounted
		// card from a full one.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableSize = availableBlocks * blockSize;
		}
		return availableSize;
	}

	/**
	 * 获取外部存储空间总大小
	 * 
	 * @return 总大小
	 */
	public static long getExternalTotalSize() {
		long totalSize = 0l;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			totalSize = totalBlocks * blockSize;
		}
		return totalSize;
	}
	
	/**
	 * @param baseDir   根目录
	 * @param filePath  文件目录
	 */
	private void scanDirectory(String baseDir, String filePath) {
		if (!filePath.endsWith("/")) {
			filePath += "/";
		}
		
		// list() gives null for a missing path or a non-directory. Such paths, and empty
		// directories, get no map entry at all.
		String []listTemp = new File(filePath).list();
		if (listTemp == null || listTemp.length == 0) {
			return;
		}
		ArrayList listFile = new ArrayList();
		
		List list = Arrays.asList(listTemp);
		// Sorting the names keeps list positions the same across scans, and getStreamAt picks
		// files by that position.
		Collections.sort(list);
		for (int i=0;i<list.size();i++) {
			String currentFile = filePath + list.get(i);
			if (new File(currentFile).isFile()) {
				listFile.add(currentFile);
			} else {
				// Anything that is not a regular file is recursed into, so subdirectory entries
				// are stored before this directory's own entry.
				scanDirectory(baseDir, currentFile);
			}
		}
		String currentdir = null;
		// The key is filePath with the root prefix and the trailing slash removed. For example,
		// root "/r/" and "/r/a/b/" give "a/b", while the root itself keeps the null key.
		if (baseDir.length() != filePath.length()) {
			currentdir = filePath.substring(baseDir.length(), filePath.length()-1);
		}
		fileMap.put(currentdir, listFile);
	}
	

	/**
	 * 按目录和序号打开文件流
	 */
	public InputStream getStreamAt(String filePath, int index,String rootPath) {
		InputStream inputStream = null;
		if (fileMap == null || fileMap.size() == 0) {
			reload(rootPath);
		}
		try {
			// The trailing slash is trimmed to match the map keys. A directory without an entry,
			// or an index out of range, is caught and the method returns null.
			String mapString = filePath;
			if (mapString.endsWith("/")) {
				mapString = mapString.substring(0, mapString.length()-1);
			}
			ArrayList listTemp = (ArrayList)fileMap.get(mapString);
			String fileName = (String)listTemp.get(index);
			inputStream = new FileInputStream(new File(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * 按相对路径打开文件流
	 */
	public InputStream openStream(String filePath,String rootPath) {
		FileInputStream fileInputStream = null;
		if (fileMap == null || fileMap.size() == 0) {
			reload(rootPath);
		}
		try {
			// The text before the last slash is the directory key. For example, "a/b/c.png" looks
			// in "a/b", while a name without a slash looks in the root's null key.
			slashIndex = filePath.lastIndexOf("/");
			if (slashIndex == -1) {
				basePath = null;
			} else {
				basePath = filePath.substring(0, slashIndex);
			}
			ArrayList listTemp = (ArrayList)fileMap.get(basePath);
			if (listTemp != null) {
				for (int i=0; i<listTemp.size(); i++) {
					// Matches by substring, and the last match wins. A stream opened by an earlier
					// match is closed.
					if (((String)listTemp.get(i)).contains(filePath)) {
						if (fileInputStream != null)
							fileInputStream.close();
						fileInputStream = new FileInputStream((String)listTemp.get(i));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileInputStream;
	}
	
	/**
	 * 文件不存在时，从已扫描的文件复制到rootPath下
	 */
	public File cacheFile(String filePath,String rootPath) {
		File file = null;
		if (!rootPath.endsWith("/")) {
			rootPath += "/";
		}
		// An existing file under rootPath is returned as is, without consulting the map.
		file = new File(rootPath + filePath);
		if (!file.exists()) {
			int lastSlash = 0;
			try {
				lastSlash = filePath.lastIndexOf("/");
				String dir = rootPath;
				if (lastSlash == -1) {
					dir = rootPath;
				} else {
					// For example, rootPath "/r/" and "a/c.png" give the directory "/r/a", which
					// is created before the copy if missing.
					dir = rootPath + filePath.substring(0, filePath.lastIndexOf("/"));
				}
				try {
					// The source is found through openStream with the same relative path. If
					// nothing matches, null is returned before any target file is created.
					InputStream in=this.openStream(filePath, rootPath);
					if(in!=null){
						
						BufferedInputStream inStream =new BufferedInputStream(in);
										

						if(!new File(dir).exists()){
							new File(dir).mkdirs();
						}
						file.createNewFile();
						BufferedOutputStream out=new BufferedOutputStream(new FileOutputStream(file));
						try {
							int nextByte=0;
							// Copies one byte at a time through the buffered streams. Both streams
							// are closed even when the copy throws.
							while((nextByte=inStream.read())!=-1){
								out.write(nextByte);
							}
							out.flush();
						} finally {
							inStream.close();
							out.close();
						}
					} else {
						return null;
					}
				} catch (IOException e) {
					// On an I/O error the partly written target is deleted, so a later call does
					// not find it existing and tries the copy again.
					file.delete();
					e.printStackTrace();
					file = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				file = null;
			}
		}
		return file;
	}
}
