package info.talmetor.resistormanager.core.exception;

import android.os.AsyncTask;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

/**
 * Sends saved crash reports off the main thread, where Android does not allow network calls.
 */
public class ReportSender extends AsyncTask<Void, Void, Void> {

	/**
	 * The report form. The system property resistormanager.reportUrl points it elsewhere, e.g. at
	 * the form's stand-in on this machine.
	 */
	public static final String REPORT_URL = System.getProperty("resistormanager.reportUrl",
			"https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/formResponse");
	/**
	 * Form field the URL-encoded report text is posted to.
	 */
	public static final String REPORT_PARAM = "entry_893208307";

		private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	private File tmpFilesDir;
	private Thread.UncaughtExceptionHandler exceptionHandler;

	public ReportSender(File tmpFilesDir, Thread.UncaughtExceptionHandler exceptionHandler) {
		this.tmpFilesDir = tmpFilesDir;
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		File[] files = getReportFiles();

		// если файлы найдены, отсылаем их
		if (files != null) {
			sendFiles(files);
		}

		// сообщаем обработчику, что отправка завершена
		if (exceptionHandler != null) {
			// Signals even when no files were found or sending failed, so the crash handler stops
			// waiting early.
			if (exceptionHandler instanceof ExceptionHandler) {
				((ExceptionHandler) exceptionHandler).setReportSended();
			}
		}

		return null;
	}

	/**
	 * Фукнция отсылки отчета об ошибке на сервер.
	 *
	 * @param reportUrl адрес сервера куда посылать
	 * @param param     параметр передачи (для заполнения форм в формс.гугл)
	 * @param report    сам отчет об ошибке
	 * @return удалось ли отправить или нет
	 */
	private boolean sendReport(String reportUrl, String param, String report) {
		boolean res = false;
		try {
			final OkHttpClient client = new OkHttpClient();
			// The body is a single form pair. For example, report "a b" becomes
			// "entry_893208307=a+b".
			String encodedQuery = param + "=" + URLEncoder.encode(report, "UTF-8");
			RequestBody body = RequestBody.create(CONTENT_TYPE, encodedQuery);
			Request request = new Request.Builder().url(reportUrl).post(body).build();
			Response response = client.newCall(request).execute();
			// Only a 2xx response counts as sent. Any exception gives false.
			res = response.isSuccessful();
			response.body().close();
		} catch (Exception ex) {
			// ничего не делаем
		}
		return res;
	}

	/**
	 * Метод поиска файлов с информацией об ошибках.
	 *
	 * @return Массив файлов, если таковые имеются.
	 */
	private File[] getReportFiles() {
		File[] res = null;
		if (tmpFilesDir == null) {
			return res;
		}

		File reportDir = new File(tmpFilesDir.getAbsolutePath() + ReportSaver.REPORT_DIRECTORY);

		if (!reportDir.isDirectory()) {
			return res;
		}

		// The name match ignores case. listFiles returns null on an I/O error, and then nothing is
		// sent.
		res = reportDir.listFiles(file -> file.getName().toLowerCase().endsWith(ReportSaver.CRASH_REPORT_EXTENSION));
		return res;
	}

	/**
	 * Метод отсылки файлов на сервер.
	 *
	 * @param files файлы, которые нужно отослать.
	 */
	private void sendFiles(File[] files) {
		for (File file : files) {
			if (sendReport(REPORT_URL, REPORT_PARAM, getFileText(file))) {
				// Files that failed to send stay and are retried on the next run. The delete
				// result is not checked.
				file.delete();
			}
		}
	}

	/**
	 * Выгружает весь текст что содержится в файле.
	 *
	 * @param file фаил, из которого нужно выгрузить текст.
	 * @return Текст, который содержится в файле.
	 */
	private String getFileText(File file) {
		StringBuilder res = new StringBuilder();
		try {
			FileInputStream fileIn = new FileInputStream(file);
			InputStreamReader isw = new InputStreamReader(fileIn);
			BufferedReader bufr = new BufferedReader(isw);
			String line;
			// Lines are rejoined with "\n", so non-empty text always ends with one. After a read
			// error, whatever was read so far is returned and still sent.
			while ((line = bufr.readLine()) != null) {
				res.append(line).append("\n");
			}
			fileIn.close();
		} catch (Exception e) {
			// ничего не делаем
		}
		return res.toString();
	}

}
