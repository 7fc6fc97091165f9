/*
 * Sends crash reports collected by ACRA. The stack trace, phone model, Android version, app
 * version code and brand of each report are copied into an ErrorReportPayload, together with an
 * executive id from shared preferences. The payload is then turned into a JSON string and handed
 * to SendBugProcess, which posts it on its own thread.
 */
package com.eltedex.hns.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.hns.common.UtilMethods;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.acra.util.JSONReportBuilder;
import org.json.JSONException;

public class ApplicationReportSender implements ReportSender {
	Context context;

	public ApplicationReportSender(Context context) {
		this.context = context;
	}

	public void send(CrashReportData report) throws ReportSenderException {
		try {
			SharedPreferences pref = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
			ErrorReportPayload errorReportPayload = new ErrorReportPayload();
			// The executive id falls back to 0 when the preference is absent.
			errorReportPayload.setExecutiveId(pref.getInt("executiveId", 0));
			// A missing key makes getString throw a JSONException, which is only logged, and in
			// that case no report is sent.
			errorReportPayload.setStackTrace(report.toJSON().getString("STACK_TRACE"));
			errorReportPayload.setPhoneModel(report.toJSON().getString("PHONE_MODEL"));
			errorReportPayload.setOsVersion(report.toJSON().getString("ANDROID_VERSION"));
			errorReportPayload.setAppVersion(report.toJSON().getString("APP_VERSION_CODE"));
			errorReportPayload.setPhoneBrand(report.toJSON().getString("BRAND"));
			// Create a thread to submit the crash report
			new SendBugProcess(context, UtilMethods.INSTANCE.createJSONString(errorReportPayload));
		} catch (JSONReportBuilder.JSONReportException e) {
			Log.e("Exception", "Our exception = " + e.toString());
			e.printStackTrace();
		} catch (JSONException e) {
			Log.e("Exception", "Our JSON exception = " + e.toString());
		} 
	}
}
