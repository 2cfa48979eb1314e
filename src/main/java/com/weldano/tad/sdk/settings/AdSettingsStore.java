/*
 * Keeps ad SDK settings as key and text rows in a SQLite file in an "inappad" folder on external
 * storage, and uses the "T_AD" SharedPreferences when storage is not mounted or the file cannot be
 * opened. Each public method opens its own connection through openDatabase, checks it with
 * isDatabaseReady, reads or writes, then closes it, so no connection is shared between calls.
 * Reads open read-only and never create the file; writes open read-write, create the file and
 * table first, and run each statement in its own transaction. Only setSdkVersion, setSdkApkPath,
 * getSdkVersion and getDebugFlag fall back to preferences, and the cookie lives only there.
 */
package com.weldano.tad.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.weldano.tad.sdk.AdConfig;
import com.weldano.tad.sdk.AdLoaderManager;
import com.weldano.tad.sdk.Logger;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores the in-app Ad SDK settings in a database on the sdcard, falling back
 * to shared preferences when the database is not available.
 */
public final class AdSettingsStore {
	/**
	 * sdcard 경로
	 */
	private static final String SDCARD_DIR = "inappad";
	
	/**
	 * 버전 체크용 파일 이름
	 */
	private static final String SETTINGS_FILE_NAME = "shared";

	/**
	 * 버전 체크용 파일 확장자
	 */
	private static final String SETTINGS_FILE_EXT = "db";

	/**
	 * 에러 접두사
	 */
	private static final String ERROR_0075 = "!E0075: db error ";
	
	/**
	 * 에러 접두사
	 */
	private static final String ERROR_0081 = "!E0081: force version to be changed";
	
	/**
	 * 테이블 이름
	 */
	private static final String TABLE_NAME = "TblAdSharedData";

	/**
	 * column 이름
	 */
	private static final String COL_KEY_NAME = "ColAdSetKey";

	/**
	 * Key에 해당하는 문자열값의 컬럼 이름
	 */
	private static final String COL_TEXT_VAL_NAME = "ColAdSetText";

	/**
	 * Key에 해당하는 int값의 컬럼 이름
	 */
	private static final String COL_INT_VAL_NAME = "ColAdSetInt";

	/**
	 * Key에 해당하는 float값의 컬럼 이름
	 */
	private static final String COL_FLOAT_VAL_NAME = "ColAdSetFloat";

	/**
	 * 에러 접두사
	 */
	private static final String ERROR_0141 = "E0141:There is no connection to db";

	/**
	 * SDK 버전 정보
	 */
	private static final String KEY_SDK_VERSION = "SdkVersion";

	/**
	 * SDK Apk 경로
	 */
	private static final String KEY_SDK_APK_PATH = "SdkApkPath";

	/**
	 * 디버그 플래그
	 */
	private static final String KEY_DEBUG = "IsDebug";

	/**
	 * SharedPreferences 이름
	 */
	private static final String PREFERENCE_NAME = "T_AD";


	/**
	 * Cookie 값.
	 */
	private static final String KEY_COOKIE = "Cookie";
	
	private static final AdSettingsStore instance = new AdSettingsStore();

	/**
	 * The private constructor leaves the static methods as the only way in.
	 */
	private AdSettingsStore() {
		// preventing to create an instance
	}

	/**
	 * Returns null instead of throwing when the query fails, after logging E0075; callers treat a
	 * null cursor as "no rows" and keep their default.
	 */
	private static Cursor queryCursor(final SQLiteDatabase db,
			final String sql, final String[] selectionArgs) {
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(sql, selectionArgs);
		} catch (Throwable e) {
			Logger.logError(ERROR_0075, e);
		}

