/*
 * An enum with a single constant that holds app-wide names as final instance fields, so they are
 * read through AppConstant.INSTANCE. It contains no logic.
 */
package com.eltedex.hns.common;

/**
 * Names shared across the app: the preferences file, the offline message UtilMethods returns, the
 * week's day names as Dashboard compares them, and the local database's tables and columns.
 */
public enum AppConstant {

	/**
	 * The only constant. The fields belong to this instance, not to the class, so they are always
	 * reached as AppConstant.INSTANCE.X.
	 */
	INSTANCE;

	/**
	 * The name of the preferences file. Changing it makes the app read a new, empty file and
	 * leaves earlier values behind.
	 */
	public final String PREF_SHARED_NAME = "EltedexConsumerAppPrefs";
	public final String NETWORK_ERROR = "Unable to access the Internet. Please check your network connection and try again.";
	/**
	 * Sunday comes first, in line with java.util.Calendar, where SUNDAY is 1. So WEEK[dayOfWeek -
	 * 1] gives the short name, for example index 2 gives "Tue".
	 */
	public final String[] WEEK = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	/**
	 * Table names. Each of the column groups below ends before a blank line.
	 */
	public final String PROFILE_TABLE = "profile";
	public final String TABLE_ADDRESS = "address";
	public final String APPOINTMENT_TABLE = "appointment";
	public final String NOTIFICATION_TABLE = "notification";

	/**
	 * Columns of the user profile: id, contact details, password, gender, pincode, city, image and
	 * date of birth.
	 */
	public final String USER_ID = "user_id";
	public final String USER_NAME = "user_name";
	public final String USER_EMAIL = "user_email";
	public final String USER_NUMBER = "user_number";
	public final String USER_PASSWORD = "user_password";
	public final String USER_GENDER = "user_gender";
	public final String USER_PINCODE = "user_pincode";
	public final String USER_CITY = "user_city";
	public final String USER_IMAGE = "user_image";
	public final String USER_DOB = "user_dob";

	/**
	 * ADDRESS has the same text as TABLE_ADDRESS. One names a column and the other a table, so
	 * keep them as separate constants.
	 */
	public final String ADDRESS_ID = "address_id";
	public final String BUSINESS_ID = "business_id";
	public final String NAME = "name";
	public final String PINCODE = "pincode";
	public final String EMAIL = "email";
	public final String ADDRESS = "address";
	public final String PHONE_NUMBER = "phone_number";

	/**
	 * Columns for stored appointments: store, booked flag, date, time and services.
	 */
	public final String STORE_ID = "store_id";
	public final String IS_BOOKED = "is_booked";
	public final String DATE = "date";
	public final String TIME = "time";
	public final String SERVICES = "services";

	/**
	 * Columns for stored notifications, including read status and the offer fields.
	 */
	public final String NOTIFICATION_ID = "notification_id";
	public final String NOTIFICATION_TYPE = "notification_type";
	public final String NOTIFICATION_TEXT = "notification_text";
	public final String IS_ASSOCIATED = "is_associated";
	public final String OFFER_ID = "offer_id";
	public final String READ_STATUS = "read_status";
	public final String NOTIFICATION_BUSINESS_NAME = "notification_business_name";
	public final String NOTIFICATION_DATE = "notification_date";
	public final String COUPON_FLAG = "coupon_flag";
	public final String NOTIFICATION_OFFER_TYPE = "notification_offer_type";
}
