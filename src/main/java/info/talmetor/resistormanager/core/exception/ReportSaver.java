/*
 * Builds a plain-text crash report and stores it as a file under a report subdirectory of the
 * given directory, where ReportSender finds files by their extension. The report holds a header
 * line, device details, the throwable's message and stack trace and the drained Dbg history;
 * building and writing are separate calls, so the caller decides what text lands in the file.
 */
package info.talmetor.resistormanager.core.exception;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportSaver {

	public static final String REPORT_DIRECTORY = "/report";
	public static final String CRASH_REPORT_EXTENSION = ".cre";

	private static final String TAG = ReportSaver.class.getName();

	private File tmpFilesDir;
	private Throwable throwable;
	private boolean isCrashed;

	public ReportSaver(File tmpFilesDir, Throwable throwable, boolean isCrashed) {
		this.tmpFilesDir = tmpFilesDir;
		this.throwable = throwable;
		this.isCrashed = isCrashed;
	}

	public void writeToFile(String report) {
		// Names have one-second resolution, so a second report in the same second finds the file
		// already there and is dropped when createNewFile returns false.
		String newFileName = "ERROR_" + new SimpleDateFormat("yy.MM.dd_HH.mm.ss", Locale.US).format(new Date()) + CRASH_REPORT_EXTENSION;
		File reportDir = new File(tmpFilesDir.getAbsolutePath() + REPORT_DIRECTORY);

		// если каталога для сохранения отчетов нет, то его создаем
		try {
			if (!reportDir.exists()) {
				if (!reportDir.mkdirs()) {
					// If the directory cannot be made the report is lost without notice; the same
					// holds for any IOException below.
					return;
				}
			}
			File file = new File(reportDir.getAbsolutePath() + "/" + newFileName);

			// если не удалось создать, то выходим
			if (!file.createNewFile()) {
				return;
			}

			// создаем и пишем
			FileOutputStream fout = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(fout);
			// The writer uses the platform default charset; closing it flushes the text and also
			// closes fout, so the next close has nothing left to do.
			writer.append(report).close();
			fout.close();
		} catch (IOException e) {
			// ничего не делаем
		}
	}

	@NonNull
	public String getReportText() {
		SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd_HH.mm.ss", Locale.US);
		StringBuilder res = new StringBuilder();
		res.append("info.talmetor.rezistormanager").append("\n");
		res.append(sdf.format(new Date())).append(" crashed = ").append(String.valueOf(isCrashed)).append(" version_name: ").append("2.0.8").append(" version_code: ").append(24).append("\n");
		res.append(getDeviceInfo());
		// throwable must not be null here; ExceptionWrapper checks that before calling.
		String tmp = throwable.getMessage();
		if (tmp != null) {
			res.append(" --- MESSAGE ---\n").append(tmp).append("\n");
		}
		tmp = Log.getStackTraceString(throwable);
		if (tmp != null) {
			res.append(" --- STACK TRACE ---\n").append(tmp).append("\n");
		}
		// getDebugHistory pops the stack, so entries come newest first and the history is empty
		// afterwards; a later report gets only entries added since.
		tmp = Dbg.getDebugHistory();
		if (tmp != null) {
			res.append(" --- DEBUG HISTORY ---\n").append(tmp);
		}
		return res.toString();
	}

	@NonNull
	public static String getDeviceInfo() {
		return " --- DEVICE INFO ---\n" +
				"os.version : " + System.getProperty("os.version") + "\n" +
				"version.release : " + android.os.Build.VERSION.RELEASE + "\n" +
				"device : " + android.os.Build.DEVICE + "\n" +
				"model : " + android.os.Build.MODEL + "\n" +
				"prouct : " + android.os.Build.PRODUCT + "\n" +
				"brand : " + android.os.Build.BRAND + "\n" +
				"display : " + android.os.Build.DISPLAY + "\n" +
				"hardware : " + android.os.Build.HARDWARE + "\n" +
				"manufacturer : " + android.os.Build.MANUFACTURER + "\n" +
				"bootloader : " + android.os.Build.BOOTLOADER + "\n";
	}

}
