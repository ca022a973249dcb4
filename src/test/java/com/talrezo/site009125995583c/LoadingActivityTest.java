package com.talrezo.site009125995583c;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;
import android.webkit.WebView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class LoadingActivityTest extends HttpTestCase {

	private LoadingActivity activity;

	/** Launches the app as its launcher does, against the server stand-in when it knows a newest version. */
	private ActivityController<LoadingActivity> launch(String newestVersion) throws Exception {
		if (newestVersion != null) {
			settings.setProperty("009125995583.version", newestVersion);
			startStandIn();
		}
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		joinAppThreads();
		activity = controller.get();
		return controller;
	}

	private AlertDialog dialog(int title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent assertWebScreenStarted() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return intent;
	}

	@Test
	public void launchOffersUpdateAndSureOpensApkThenWebScreen() throws Exception {
		launch("1.1");
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		click(dialog(R.string.set_checkversion, settings.getProperty("009125995583.msginfo")), AlertDialog.BUTTON_POSITIVE);
		assertWebScreenStarted();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(settings.getProperty("009125995583.apkurl"), view.getDataString());
	}

	@Test
	public void updateCancelGoesOnToWebScreenShowingHomePage() throws Exception {
		launch("1.1");
		click(dialog(R.string.set_checkversion, settings.getProperty("009125995583.msginfo")), AlertDialog.BUTTON_NEGATIVE);
		MainActivity web = Robolectric.buildActivity(MainActivity.class, assertWebScreenStarted()).setup().get();
		joinAppThreads();
		WebView webView = web.findViewById(R.id.webview);
		assertEquals(settings.getProperty("009125995583.homeurl"), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void noUpdateOrServerDownHandsOverAfterTwoSeconds() throws Exception {
		for (String newestVersion : new String[] {"1.0", null}) {
			long start = SystemClock.uptimeMillis();
			launch(newestVersion);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
			assertNull(shadowOf(activity).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertWebScreenStarted();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			stopServer();
		}
	}

	@Test
	public void noNetworkShowsDialogThatSureCloses() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		launch(null);
		AlertDialog dialog = dialog(R.string.info_title, context.getString(R.string.no_net));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resumeAndPauseReportToAnalytics() throws Exception {
		launch(null).pause();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("onResume " + LoadingActivity.class.getName(), logs.get(0).msg);
		assertEquals("onPause " + LoadingActivity.class.getName(), logs.get(1).msg);
	}
}
