/*
 * Sets up process-wide state at startup: installs the crash handler, starts LeakCanary outside its
 * own analyzer process, picks the directory that crash reports live under and keeps the
 * application context in a static field. It then starts a background upload of reports left by an
 * earlier crash. The static getters return null until onCreate has run.
 */
package info.talmetor.resistormanager.core;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;

import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.core.exception.ExceptionHandler;
import info.talmetor.resistormanager.core.exception.ReportSender;

import java.io.File;

public class App extends Application {

	private static final String TAG = App.class.getName();

	private static File tmpFilesDir;
	private static Context appContext;

	@Override
	public void onCreate() {
		Dbg.add('+', null);
		super.onCreate();

		// The handler's constructor records the current default handler before this call replaces
		// it, so crashes are still passed on to the platform's handler afterwards.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

		if (!LeakCanary.isInAnalyzerProcess(this)) {
			LeakCanary.install(this);
		}

		tmpFilesDir = this.getExternalFilesDir(null);
		if (tmpFilesDir == null) {
			tmpFilesDir = this.getFilesDir();
		}

		appContext = this.getApplicationContext();

		// посылка отчетов об ошибках, если что-то в прошлый раз упало
		ReportSender reportSender = new ReportSender(getTmpFilesDir(), null);
		// With a null handler nothing is signalled when the upload ends; startup does not wait for
		// it.
		reportSender.execute();

		Dbg.add('-', null);
	}

	public static File getTmpFilesDir() {
		return tmpFilesDir;
	}

	public static Context getAppContext() {
		return appContext;
	}

}
