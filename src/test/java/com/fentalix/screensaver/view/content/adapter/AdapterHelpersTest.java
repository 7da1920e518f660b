/*
 * Exercises three adapter helpers against the Robolectric application's files directory and its
 * launcher content provider. LauncherLockRecord rows are written through the helper and read back
 * by a cursor dump sorted by name. ResourceVerifier is checked on a device theme whose
 * item.properties carries a DES-built key, with and without a secret.xml beside it. FileCopyUtil
 * is checked on single files and on a nested folder tree. Each test builds its own fixtures under
 * getFilesDir() and checks results by reading plain files or by comparing one string.
 */
package com.fentalix.screensaver.view.content.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.fentalix.TestSupport;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.tools.database.LauncherDatabaseContract;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LauncherLockRecord, ResourceVerifier, FileCopyUtil */
@RunWith(RobolectricTestRunner.class)
public class AdapterHelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String dir = context.getFilesDir().getPath();

	/**
	 * Dumps every lock row as "name=status;" in name order, so one string comparison checks both
	 * which packages exist and what their statuses are; an empty table gives "".
	 */
	private String rows() {
		Cursor cursor = context.getContentResolver().query(LauncherDatabaseContract.CONTENT_URI,
				new String[] { "name", "lock_status" }, null, null, "name");
		String rows = "";
		while (cursor.moveToNext())
			rows += cursor.getString(0) + "=" + cursor.getString(1) + ";";
		cursor.close();
		return rows;
	}

	@Test
	public void launcherLockRecordInsertsOncePerPackageAndUpdatesStatus() {
		// The second insert for com.a carries "unlock" but must be ignored, so com.a keeps the
		// status from its first insert.
		LauncherLockRecord.insertIfAbsent("com.a", "lock", context);
		LauncherLockRecord.insertIfAbsent("com.a", "unlock", context);
		LauncherLockRecord.insertIfAbsent("com.b", "lock", context);
		assertEquals("com.a=lock;com.b=lock;", rows());
		LauncherLockRecord.updateLockStatus("unlock", "name=?", new String[] { "com.b" }, context);
		// The next assertion requires this call, with the plugin package name as status and a null
		// selection, to leave both rows as they were.
		LauncherLockRecord.updateLockStatus("com.fentalix.screensaverson", null, null, context);
		assertEquals("com.a=lock;com.b=unlock;", rows());
	}

	// 按isResourceValid的读法生成 resKey_十六进制密文
	private static String key(String resKey, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		// Arrays.copyOf pads or cuts resKey's bytes to the 8 bytes DES needs, so "k3y" becomes its
		// 3 bytes followed by 5 zero bytes.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(resKey.getBytes(), 8), "DES"));
		String hex = "";
		// Each ciphertext byte becomes two lowercase hex digits, so the hex part is twice as long
		// as the ciphertext.
		for (byte b : cipher.doFinal(plain.getBytes()))
			hex += String.format("%02x", b);
		return resKey + "_" + hex;
	}

	/** 设备上的主题 v，其 item.properties 带这个 key，经本地分组读出后校验 */
	private boolean valid(String key) throws Exception {
		File theme = new File(dir, "themes/v");
		theme.mkdirs();
		new File(theme, "layout.xml").createNewFile();
		Files.write(new File(theme, "item.properties").toPath(), ("key=" + key).getBytes());
		// Resetting the singleton makes getInstance build a fresh controller, which lists the
		// theme with the key just written.
		TestSupport.reset(ResourceController.class);
		// Looks for the item whose id is the folder name v; if it is not listed, the helper fails
		// rather than reporting the key as invalid.
		for (Object item : ResourceController.getInstance(context).getGroupResources("-3"))
			if ("v".equals(((CommonResource) item).getResourceId()))
				return ResourceVerifier.isResourceValid((CommonResource) item, dir);
		throw new AssertionError("theme v not listed");
	}

	@Test
	public void resourceVerifierAcceptsOnlyKeyMatchingSecretXml() throws Exception {
		String key = key("k3y", "theme_word1");
		// Without secret.xml, even a well-formed key is rejected.
		assertFalse(valid(key));
		// The secret word word1 matches the "theme_word1" plaintext, so the same key now passes; a
		// word2 key and a string with no hex part still fail.
		Files.write(Paths.get(dir, "secret.xml"), "<secret><secretword key='word1'/></secret>".getBytes());
		assertTrue(valid(key));
		assertFalse(valid(key("k3y", "theme_word2")));
		assertFalse(valid("nokey"));
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(dir, path)));
	}

	@Test
	public void fileCopyUtilCopiesFileAndFolderTree() throws Exception {
		new File(dir, "src/sub").mkdirs();
		Files.write(Paths.get(dir, "src/a.txt"), "A".getBytes());
		Files.write(Paths.get(dir, "src/sub/b.txt"), "B".getBytes());
		// On success copyFile returns the destination path, and the "one" folder it needs is
		// created on the way.
		assertEquals(dir + "/one/a.txt", FileCopyUtil.copyFile(dir + "/src/a.txt", dir + "/one/a.txt"));
		assertEquals("A", read("one/a.txt"));
		// It returns null both for a source that does not exist and for a source that is a
		// directory.
		assertNull(FileCopyUtil.copyFile(dir + "/src/none.txt", dir + "/one/b.txt"));
		assertNull(FileCopyUtil.copyFile(dir + "/src", dir + "/one/b.txt"));
		// copyFolder recurses, so src/sub/b.txt arrives as copy/sub/b.txt.
		FileCopyUtil.copyFolder(dir + "/src", dir + "/copy");
		assertEquals("A", read("copy/a.txt"));
		assertEquals("B", read("copy/sub/b.txt"));
	}
}
