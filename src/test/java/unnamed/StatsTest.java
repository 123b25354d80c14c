package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
	private Server server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		// AppConfig is a process singleton: bind its logs to this test's application, as the first
		// stat of a process does
		AppConfig.getInstance().init(app, "0", ChannelInfo.getProductId(app), ChannelInfo.getSubChannel(app),
				ChannelInfo.getChannel(app), "1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void eventAndExceptionAreUploadedThenCleared_failedUploadKeepsThem() throws Exception {
		AgentReporter logs = new AgentReporter(app);
		// Neither post is logged, and the check on the upload's event field below confirms that
		// V10 never reaches it.
		assertFalse(StatManager.post(6, "", null));
		assertFalse(StatManager.post(6, "V10", null));
		assertTrue(StatCounter.recordEvent("V1"));
		Wait.until(() -> logs.getEventLog().contains("e|V1|"));
		assertTrue(logs.getEventLog().startsWith("e|V1|"));

		String port = System.getProperty("http.proxyPort");
		// Binding port 0 takes a free port, and the socket is closed at once, so nothing listens
		// there and the proxied upload is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		BlockingQueue<Integer> result = new ArrayBlockingQueue<Integer>(1);
		AppConfig.getInstance().upload(result::add, null);
		assertEquals(AppConfig.RESULT_FAILED, (int) result.poll(10, TimeUnit.SECONDS));
		assertTrue(logs.getEventLog().startsWith("e|V1|"));
		assertFalse(logs.isTodayReported());

		System.setProperty("http.proxyPort", port);
		assertTrue(StatManager.post(9, "", new IllegalStateException("boom")));
		Wait.until(logs::isTodayReported);

		assertTrue(logs.isTodayReported());
		assertFalse(AppConfig.getInstance().shouldUpload());
		// There is only one request, because the refused attempt never reached the server.
		assertEquals(1, server.received(Server.STATS_PATH).size());
		Server.Request upload = server.received(Server.STATS_PATH).get(0);
		assertTrue(upload.params.get("event").startsWith("e|V1|"));
		assertFalse(upload.params.get("event").contains("V10"));
		assertTrue(upload.params.get("crash").startsWith("x||"));
		assertTrue(upload.params.get("crash").contains("IllegalStateException: boom"));
		assertEquals("", logs.getEventLog());
		assertEquals("", logs.getCrashLog());
	}
}
