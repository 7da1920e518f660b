/*
 * Provides the city lookup database for weather location. On first run the constructor copies a
 * bundled raw database into the app's databases directory as "city.db", then loads the hot-city
 * list into memory. Callers in this package open the helper under that same name, so
 * SQLiteOpenHelper opens the copied file. Each lookup opens the readable database, runs one query
 * and closes it again. onCreate and onUpgrade are empty, so the schema comes entirely from the
 * copied file.
 */
package com.fentalix.weather.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentalix.model.city.CityInfo;
import com.fentalix.model.city.CityResult;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class CityDbHelper extends SQLiteOpenHelper {
	/**
	 * Filled once by the constructor. WeatherManager.getCityList hands out this same list.
	 */
	List hotCities = new ArrayList();
	private Context appContext;

	public CityDbHelper(Context context, String name) {
		super(context, name, null, 3);
		appContext = context.getApplicationContext();
		// The parent of the database path is the app's databases directory. The copy has to land
		// there for the helper to open it by name.
		final String DATABASESPATH = appContext.getDatabasePath(name).getParent(); // /data/data/包名/databases;
		final String DATABASESFILE = "mobi_city.db";
		File file = new File(DATABASESPATH);
		if (!file.exists())
			file.mkdir();
		file = new File(file, DATABASESFILE);
		// A leftover "mobi_city.db" is deleted on every construction; delete just returns false
		// when no such file exists.
		file.delete();

		file = new File(DATABASESPATH, "city.db");
		try {
			// Copies only when "city.db" is absent; a failed copy removes its partial file, so the
			// next start copies again.
			if (!file.exists()) {
				file.createNewFile();
				try (InputStream input = appContext
						.getApplicationContext()
						.getResources()
						.openRawResource(
								ResourceUtil.getRawId(appContext,
										"mobi_city")); // 读取raw文件夹下的mobi_city数据库
						FileOutputStream output = new FileOutputStream(file)) { // output后写入file
					// Copies in 8 KB chunks until read returns -1. Only count bytes of each chunk
					// are written, so a short last chunk of, say, 300 bytes is not padded.
					byte[] buffer = new byte[8192];
					int count;
					while ((count = input.read(buffer)) != -1)
						output.write(buffer, 0, count);
				}
				LocationService.logInfo(appContext, appContext
						.getString(ResourceUtil.getStringId(appContext,
								"weather_database_success")));
			}
		} catch (Exception e) {
			// Without the database there is nothing to load; the half-written file must not
			// stay.
			file.delete();
			throw new IllegalStateException("city.db could not be copied", e);
		}
		// Runs after the copy so that the hotcity table exists; this is the first time the
		// database is opened.
		loadHotCities();
	}

	/** 读取热门城市列表 */
	private void loadHotCities() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("hotcity", new String[] { "_id", "name",
				"posID" }, null, null, null, null, null);
		int count = cursor.getCount();
		// Advances one row per pass until the cursor reaches the last row. Each row becomes a
		// CityInfo holding name and posID; _id is read but not stored.
		while (!cursor.isLast()) {
			cursor.moveToNext();
			CityInfo cityInfo = new CityInfo();
			String id = cursor.getString(0);// _id
			cityInfo.setName(cursor.getString(1));// name
			cityInfo.setPosId(cursor.getString(2));// posID
			hotCities.add(cityInfo);
		}
		cursor.close();
		db.close();
	}

	private CityResult queryCity(String name) {
		Cursor cursor = null;
		CityResult result = new CityResult();
		SQLiteDatabase db = getReadableDatabase();
		try {
			db = getReadableDatabase();
			// Matches on either the name or the parent column, so a parent-level name also finds a
			// row. Only the first row is used.
			cursor = db.query("city", new String[] { "_id", "root", "parent",
					"name", "PosID" }, "name = ? or parent = ?", new String[] {
					name, name }, null, null, null);

			if (!cursor.isLast()) {
				cursor.moveToNext();
				String cityRoot = cursor.getString(1); // "root"
				String cityParent = cursor.getString(2); // "parent"
				int cityId = cursor.getInt(0); // "_id"
				String cityName = cursor.getString(3); // "name"
				CityInfo cityInfo = result
						.getCity();
				// The PosID column is stored in the result city's name field, and getPosId reads
				// it back from there.
				cityInfo.setName(cursor.getString(4)); // "PosID"
			}
		} catch (Exception e) {
			// Query errors are printed, and the result is returned as constructed instead of the
			// error being thrown.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return result;
	}

	public final boolean hasCity(String posId) {
		if (posId == null)
			return false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("city",
				new String[] { "_id" }, "posID = ?", new String[] {posId}, null, null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	public final String getPosId(String name) {
		return queryCity(name).getCity().getName();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}
}
