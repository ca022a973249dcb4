package com.talrezo.site009125995583c;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import siteserver.SiteServer;

public class NetManagerTest extends HttpTestCase {

	private String body;

	@Test
	public void checkVersionDropsBomAndRejectsBadJson() throws Exception {
		serve(purlPort(), exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			SiteServer.reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
		});
		body = "\uFEFF{\"msgstatus\":1,\"msginfo\":\"bom\"}";
		assertTrue(NetManager.checkVersion(context));
		assertEquals("bom", NetManager.msginfo);
		body = "<html>busy</html>";
		assertFalse(NetManager.checkVersion(context));
	}

	@Test
	public void getHomeUrlSetsHomeFieldsOrGivesNull() throws Exception {
		startStandIn();
		assertEquals(settings.getProperty("009125995583.homeurl"), NetManager.getHomeUrl(context));
		assertEquals(1, NetManager.homestatus);
		assertEquals(settings.getProperty("009125995583.homeinfo"), NetManager.homeinfo);
		assertEquals(settings.getProperty("009125995583.homeurl"), NetManager.homeurl);
		settings.remove("009125995583.homeurl");
		assertNull(NetManager.getHomeUrl(context));
	}

	@Test
	public void convertUrlGivesServersAddressOrNull() throws Exception {
		startStandIn();
		assertEquals(settings.getProperty("modifyurl.to") + "example.org/a?b=c d", NetManager.convertURL(context, "http://example.org/a?b=c d"));
		stopServer();
		assertNull(NetManager.convertURL(context, "http://example.org/"));
	}
}
