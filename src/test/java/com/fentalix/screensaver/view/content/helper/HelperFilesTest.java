/*
 * Checks two file-backed helpers. SearchHistory must keep its records in a file that survives a
 * reset of its singleton, and FileCache must serve a folder's files by index in name order,
 * returning null when the folder or index is missing.
 */
package com.fentalix.screensaver.view.content.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.wallpaper.BitmapCache;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SearchHistory, FileCache */
@RunWith(RobolectricTestRunner.class)
public class HelperFilesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void searchHistoryKeepsRecordsInItsFile() throws Exception {
		TestSupport.reset(SearchHistory.class);
		SearchHistory history = SearchHistory.getInstance(context);
		history.add("星空");
		history.add("海边");
		assertTrue(history.contains("星空"));
		// Resetting the singleton forces getInstance to reload, so the checks below prove the
		// records were persisted and not just held in memory.
		TestSupport.reset(SearchHistory.class);
		history = SearchHistory.getInstance(context);
		assertTrue(history.contains("星空"));
		assertTrue(history.contains("海边"));
		assertFalse(history.contains("森林"));
	}

	@Test
	public void fileCacheServesFilesByFolderAndIndex() throws Exception {
		String root = context.getFilesDir().getPath();
		new File(root, "img").mkdirs();
		Files.write(Paths.get(root, "img/2.png"), "2".getBytes());
		Files.write(Paths.get(root, "img/1.png"), "1".getBytes());
		// The files were written 2 then 1 but are indexed by name, so index 0 gives "1" and index
		// 1 gives "2".
		FileCache cache = new FileCache(root);
		assertEquals("1", new String(cache.getStreamAt("img", 0, root).readAllBytes()));
		// A trailing slash on the folder, or on the root as below, addresses the same folder.
		assertEquals("2", new String(cache.getStreamAt("img/", 1, root).readAllBytes()));
		// An index past the last file, or an unknown folder, gives null rather than an exception.
		assertNull(cache.getStreamAt("img", 2, root));
		assertNull(cache.getStreamAt("none", 0, root));
		// scanned on first use
		assertEquals("2", new String(new FileCache().getStreamAt("img", 1, root + "/").readAllBytes()));
		// BitmapCache finds a file by its name inside the given folder path.
		assertEquals("1", new String(BitmapCache.getInstance().getStream("1.png", root + "/img").readAllBytes()));
	}
}
