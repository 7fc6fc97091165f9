/*
 * Checks the local SQLite database kept by SQLiteHelper, both when created new and when upgraded
 * from version 4 to 5. It also checks the UtilMethods helpers: field checks, MD5, distance, the
 * storage folder and network state.
 */
package com.eltedex.hns.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The local database and UtilMethods' helpers. */
@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {

	Context context = RuntimeEnvironment.getApplication();
	AppConstant names = AppConstant.INSTANCE;

	private static List<String> tables(SQLiteDatabase db) {
		List<String> tables = new ArrayList<String>();
		// Leaves out android_metadata and SQLite's internal tables, and sorts by name so the list
		// compares as a fixed string.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'android%' and name not like 'sqlite%' order by name", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		return tables;
	}

	private long addAddress(SQLiteDatabase db, String name) {
		ContentValues address = new ContentValues();
		address.put(names.USER_ID, 7);
		address.put(names.NAME, name);
		address.put(names.PHONE_NUMBER, "9876543210");
		// insert returns the new row id, so in a new table the first address is 1 and the next is
		// 2.
		return db.insert(names.TABLE_ADDRESS, null, address);
	}

	@Test
	public void theDatabaseHoldsItsTablesAndNumbersAddresses() {
		SQLiteDatabase db = SQLiteHelper.getInstance(context).getWritableDatabase();
		assertEquals("[address, notification, profile]", tables(db).toString());
		assertEquals(1, addAddress(db, "Home"));
		assertEquals(2, addAddress(db, "Work"));
	}

	@Test
	public void anUpgradeFromAnOlderVersionRebuildsTheTables() {
		// Writes a version 4 file under the database name the helper opens, holding a one-column
		// address table with one row in it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("exclusifeinternalsaloon.db"), null);
		old.execSQL("create table " + names.TABLE_ADDRESS + " (" + names.NAME + " varchar(256))");
		old.execSQL("insert into " + names.TABLE_ADDRESS + " values ('Old home')");
		old.setVersion(4);
		old.close();

		SQLiteDatabase db = new SQLiteHelper(context).getWritableDatabase();
		assertEquals(5, db.getVersion());
		assertEquals("[address, notification, profile]", tables(db).toString());
		// Id 1 shows the address table was rebuilt empty, since the old row would otherwise hold
		// id 1.
		assertEquals(1, addAddress(db, "Home"));
	}

	@Test
	public void theFieldCheckersAcceptOnlyWellFormedValues() {
		UtilMethods util = UtilMethods.INSTANCE;
		assertTrue(util.isEmailValid("asha.k@salon.com"));
		assertFalse(util.isEmailValid("asha@salon"));
		assertFalse(util.isEmailValid("asha salon.com"));
		assertTrue(util.isNumberValid("9876543210"));
		// A ten-digit number beginning with 6 is rejected while one beginning with 9 passes. Nine
		// digits and an empty string also fail.
		assertFalse(util.isNumberValid("6876543210"));
		assertFalse(util.isNumberValid("987654321"));
		assertFalse(util.isNumberValid(""));
		assertTrue(util.isPincode("560001"));
		assertFalse(util.isPincode("56001"));
	}

	@Test
	public void digestsAndDistances() {
		assertEquals("5d41402abc4b2a76b9719d911017c592", UtilMethods.INSTANCE.createMD5("hello"));
		// Bengaluru to Mysuru, 128 km as the crow flies.
		assertEquals(128.0, UtilMethods.INSTANCE.distFrom(12.9716, 77.5946, 12.2958, 76.6394), 0.0);
		// Zero tolerance means distFrom returns an already rounded figure: 128.0 above, and 0.0
		// for the same point twice.
		assertEquals(0.0, UtilMethods.INSTANCE.distFrom(12.9716, 77.5946, 12.9716, 77.5946), 0.0);
		// Where the decimal separator is a comma.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Rounding must still give 4.5 when the default locale writes decimals with a comma.
			// The locale is restored afterwards because setDefault is JVM-wide.
			assertEquals(4.5, UtilMethods.INSTANCE.distFrom(12.9716, 77.5946, 12.9716, 77.6360), 0.0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theStoragePathIsOneFolderHoldingNomedia() {
		// External storage must read as mounted before storagePath is asked for the folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File first = UtilMethods.INSTANCE.storagePath();
		assertTrue(new File(first, ".nomedia").exists());
		// A second call gives the same folder, with .nomedia already in it.
		assertEquals(first, UtilMethods.INSTANCE.storagePath());
	}

	@Test
	public void theNetworkIsAvailableOnlyWithAnActiveNetwork() {
		assertTrue(UtilMethods.INSTANCE.isNetworkAvailable(context));
		// Robolectric starts with an active network, so clearing it must make the check false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(UtilMethods.INSTANCE.isNetworkAvailable(context));
	}
}
