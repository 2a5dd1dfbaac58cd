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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import adsserver.AdsServer;

/**
 * Jobs 1 and 6: the app started as its host starts it, with the ads server stand-in up; the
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

	@Test
	public void opensFullScreenWithTheCandleAndTheBanner() {
		Window window=controller.get().getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout layout=layout();
		assertTrue(layout.getChildAt(0) instanceof VelaView);
		AdView banner=(AdView) layout.getChildAt(1);
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_MODERNA, banner.getText().toString());
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void pauseStopsTheDrawingAndComingBackDrawsAgain() throws InterruptedException {
		VelaView view=(VelaView) layout().getChildAt(0);
		TestSurface surface=new TestSurface();
		view.surfaceCreated(surface);
		try {
			Thread.sleep(100);
			assertNotEquals("drawing", 0, surface.pixel(160, 300));

			controller.pause();
			VelaThread thread=view.getThread();
			Thread.sleep(100);
			assertEquals("nothing drawn while paused", 0, surface.pixel(160, 300));
			view.surfaceDestroyed(surface);
			assertFalse(thread.isAlive());

			controller.stop();
			assertNull(view.getThread());
			controller.restart().resume();
			surface=new TestSurface();
			view.surfaceCreated(surface);
			Thread.sleep(100);
			assertNotEquals("a new surface draws", 0, surface.pixel(160, 300));
		} finally {
			view.surfaceDestroyed(surface);
		}
	}
}
