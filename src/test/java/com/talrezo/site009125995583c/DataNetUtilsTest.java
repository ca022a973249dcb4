package com.talrezo.site009125995583c;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import siteserver.SiteServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class DataNetUtilsTest extends HttpTestCase {

	private final List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("url", "http://a.b/c d"));
	private final byte[] png = DataNetUtils.getIOFromBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
	private String base;

	@Before
	public void startServer() throws Exception {
		serve(0, exchange -> {
			switch (exchange.getRequestURI().getPath()) {
			case "/json":
				SiteServer.reply(exchange, 200, "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
				break;
			case "/form":
				exchange.getResponseHeaders().add("Set-Cookie", "session=s1");
				SiteServer.reply(exchange, 200, exchange.getRequestBody().readAllBytes());
				break;
			case "/png":
				SiteServer.reply(exchange, 200, png);
				break;
			case "/moved":
				exchange.getResponseHeaders().add("Location", "/json");
				SiteServer.reply(exchange, 302, new byte[0]);
				break;
			default:
				SiteServer.reply(exchange, 404, new byte[0]);
			}
		});
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@Test
	public void postSendsFormThroughFreshOrCallersClient() throws Exception {
		assertNull(DataNetUtils.getJsonDataFromServerByPost(base + "/missing", form));
		DefaultHttpClient client = new DefaultHttpClient();
		assertEquals("url=http%3A%2F%2Fa.b%2Fc+d", DataNetUtils.getJsonDataFromServerByPost(client, base + "/form", form));
		assertNull(DataNetUtils.getJsonDataFromServerByPost(client, base + "/missing", form));
		assertTrue(DataNetUtils.readCookieString(client).startsWith("session=s1; Domain=localhost;"));
	}

	@Test
	public void setCookieIsReadBack() {
		DefaultHttpClient client = new DefaultHttpClient();
		assertEquals("", DataNetUtils.readCookieString(client));
		DataNetUtils.setCookie(client, "user", "u1");
		assertEquals("user=u1; Domain=null;Path=null;", DataNetUtils.readCookieString(client));
	}

	@Test
	public void bitmapsTravelAsPngBytes() throws Exception {
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		for (Bitmap bitmap : new Bitmap[] {DataNetUtils.getBitmapFromIO(png), DataNetUtils.getImageDataFromServerByGet(base + "/png")}) {
			assertEquals(3, bitmap.getWidth());
			assertEquals(2, bitmap.getHeight());
		}
		assertNull(DataNetUtils.getIOFromBitmap(null));
		assertNull(DataNetUtils.getBitmapFromIO(null));
	}

	@Test
	public void isRedirectionForMovedOrFailedRequests() {
		assertTrue(DataNetUtils.isRedirection(base + "/moved"));
		assertFalse(DataNetUtils.isRedirection(base + "/json"));
		assertTrue(DataNetUtils.isRedirection("http://localhost:1/"));
	}

	@Test
	public void networkStateIsWifiWhenOnlyWifiIsConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(DataNetUtils.WIFI, DataNetUtils.getNetworkState(context));
	}

	@Test
	public void deviceResolutionAndMacAddress() {
		assertEquals("320*470", DataNetUtils.getResolution(Robolectric.setupActivity(Activity.class)));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:11:22:33:44:55", DataNetUtils.getLocalMacAddress(context));
	}

	@Test
	public void urlHelpers() {
		assertEquals("?", DataNetUtils.getSymbol("http://a.b/c"));
		assertEquals("&", DataNetUtils.getSymbol("http://a.b/c?d=1"));
		assertTrue(DataNetUtils.getHttp("http://a.b/"));
		assertFalse(DataNetUtils.getHttp("https://a.b/"));
	}
}
