/*
 * Defines the local SQLite schema as SQL strings built from column names held by
 * AppConstant.INSTANCE, and hands out one shared SQLiteOpenHelper for the database file. Callers
 * get the helper through getInstance. SQLiteOpenHelper runs onCreate when the file is first
 * created and onUpgrade when the stored version is lower than DATABASE_VERSION. onCreate executes
 * the profile, notification and address statements, and onUpgrade drops and recreates those same
 * three tables, so their existing rows are lost on every version step.
 */
package com.eltedex.hns.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
	 * file, which empties the profile, notification and address tables.
	 */
	private static final int DATABASE_VERSION = 5;
	private static final String DATABASE_NAME = "exclusifeinternalsaloon.db";
	
	/* create table queries specified below */ 
	public static final String CREATE_PROFILE_TABLE = "create table " + 
		AppConstant.INSTANCE.PROFILE_TABLE + "(" + AppConstant.INSTANCE.USER_ID + " integer, " + AppConstant.INSTANCE.USER_NAME +
		" varchar(256), " + AppConstant.INSTANCE.USER_EMAIL + " varchar(256), " + AppConstant.INSTANCE.USER_NUMBER + " varchar(16), " + 
		AppConstant.INSTANCE.USER_PASSWORD + " varchar(256), " + AppConstant.INSTANCE.USER_GENDER +
		" varchar(16), " + AppConstant.INSTANCE.USER_PINCODE + " varchar(16), " + AppConstant.INSTANCE.USER_CITY + " varchar(256), " +
		AppConstant.INSTANCE.USER_IMAGE + " varchar(256), " + AppConstant.INSTANCE.USER_DOB + " date, PRIMARY KEY (" + 
		AppConstant.INSTANCE.USER_ID + " ) )";
	
	/**
	 * SQLite fills ADDRESS_ID through AUTOINCREMENT, so inserts can leave it out; USER_ID and
	 * BUSINESS_ID carry no constraint that ties them to other tables.
	 */
	public static final String CREATE_ADDRESS_TABLE = "create table " + 
			AppConstant.INSTANCE.TABLE_ADDRESS + "(" + 
			AppConstant.INSTANCE.ADDRESS_ID + " integer  PRIMARY KEY   AUTOINCREMENT , " + 
			AppConstant.INSTANCE.USER_ID + " integer, " + 
			AppConstant.INSTANCE.BUSINESS_ID + " integer, "  + 
			AppConstant.INSTANCE.NAME + " varchar(256), " + 
			AppConstant.INSTANCE.PINCODE + " integer, " + 
			AppConstant.INSTANCE.EMAIL + " varchar(256), " + 
			AppConstant.INSTANCE.USER_CITY + " varchar(256), " + 
			AppConstant.INSTANCE.ADDRESS + " varchar(256), "  + 
			AppConstant.INSTANCE.PHONE_NUMBER + " varchar(16)" + " )";
	
	/**
	 * Neither onCreate nor onUpgrade executes this statement.
	 */
	public static final String CREATE_APPOINTMENT_TABLE = "create table " + 
			AppConstant.INSTANCE.APPOINTMENT_TABLE + "(" + 
			AppConstant.INSTANCE.BUSINESS_ID + " integer, " +  
			AppConstant.INSTANCE.USER_ID + " integer, " + 
			AppConstant.INSTANCE.STORE_ID + " integer, " + 
			AppConstant.INSTANCE.IS_BOOKED + " varchar(16), " + 
			AppConstant.INSTANCE.DATE + " varchar(16), " + 
			AppConstant.INSTANCE.TIME + " varchar(16), " + 
			AppConstant.INSTANCE.SERVICES + " nvarchar" + " )";  
			
	/**
	 * NOTIFICATION_ID is the primary key, so a plain insert of a second row with the same id fails
	 * with a constraint error.
	 */
	public static final String CREATE_NOTIFICATION_TABLE = "create table " + 
			AppConstant.INSTANCE.NOTIFICATION_TABLE + "(" + 
			AppConstant.INSTANCE.NOTIFICATION_ID + " integer, " + 
			AppConstant.INSTANCE.NOTIFICATION_TYPE + " varchar(256), " + 
			AppConstant.INSTANCE.NOTIFICATION_TEXT + " varchar(256), " +
			AppConstant.INSTANCE.BUSINESS_ID + " integer, " + 
			AppConstant.INSTANCE.IS_ASSOCIATED + " varchar(8), " +
			AppConstant.INSTANCE.USER_ID + " integer, " + 
			AppConstant.INSTANCE.OFFER_ID + " integer, " +
			AppConstant.INSTANCE.READ_STATUS + " varchar(8), " +
			AppConstant.INSTANCE.NOTIFICATION_BUSINESS_NAME + " varchar(256), " +
			AppConstant.INSTANCE.NOTIFICATION_DATE + " varchar(16), " +
			AppConstant.INSTANCE.COUPON_FLAG + " varchar(8), " +
			AppConstant.INSTANCE.NOTIFICATION_OFFER_TYPE + " varchar(8), PRIMARY KEY (" + 
			AppConstant.INSTANCE.NOTIFICATION_ID + " ) )";
	
	/**
	 * Holds the context from the latest getInstance call, while the helper keeps the context it
	 * was first built with.
	 */
	private static Context sql_context;
	private static SQLiteHelper sqlite_instance = null;


	@Override
	
	public void onCreate(SQLiteDatabase dbase) {
		// Runs only when the database file does not exist yet; no statement references another
		// table, so their order has no effect.
		dbase.execSQL(CREATE_PROFILE_TABLE);
		dbase.execSQL(CREATE_NOTIFICATION_TABLE);
		dbase.execSQL(CREATE_ADDRESS_TABLE);
	}

	
	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Builds the helper on the first call; every later call returns that same object whatever
	 * context is passed in.
	 */
	public static SQLiteHelper getInstance(Context context) {
		sql_context = context;
		if (sqlite_instance == null) {
			Log.e("Helper", "Creating isntance");
			sqlite_instance = new SQLiteHelper(sql_context);
		}
		return sqlite_instance;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each table has its own try block. The drop throws SQLException when the table is absent,
		// and the catch then just creates it, so a missing notification table does not stop the
		// address and profile steps.
		try{
			db.execSQL("drop table " + AppConstant.INSTANCE.NOTIFICATION_TABLE);
			db.execSQL(SQLiteHelper.CREATE_NOTIFICATION_TABLE);
		}
		catch(SQLException ex){
			try{
				db.execSQL(SQLiteHelper.CREATE_NOTIFICATION_TABLE);
			}
			catch(SQLException ex1){
				Log.e("SQL Error", ex1.toString());
			}
		}

		try{
			db.execSQL("drop table " + AppConstant.INSTANCE.TABLE_ADDRESS);
			db.execSQL(SQLiteHelper.CREATE_ADDRESS_TABLE);
		}
		catch(SQLException ex){
			try{
				db.execSQL(SQLiteHelper.CREATE_ADDRESS_TABLE);
			}
			catch(SQLException ex1){
				Log.e("SQL Error", ex1.toString());
			}
		}

		// The profile table follows the same drop-then-create pattern; if the fallback create also
		// fails, the error is only logged and the table stays absent.
		try{
			db.execSQL("drop table " + AppConstant.INSTANCE.PROFILE_TABLE);
			db.execSQL(SQLiteHelper.CREATE_PROFILE_TABLE);
		}
		catch(SQLException ex){
			try{
				db.execSQL(SQLiteHelper.CREATE_PROFILE_TABLE);
			}
			catch(SQLException ex1){
				Log.e("SQL Error", ex1.toString());
			}
		}
	}

}