		return cursor;
	}

	/**
	 * Returns an open database, or null when external storage is not mounted, a read-only open
	 * finds no file, or opening or creating the table fails. The OPEN_READONLY bit picks the path:
	 * OPEN_READWRITE | CREATE_IF_NECESSARY lacks it, so writers take the create branch.
	 */
	private static SQLiteDatabase openDatabase(final int flags) {
		if (!isSdCardMounted()) {
			return null;
		}

		StringBuffer fileName = null;
		SQLiteDatabase db = null;

		File sdCardSettingDir = new File(
				Environment.getExternalStorageDirectory(), SDCARD_DIR);

		// Made on demand so a write-mode open can create the file inside it; the mkdir result is
		// not checked, and a failure shows up as a failed open.
		if (!sdCardSettingDir.exists()) {
			sdCardSettingDir.mkdir();
		}

		fileName = new StringBuffer(sdCardSettingDir.getAbsolutePath());
		// The resulting path is the external storage root, then inappad/shared2.0.db.
		fileName.append("/").append(SETTINGS_FILE_NAME).append("2.0").append('.').append(SETTINGS_FILE_EXT);

		if ((flags & SQLiteDatabase.OPEN_READONLY) != SQLiteDatabase.OPEN_READONLY) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
					.append(" (").append(COL_KEY_NAME)
					.append(" TEXT PRIMARY KEY  NOT NULL, ")
					.append(COL_TEXT_VAL_NAME).append(" TEXT, ")
					.append(COL_INT_VAL_NAME).append(" INTEGER NOT NULL  DEFAULT 0, ")
					.append(COL_FLOAT_VAL_NAME).append(" REAL NOT NULL  DEFAULT 0.0)");

			try {
				db = SQLiteDatabase
						.openDatabase(fileName.toString(), null, flags);
			} catch (Throwable e) {
				Logger.logError("open db", e);
			}
			// Creating the table here means every writer finds TblAdSharedData; when the open
			// failed, db is null, isDatabaseReady rejects it, and null is returned instead of a
			// connection without the table.
			if (!executeInTransaction(db, sb.toString())) {
				closeDatabase(db);
				db = null;
			}
		} else {
			File dbFile = new File(fileName.toString());

			// Read-only callers must not create the file, so a missing file yields null and the
			// caller falls back to its default or to preferences.
			if (!dbFile.exists()) {
				return null;
			}

			try {
				db = SQLiteDatabase.openDatabase(fileName.toString(), null,
						flags);
			} catch (Throwable e) {
				Logger.logError("open db", e);
				closeDatabase(null);
				db = null;
			}
		}

		return db;
	}
	
	/**
	 * Gets the version of the SDK from the persistent store.
	 * 
	 * @param context The application context.
	 * @return the version of the SDK.
	 */
	public static String getSdkVersion(Context context) {
		// Both paths default to AdConfig.version when nothing is stored.
		String version = null;
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READONLY);

		if (isDatabaseReady(db)) {
			version = getSetting(db, KEY_SDK_VERSION, AdConfig.version);

			// When isNewerVersion(stored, AdConfig.version) is true the stored value is discarded
			// and AdConfig.version returned; the row itself is left unchanged.
			if (AdLoaderManager.isNewerVersion(version, AdConfig.version)) {
				version = AdConfig.version;
			}
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);

			// SharedPreferences.getString throws ClassCastException when the key holds a
			// non-string value; the catch overwrites the entry with AdConfig.version and reads it
			// back, so the result is not left null.
			try {
				version = prefs.getString(KEY_SDK_VERSION, AdConfig.version);
			} catch (Throwable e) {
				final SharedPreferences.Editor editor = prefs.edit();
				editor.remove(KEY_SDK_VERSION);
				editor.putString(KEY_SDK_VERSION, AdConfig.version);
				editor.commit();
				version = prefs.getString(KEY_SDK_VERSION, AdConfig.version);
				Logger.logInfo(ERROR_0081);
			}
		}

		// closeDatabase ignores null, so this also runs after the preferences path.
		closeDatabase(db);

		return version;
	}

	/**
	 * Returns the text column of the row for key, or defaultValue when the query fails, no row
	 * matches, or the text is NULL or empty. Example: a row saved by saveSettings with an empty
	 * value holds NULL, getString returns null, and the default is used.
	 */
	private static String getSetting(SQLiteDatabase db, String key, String defaultValue) {
		StringBuffer sq = new StringBuffer();
		sq.append("select ").append(COL_TEXT_VAL_NAME).append(" from ").append(TABLE_NAME).append(" where ")
				.append(COL_KEY_NAME).append(" = ?");

		String str = defaultValue;
		Cursor cur = queryCursor(db, sq.toString(), new String[] { key });

		if (cur != null) {
			if (cur.moveToFirst())
				str = cur.getString(0);

			cur.close();
		}

		if (TextUtils.isEmpty(str)) {
			str = defaultValue;
		}

		return str;
	}

	/**
	 * Builds one query with a placeholder per key joined by OR; for keys {"A", "B"} the SQL ends
	 * "where ColAdSetKey = ?  OR ColAdSetKey = ? " and the keys bind in order. Keys with no row or
	 * a NULL text column are absent from the result; null is returned only for a null array.
	 */
	private static Hashtable getSettings(SQLiteDatabase db, String[] keys) {
		if (keys == null) {
			return null;
		}

		Hashtable result = new Hashtable(keys.length);

		StringBuffer sq = new StringBuffer();
		sq.append("select ").append(COL_KEY_NAME).append(", ").append(COL_TEXT_VAL_NAME)
				.append(" from ").append(TABLE_NAME).append(" where");

		for (int i = 0; i < keys.length; i++) {
			if (i > 0) {
				sq.append(" ").append("OR");
			}

			sq.append(" ").append(COL_KEY_NAME).append(" = ? ");
		}

		Cursor cursor = queryCursor(db, sq.toString(), keys);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String value = cursor.getString(1);

					// Hashtable rejects null values with NullPointerException, so NULL text
					// columns are skipped.
					if (value != null) {
						result.put(cursor.getString(0), value);
					}

					cursor.moveToNext();
				}
			}
			cursor.close();
		}

		return result;
	}

	
	/**
	 * Saves the SDK version to the persistent store.
	 * 
	 * @param context The application context.
	 * @param sdkVersion The version of the SDK.
	 */
	public static void setSdkVersion(Context context, String sdkVersion) {
		// Without a usable database the version goes to preferences, which getSdkVersion reads
		// back only while the database is again unavailable.
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);

		if (isDatabaseReady(db)) {
			putSetting(db, KEY_SDK_VERSION, sdkVersion);
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE).edit();
			editor.putString(KEY_SDK_VERSION, sdkVersion);
			editor.commit();
		}

		closeDatabase(db);
	}
	
	/**
	 * True only when the state equals MEDIA_MOUNTED; a read-only mount reports a different state
	 * and counts as not mounted.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private static boolean isDatabaseReady(SQLiteDatabase db) {
		boolean ready = true;

		// The mount is checked again because storage can go away after openDatabase returned;
		// every false result logs E0141.
		if (db == null || !isSdCardMounted()) {
			Logger.logInfo(ERROR_0141);
			ready = false;
		}

		return ready;
	}

	/**
	 * Runs one statement without bind arguments; endTransaction in finally commits only when
	 * setTransactionSuccessful was reached, so a failing statement is rolled back and false
	 * returned.
	 */
	private static boolean executeInTransaction(SQLiteDatabase db, String sql) {
		if (!isDatabaseReady(db)) {
			return false;
		}

		try {
			db.beginTransaction();
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			Logger.logError(ERROR_0075, e);
			return false;
		} finally {
			db.endTransaction();
		}

		return true;
	}
	
	/**
	 * Check if the SDK version is changed
	 * 
	 * @param sdkVersion
	 *            The version of the SDK.
	 * @return true when changed
	 */
	public static boolean isVersionChanged(String sdkVersion) {
		// 광고 SDK 버전의 유효성을 검증하고 최지변화여부를 측정한다.
		return !AdLoaderManager.isNewerVersion(AdConfig.version, sdkVersion);
	}
	
	/**
	 * Set settings
	 * 
	 * @param settings
	 * @return successful of setting
	 */
	public static boolean saveSettings(Hashtable settings) {

		// Each entry becomes its own insert-or-replace in its own transaction, so earlier rows
		// stay written when a later one fails. Keys and values are cast to String, and an empty or
		// null value stores NULL in the text column.
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
		// A null settings table with a ready database leaves this true; an unusable database makes
		// it false, with no preferences fallback.
		boolean result = true;

		if (isDatabaseReady(db)) {
			if (settings != null) {
				Enumeration keys = settings.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					String value = (String) settings.get(key);
					StringBuffer query = new StringBuffer();
					Object[] args;

					if (TextUtils.isEmpty(value)) {
						query.append("insert or replace into ").append(TABLE_NAME)
							.append("(").append(COL_KEY_NAME).append(", ").append(COL_TEXT_VAL_NAME)
							.append(") values(?, ").append("NULL").append(");");
						args = new Object[] { key };
					} else {
						query.append("insert or replace into ").append(TABLE_NAME)
							.append("(").append(COL_KEY_NAME).append(", ").append(COL_TEXT_VAL_NAME)
							.append(") values(?, ?);");
						args = new Object[] { key, value };
					}

					// written is computed before the AND, so every entry is still attempted after
					// a failure; the result is true only if all writes succeeded.
					final boolean written = executeSql(db, query.toString(), args);
					result = result && written;
					Logger.logInfo("db:" + written + ":" + query.toString());
				}
			}
		} else {
			result = false;
		}

		closeDatabase(db);

		return result;
	}
	
	/**
	 * Returns the stored debug text, or an empty string when none is stored in whichever store is
	 * used.
	 */
	public static String getDebugFlag(Context context) {
		String value = null;
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READONLY);

		if (isDatabaseReady(db)) {
			value = getSetting(db, KEY_DEBUG, "");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			value = prefs.getString(KEY_DEBUG, "");
		}

		closeDatabase(db);

		return value;
	}

	/**
	 * Reads the rows named by the SdkKey constants, whose names match KEY_SDK_VERSION and
	 * KEY_SDK_APK_PATH, so the enum and the single-key setters address the same rows. Returns
	 * null, not an empty table, when the database cannot be opened, and never reads preferences.
	 */
	public static Hashtable getAllSdkSettings() {
		Hashtable ht = null;
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READONLY);

		if (isDatabaseReady(db)) {
			SdkKey[] keys = SdkKey.values();
			String[] array = new String[keys.length];

			for (int i = 0; i < array.length; i++) {
				array[i] = keys[i].name();
			}

			ht = getSettings(db, array);
		}

		closeDatabase(db);

		return ht;
	}

	
	/**
	 * Sets the SDK APK path param to the persistent store.
	 * 
	 * @param context
	 *            The application context.
	 * @param sdkApkPath
	 *            The value of SDK APK path param
	 */
	public static void setSdkApkPath(Context context, String sdkApkPath) {
		// Falls back to preferences like setSdkVersion; no method here reads the APK path back
		// from preferences.
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);

		if (isDatabaseReady(db)) {
			putSetting(db, KEY_SDK_APK_PATH, sdkApkPath);
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(KEY_SDK_APK_PATH, sdkApkPath);
			editor.commit();
		}

		closeDatabase(db);
	}
	
	private static void closeDatabase(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * String.valueOf turns a null value into the text "null", so unlike saveSettings this never
	 * stores NULL. The outcome is only logged, so callers cannot see a failed write.
	 */
	private static void putSetting(SQLiteDatabase db, String key, String value) {
		StringBuffer sq = new StringBuffer();
		sq.append("insert or replace into ").append(TABLE_NAME).append("(")
			.append(COL_KEY_NAME).append(", ").append(COL_TEXT_VAL_NAME).append(") values(?, ?);");
		
		Logger.logInfo("db:" + executeSql(db, sq.toString(), new Object[] { key, String.valueOf(value) }) + ":" + sq.toString());
	}

	/**
	 * Same transaction handling as executeInTransaction but with bind arguments, so keys and
	 * values are never spliced into the SQL text.
	 */
	private static boolean executeSql(SQLiteDatabase db, String sql, Object[] bindArgs) {
		if (!isDatabaseReady(db)) {
			return false;
		}

		try {
			db.beginTransaction();
			db.execSQL(sql, bindArgs);
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			Logger.logError(ERROR_0075, e);
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	/**
	 * Gets a collection of privacy policy settings.
	 * 
	 * @return A collection of {@link PrivacyPolicyKey} settings.
	 * 
	 */
	public static Hashtable getPrivacySettings() {
		// Reads the rows named by the PrivacyPolicyKey constants; like getAllSdkSettings it
		// returns null when the database is unavailable and has no preferences fallback.
		Hashtable ht = null;
		SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READONLY);

		if (isDatabaseReady(db)) {
			PrivacyPolicyKey[] keys = PrivacyPolicyKey.values();
			String[] names = new String[keys.length];

			for (int i = 0; i < names.length; i++) {
				names[i] = keys[i].name();
			}

			ht = getSettings(db, names);
		}

		closeDatabase(db);

		return ht;
	}

	/**
	 * Gets the cookie from persistent storage.
	 * 
	 * @param context
	 *            The application context.
	 * @return The stored cookie, or an empty string
	 */
	public static String getCookie(Context context) {
		// The cookie is kept only in preferences, so it is available whether or not external
		// storage is mounted.
		final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(KEY_COOKIE, "");
	}
	
	
	/**
	 * Saves the cookie in persistent store.
	 * <p/>
	 * @param context application context.
	 * @param cookie cookie to save
	 */
	public static void setCookie(Context context, String cookie) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_COOKIE, cookie);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}
}
