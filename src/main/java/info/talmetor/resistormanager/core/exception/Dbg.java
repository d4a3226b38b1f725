package info.talmetor.resistormanager.core.exception;

import info.talmetor.resistormanager.core.Const;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * In-memory trail of recent calls that is appended to crash reports.
 */
public class Dbg {

	private static final int DEBUG_HISTORY_SIZE = 1000;

	private static Stack<String> debugHistory = new Stack<>();

	/**
	 * Метод добавляет в стек информацию.
	 *
	 * @param symbol символ-метка, записываемый в начало записи
	 * @param text текст сообщения
	 */
	public synchronized static void add(char symbol, String text) {
		// Index 3 is the caller only when add is called directly. A helper that wraps add would
		// shift it by one frame.
		if (Const.DEBUG) {
			// [3] - источник вызова
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			if (stackTrace != null && stackTrace[3] != null) {
				String debugSourceFile = stackTrace[3].getFileName();
				String debugSourceClass = stackTrace[3].getClassName();
				String debugSourceMethod = stackTrace[3].getMethodName();
				String debugSourceLine = stackTrace[3].getLineNumber() + "";

				if (text == null) {
					text = "";
				} else {
					text = " " + text;
				}

				// Entry format: time, "_", the symbol, then file_class_method[line], then the text
				// after one space.
				String writeElem = new SimpleDateFormat("yy.MM.dd_HH:mm:ss", Locale.US).format(new Date()) + "_" + symbol + debugSourceFile
						+ "_" + debugSourceClass + "_" + debugSourceMethod + "[" + debugSourceLine + "]" + text;

				debugHistory.add(writeElem);

				// Drops the oldest entries, so at most 999 remain after each add.
				while (debugHistory.size() >= DEBUG_HISTORY_SIZE) {
					debugHistory.remove(0);
				}
			}
		}
	}

	/**
	 * Выгрузка истории действий.
	 * Функция возвращает строку в которой записаны существующие на данный момент записи. Одна запись в
	 * строке занимает одну строку. <b>ВНИМАНИЕ - в процессе работы функции стек истории действий очищается.</b>
	 *
	 * @return строка текста
	 */
	static String getDebugHistory() {
		// pop takes from the top, so entries come out newest first.
		StringBuilder res = new StringBuilder();
		while (!debugHistory.empty()) {
			String debugOut = debugHistory.pop();

			if (debugOut != null) {
				res.append(debugOut).append("\n");
			}
		}
		return res.toString();
	}

}
