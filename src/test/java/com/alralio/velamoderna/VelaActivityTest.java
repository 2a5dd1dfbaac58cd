/*
 * Starts VelaActivity under Robolectric with native graphics, checking the window, the banner, the
 * interstitial and the drawing thread through the lifecycle. @Before runs AdsServer on a free port
 * answering from stubs/adsserver/ads.properties and points the app at it with the
 * gameutils.adsServer property. The lookup is answered on another thread, so idleUntil sleeps and
 * idles the main looper until the expected ad appears; the test creates and destroys the
 * TestSurface itself, as the system would.
 */
package com.alralio.velamoderna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import adsserver.AdsServer;

/**
 * The app started as its host starts it, with the ads server stand-in up; the
 * surface callbacks are the host's part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VelaActivityTest {
	private HttpServer server;
	private ActivityController<VelaActivity> controller;

	@Before
	public void startAdsServer() throws Exception {
		server=AdsServer.start(0, "stubs/adsserver/ads.properties");
		System.setProperty("gameutils.adsServer", "http://127.0.0.1:"+server.getAddress().getPort());
		controller=Robolectric.buildActivity(VelaActivity.class).setup();
	}

	@After
	public void stopAdsServer() {
		System.clearProperty("gameutils.adsServer");
		server.stop(0);
	}

	private RelativeLayout layout() {
		ViewGroup content=controller.get().findViewById(android.R.id.content);
		return (RelativeLayout) content.getChildAt(0);
	}

	/** Runs the main looper until the lookup's thread has handed on its ad, at most 5 s. */
	private static void idleUntil(BooleanSupplier adShown) throws InterruptedException {
		// Polls every 10 ms up to 500 times and returns quietly on timeout, leaving the next
		// assertion to fail.
		for (int i=0; i<500 && !adShown.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void opensFullScreenWithTheCandleAndTheBanner() throws InterruptedException {
		Window window=controller.get().getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout layout=layout();
		assertTrue(layout.getChildAt(0) instanceof VelaView);
		// The banner is expected as the second child, after the view, once the lookup is handled.
		idleUntil(() -> layout.getChildCount()>1);
		AdView banner=(AdView) layout.getChildAt(1);
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_MODERNA, banner.getText().toString());
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	/** The window is up before the lookup is answered; the interstitial that it names then shows. */
	@Test
	public void opensBeforeTheLookupIsAnsweredThenShowsTheInterstitial() throws Exception {
		CountDownLatch windowUp=new CountDownLatch(1);
		AtomicBoolean answeredFirst=new AtomicBoolean();
		// This server holds its answer until setup has returned, or for 10 s, and records whether
		// it gave up waiting, which would mean setup blocked on the lookup.
		HttpServer slow=HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try {
				answeredFirst.set(!windowUp.await(10, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] body="{\"data\":[\"VelaActivity:interstitial,\"]}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		slow.start();
		try {
			// Overrides the address set in @Before; that server is still stopped in @After.
			System.setProperty("gameutils.adsServer", "http://127.0.0.1:"+slow.getAddress().getPort());
			Robolectric.buildActivity(VelaActivity.class).setup();
			windowUp.countDown();
			idleUntil(() -> ShadowToast.getTextOfLatestToast()!=null);
			assertFalse("the window waited for the lookup", answeredFirst.get());
			assertEquals("Interstitial "+ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL_MODERNA, ShadowToast.getTextOfLatestToast());
		} finally {
			slow.stop(0);
		}
	}

	@Test
	public void pauseStopsTheDrawingAndComingBackDrawsAgain() throws InterruptedException {
		VelaView view=(VelaView) layout().getChildAt(0);
		TestSurface surface=new TestSurface();
		view.surfaceCreated(surface);
		try {
			Thread.sleep(100);
			// Pixel (160, 300) is on the candle; every lock clears the buffer to 0, so a nonzero
			// value means a frame with the candle was posted.
			assertNotEquals("drawing", 0, surface.pixel(160, 300));

			controller.pause();
			// Kept so the test can check, after surfaceDestroyed, that this thread has ended.
			VelaThread thread=view.getThread();
			Thread.sleep(100);
			// A paused thread still posts cleared buffers, so the screen is expected to read 0.
			assertEquals("nothing drawn while paused", 0, surface.pixel(160, 300));
			controller.resume();
			Thread.sleep(100);
			assertNotEquals("drawing again on resume", 0, surface.pixel(160, 300));
			controller.pause();
			view.surfaceDestroyed(surface);
			assertFalse(thread.isAlive());

			controller.stop();
			// After onStop the view is expected to drop its thread, and a new surface after
			// restart to draw again.
			assertNull(view.getThread());
			controller.restart().resume().pause().resume();
			surface=new TestSurface();
			view.surfaceCreated(surface);
			Thread.sleep(100);
			assertNotEquals("a new surface draws", 0, surface.pixel(160, 300));
		} finally {
			view.surfaceDestroyed(surface);
		}
	}
}
