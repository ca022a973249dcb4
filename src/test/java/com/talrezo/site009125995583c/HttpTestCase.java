package com.talrezo.site009125995583c;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import siteserver.SiteServer;

/** Base of the tests that talk HTTP: a server on localhost (the stand-in or the test's own), stopped after each test, and a wait for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class HttpTestCase {

	protected final Context context = RuntimeEnvironment.getApplication();
	protected Properties settings;
	protected HttpServer server;

	@Before
	public void loadSettings() throws IOException {
		settings = SiteServer.load("stubs/site-server.properties");
	}

	protected int purlPort() {
		return Uri.parse(context.getString(R.string.purl)).getPort();
	}

	protected void startStandIn() throws IOException {
		server = SiteServer.start(purlPort(), settings);
	}

	protected void serve(int port, HttpHandler handler) throws IOException {
		server = SiteServer.serve(port, handler);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Joins the threads that the app's own classes started, then runs what they posted to the main looper. */
	protected static void joinAppThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(HttpTestCase.class.getPackage().getName())) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
