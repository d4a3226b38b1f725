/*
 * Handles a crash on any thread by writing a report and starting its upload, then polls every 100
 * ms until the upload signals completion or 5000 ms pass (at most 50 sleeps), and only then passes
 * the crash on to the handler that was the default when this one was built.
 */
package info.talmetor.resistormanager.core.exception;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler oldHandler;
	/**
	 * volatile so the flag set on the upload thread is seen by the crashed thread's polling loop.
	 */
	private volatile boolean isReportSended;

	public ExceptionHandler() {
		this.oldHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		isReportSended = false;

		ExceptionWrapper exceptionWrapper = new ExceptionWrapper(e, true, this);
		exceptionWrapper.process();

		int totalTimeout = 0;
		while (!isReportSended && totalTimeout < 5000) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				// ничего не делаем
			}

			totalTimeout += 100;
		}

		if (oldHandler != null && thread != null && e != null) {
			oldHandler.uncaughtException(thread, e);
		}
	}

	synchronized void setReportSended() {
		isReportSended = true;
	}

}
