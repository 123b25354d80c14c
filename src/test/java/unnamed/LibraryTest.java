/*
 * Tests library helpers. BackgroundTask runs doInBackground on a worker thread and onPostExecute
 * on the main thread, and a second execute throws. PropertyStore writes and reads back a
 * properties file and ignores lines it does not accept. The MccCountries lookup and
 * AppUtils.trimWhitespace are checked on fixed inputs. HttpClientHelper is run against a local
 * gzip HTTP server for status codes, decompression and the mode that returns no body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void backgroundTaskRunsOnceOffTheMainThread() throws Exception {
		Thread main = Thread.currentThread();
		// The list is synchronized because both the worker thread and the main thread add to it.
		List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
		List<String> results = new ArrayList<String>();
		BackgroundTask<String, Void, String> task = new BackgroundTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				threads.add(Thread.currentThread());
				return params[0] + "!";
			}

			@Override
			protected void onPostExecute(String result) {
				threads.add(Thread.currentThread());
				results.add(result);
			}
		};
		task.executeDefault("done");
		Wait.until(() -> !results.isEmpty());
		// Drains anything still queued on the main looper before the thread checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Collections.singletonList("done!"), results);
		assertNotSame(main, threads.get(0));
		assertEquals(main, threads.get(1));
		// A task instance can run only once; executing it again throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> task.executeDefault("again"));
	}

	@Test
	public void propertyStoreSavesAndReadsItsFile() throws Exception {
		// The sub directory does not exist yet, so reading the value back shows that save created
		// it.
		String path = new File(tmp.getRoot(), "sub/store.properties").getPath();
		PropertyStore store = new PropertyStore(path);
		assertFalse(store.loaded);
		store.setValue("key", "value");
		store.save();
		// The save completes asynchronously, so the test polls with fresh stores that reread the
		// file.
		Wait.until(() -> "value".equals(new PropertyStore(path).getValue("key")));
		assertEquals("value", new PropertyStore(path).getValue("key"));

		File file = tmp.newFile("written.properties");
		// In the file, "a=1" is read and the line without a separator is skipped. "b=2=3" falls
		// back to the default, and "c=null" reads as "". The d=4 after the blank line is not read,
		// as the last assertion expects.
		Files.write(file.toPath(), "a=1\nno separator\nb=2=3\nc=null\n\nd=4\n".getBytes(StandardCharsets.UTF_8));
		PropertyStore read = new PropertyStore(file.getPath());
		assertEquals("1", read.getValue("a"));
		assertEquals("none", read.getValue("b", "none"));
		assertEquals("", read.getValue("c", "none"));
		assertEquals("none", read.getValue("d", "none"));
	}

	@Test
	public void mccCountriesLookup() {
		assertEquals("GR", MccCountries.mccToCountry.get(20201));
		assertEquals("BR", MccCountries.mccToCountry.get(72402));
		assertEquals("UC", MccCountries.mccToCountry.get(90105));
		// A key absent from the map gives null.
		assertNull(MccCountries.mccToCountry.get(99999));
	}

	@Test
	public void trimWhitespaceTrimsUnicodeSpaces() {
		// The ideographic, no-break and en spaces and the tab are stripped from both ends, while
		// the inner ASCII space stays.
		assertEquals("Mail app", AppUtils.trimWhitespace("\u3000\u00a0 Mail app\u2002\t\u3000"));
		// A string made only of whitespace trims to "".
		assertEquals("", AppUtils.trimWhitespace("\u3000\u00a0"));
	}

	@Test
	public void httpClientHelperStatusGzipAndNoBody() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets a gzip body, and /missing answers with status 404. A length of 0 sends
		// the body chunked.
		http.createContext("/", exchange -> {
			boolean missing = exchange.getRequestURI().getPath().equals("/missing");
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(missing ? 404 : 200, 0);
			try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
				out.write("zipped body".getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			HttpClientHelper helper = new HttpClientHelper(RuntimeEnvironment.getApplication());
			int[] status = new int[1];
			// On 404 the helper returns null but still writes the code into status[0]. true asks
			// for the decoded body.
			assertNull(helper.sendGetRequest(base + "/missing", null, true, status));
			assertEquals(404, status[0]);
			assertEquals("zipped body", helper.sendGetRequest(base + "/ok", null, true, status));
			assertEquals(200, status[0]);
			// With false the helper returns "" even though a body was sent, and a null status
			// array is accepted.
			assertEquals("", helper.sendGetRequest(base + "/ok", null, false, null));
		} finally {
			http.stop(0);
		}
	}
}
