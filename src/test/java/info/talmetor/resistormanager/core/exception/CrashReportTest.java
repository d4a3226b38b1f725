/*
 * Checks crash reporting end to end against a small HTTP server on the loopback address, at the
 * port and path taken from ReportSender.REPORT_URL. The server records each decoded post body and
 * the report files present while the post is handled, and answers with whatever status the test
 * sets. Before each test the app is launched, a recording default handler is installed, and the
 * application's onCreate runs again so the app's own handler goes on top. The tests cover a crash
 * posted and deleted, a failed post kept and resent at the next start, and the debug history being
 * taken once.
 */
package info.talmetor.resistormanager.core.exception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.main.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Crash reports: saved, posted to the report form (a server of this test's on 127.0.0.1), kept when the post fails. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private HttpServer server;
    /**
     * The response code the form sends back. It is volatile because the server's thread reads it
     * while the test thread sets it.
     */
    private volatile int status = 200;
    /**
     * Decoded post bodies in arrival order. Copy-on-write lists are used because the server thread
     * adds to them.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> filesWhilePosting = new CopyOnWriteArrayList<>();
    /**
     * The throwable last passed to the recording handler. A one-element array lets the lambda
     * write to it.
     */
    private final Throwable[] handedOn = new Throwable[1];

    @Before
    public void startFormAndApp() throws Exception {
        URI form = URI.create(ReportSender.REPORT_URL);
        // Listening on REPORT_URL's own port lets the app's sender post here unchanged.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), form.getPort()), 0);
        server.createContext(form.getPath(), exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // Keeps only the URL-decoded text after the first '=', treating the body as one form
            // field. For example "x=a%0Ab" is stored as "a\nb".
            received.add(URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8"));
            // Listed while the post is still open, so it shows the saved report file before
            // anything removes it.
            for (File file : reportDir().listFiles())
                filesWhilePosting.add(file.getName());
            // A length of -1 sends headers only, with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        Screen.launch();
        // The handler that was there before the app's, which the app's hands each crash on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        // Running it again installs the app's handler over the recording one set just above.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopForm() {
        server.stop(0);
    }

    private static File reportDir() {
        return new File(App.getTmpFilesDir(), "report");
    }

    /**
     * Throws on a new thread so the exception reaches the default handler, and the Dbg entry made
     * first should appear in the report. join waits at most ten seconds, so a stuck handler makes
     * the asserts fail instead of hanging the test.
     */
    private static Throwable crash() throws InterruptedException {
        Throwable e = new IllegalStateException("band out of range");
        Thread thread = new Thread(() -> {
            Dbg.add('!', "about to crash");
            throw (IllegalStateException) e;
        });
        thread.start();
        thread.join(10_000);
        return e;
    }

    @Test
    public void crashIsSavedPostedDeletedAndHandedOn() throws Exception {
        Throwable e = crash();
        assertSame(e, handedOn[0]);
        assertEquals(1, received.size());
        String report = received.get(0);
        assertTrue(report.startsWith("info.talmetor.rezistormanager\n"));
        assertTrue(report.contains(" crashed = true version_name: 2.0.8 version_code: 24\n --- DEVICE INFO ---\n"));
        assertTrue(report.contains(" --- MESSAGE ---\nband out of range\n --- STACK TRACE ---\njava.lang.IllegalStateException: band out of range"));
        assertTrue(report.contains(" --- DEBUG HISTORY ---\n"));
        assertTrue(report.contains("about to crash"));
        // The saved name is six two-digit fields split by dots and an underscore, for example
        // ERROR_01.02.03_04.05.06.cre.
        assertTrue(filesWhilePosting.get(0).matches("ERROR_\\d\\d\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.cre"));
        // After a 200 the report directory is left empty.
        assertArrayEquals(new File[0], reportDir().listFiles());
    }

    @Test
    public void reportThatFailsToPostIsSentAtNextStart() throws Exception {
        // A 500 makes the post fail, so the saved file must stay on disk.
        status = 500;
        Throwable e = crash();
        assertSame(e, handedOn[0]);
        assertEquals(1, received.size());
        File[] kept = reportDir().listFiles();
        assertEquals(1, kept.length);

        status = 200;
        RuntimeEnvironment.getApplication().onCreate();
        // Waits for the resend by polling up to 100 times at 50 ms, about five seconds.
        for (int i = 0; i < 100 && kept[0].exists(); i++)
            Thread.sleep(50);
        assertFalse(kept[0].exists());
        assertEquals(2, received.size());
        // The text posted the second time is the same as the first.
        assertEquals(received.get(0), received.get(1));
    }

    @Test
    public void reportTakesTheDebugHistoryOnce() {
        Dbg.add('!', "first step");
        String first = new ReportSaver(App.getTmpFilesDir(), new RuntimeException(), false).getReportText();
        Dbg.add('!', "second step");
        // Each report takes only the Dbg entries made since the previous one, so the second report
        // has "second step" but not "first step".
        String second = new ReportSaver(App.getTmpFilesDir(), new RuntimeException(), false).getReportText();
        assertTrue(first.contains("first step"));
        assertTrue(second.contains("second step"));
        assertFalse(second.contains("first step"));
    }
}
