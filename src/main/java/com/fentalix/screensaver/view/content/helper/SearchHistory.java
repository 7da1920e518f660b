/*
 * Keeps a set of search strings, one per line of the file "search.record" in the app's files
 * directory. The single instance loads the file when it is created. add appends a line to the file
 * and then to the in-memory set, and contains answers from the set only.
 */
package com.fentalix.screensaver.view.content.helper;

import android.content.Context;

import com.fentalix.controler.tools.file.FileStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class SearchHistory {
	private static SearchHistory instance = null;
	private Set records;
	private String recordFileName;
	private String filesDir;
	private FileStore store;
	private String lineSeparator;
	
	public SearchHistory() {
	}
	
	private SearchHistory(Context context) {
		records = new HashSet();
		filesDir = context.getFilesDir().toString();
		recordFileName = "search.record";
		store = new FileStore();
		lineSeparator = "\r\n";
		load();
	}
	
	public static SearchHistory getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistory(context);
		}
		return instance;
	}
	
	private void load() {
		// A missing file means there is no history yet and is ignored. Lines are decoded with the
		// platform default charset, the same charset getBytes uses when writing.
		try (BufferedInputStream bis = store.openFile(filesDir, recordFileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(bis))) {
			String record = null;
			while ((record = br.readLine()) != null) {
				records.add(record);
			}
		} catch (FileNotFoundException e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void add(String record) {
		try {
			store.writeFile(filesDir, recordFileName, 
					new ByteArrayInputStream((record + lineSeparator).getBytes()), true);
			records.add(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean contains(String record) {
		return records.contains(record);
	}
}
