/*
 * Application subclass that starts ACRA when the process starts and routes crash reports through
 * ApplicationReportSender, showing the crash_toast_text toast per the annotation.
 */
package com.eltedex.hns;

import android.app.Application;

import com.eltedex.hns.monitor.ApplicationReportSender;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formKey = "",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class Application_ACRA extends Application {
	
	@Override
	public void onCreate(){
		super.onCreate();
		ACRA.init(this);
		ApplicationReportSender yourSender = new ApplicationReportSender(this);
		ACRA.getErrorReporter().setReportSender(yourSender);
	}
}
