/*
 * Turns a throwable into a saved report file, then starts an upload of every pending report, the
 * new one included. The handler passed in is signalled by the upload when it finishes.
 */
package info.talmetor.resistormanager.core.exception;

import info.talmetor.resistormanager.core.App;

public class ExceptionWrapper {

	private Throwable exception;
	private boolean isCrashed;
	private Thread.UncaughtExceptionHandler exceptionHandler;

	public ExceptionWrapper(Throwable exception, boolean isCrashed, Thread.UncaughtExceptionHandler exceptionHandler) {
		this.exception = exception;
		this.isCrashed = isCrashed;
		this.exceptionHandler = exceptionHandler;
	}

	public void process() {
		// With a null exception nothing is saved, but pending report files are still uploaded.
		if (exception != null) {
			ReportSaver reportSaver = new ReportSaver(App.getTmpFilesDir(), exception, isCrashed);
			String report = reportSaver.getReportText();
			reportSaver.writeToFile(report);
		}

		ReportSender reportSender = new ReportSender(App.getTmpFilesDir(), exceptionHandler);
		reportSender.execute();
	}

}
