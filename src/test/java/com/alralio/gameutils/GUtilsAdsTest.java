/*
 * Tests the remote ad lookup, banner placement, interstitial handling and shared variables under
 * Robolectric against a real local HTTP server. Each test starts AdsServer on a free port with a
 * temp properties file, then points the code at it through the gameutils.adsServer system
 * property; @After clears the property, stops the server and deletes the file. Ad loads finish on
 * the main looper, so tests idle it before checking the toast that InterstitialAd.show puts up.
 */
package com.alralio.gameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import adsserver.AdsServer;

/** The remote lookup against the ads server stand-in, the banner, the interstitials, the shared variables. */
@RunWith(RobolectricTestRunner.class)
public class GUtilsAdsTest {
	private HttpServer server;
	private File data;
	private Activity activity;
	private GUtilsAdsRemote remote;

	@Before
	public void startAdsServer() throws Exception {
		data=File.createTempFile("ads", ".properties");
		// Port 0 lets the system pick a free port, which is read back from the server address on
		// the next line.
		server=AdsServer.start(0, data.getPath());
		System.setProperty("gameutils.adsServer", "http://127.0.0.1:"+server.getAddress().getPort());
		activity=Robolectric.buildActivity(Activity.class).setup().get();
		remote=new GUtilsAdsRemote(activity);
	}

	@After
	public void stopAdsServer() {
		System.clearProperty("gameutils.adsServer");
		server.stop(0);
		data.delete();
	}

	/** What the server answers for this app's package. */
	private void serve(String entries) throws Exception {
		Files.writeString(data.toPath(), activity.getPackageName()+"="+entries+"\n");
	}

	@Test
	public void lookupFindsTheTypeOfTheActivity() throws Exception {
		serve("news:banner,menu:interstitial,news:interstitial");
		// Both news entries match activities.news, and the test expects the later one,
		// interstitial; a name with no entry gets banner.
		assertEquals("last match wins, prefix dropped", "interstitial", remote.getPubli("activities.news"));
		assertEquals("banner", remote.getPubli("other"));
		GUtilsSharedVariables shared=new GUtilsSharedVariables(activity, activity.getPackageName());
		// The lookup is expected to cache the raw answer, each entry followed by a comma, together
		// with a time of the last lookup, in the package's shared preferences.
		assertEquals("news:banner,menu:interstitial,news:interstitial,", shared.getVariable("datosAds"));
		assertNotEquals("", shared.getVariable("fechaUltimaVezAds"));
	}

	@Test
	public void lookupWithTheServerDownGivesBanner() throws Exception {
		serve("menu:interstitial");
		// Stopping the server first makes the request fail: loadData is expected to give an empty
		// string, and any name then gets banner.
		server.stop(0);
		assertEquals("", remote.loadData());
		assertEquals("banner", remote.getPubli("menu"));
	}

	@Test
	public void bannerIsPlacedInEitherLayout() throws Exception {
		RelativeLayout relative=new RelativeLayout(activity);
		remote.checkPubli(relative, "banner-id", "interstitial-id", AdSize.BANNER);
		AdView banner=(AdView) relative.getChildAt(0);
		assertEquals("banner-id", banner.getText().toString());
		// In a RelativeLayout the banner is expected pinned to the parent's bottom; in a
		// LinearLayout it wraps its content and is bottom-centred by gravity.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		LinearLayout linear=new LinearLayout(activity);
		remote.checkPubli(linear, "banner-id-2", "interstitial-id", AdSize.BANNER);
		banner=(AdView) linear.getChildAt(0);
		assertEquals("banner-id-2", banner.getText().toString());
		assertEquals(LayoutParams.WRAP_CONTENT, banner.getLayoutParams().width);
		assertEquals(LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
		assertEquals(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, ((LinearLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}

	@Test
	public void interstitialIsLoadedAndShown() throws Exception {
		// The entry names this activity by its local class name, which is what checkPubli is
		// expected to match.
		serve(activity.getLocalClassName()+":interstitial");
		LinearLayout linear=new LinearLayout(activity);
		remote.checkPubli(linear, "banner-id", "interstitial-id", AdSize.BANNER);
		// Idling runs the posted load; then the interstitial is expected shown and no banner
		// added.
		ShadowLooper.idleMainLooper();
		assertEquals(0, linear.getChildCount());
		assertEquals("Interstitial interstitial-id", ShadowToast.getTextOfLatestToast());

		remote.doAdInterstitial(linear, "other-id");
		ShadowLooper.idleMainLooper();
		assertEquals("Interstitial other-id", ShadowToast.getTextOfLatestToast());
		// With toasts reset, the next toast can come only from doInterstitial, showing again the
		// ad loaded last, other-id.
		ShadowToast.reset();
		remote.doInterstitial();
		ShadowLooper.idleMainLooper();
		assertEquals("Interstitial other-id", ShadowToast.getTextOfLatestToast());
	}

	/** True when the call loaded an interstitial (its load is pending on the main looper). */
	private boolean loads(GUtilsAdsAdmob admob, GUtilsSharedVariables shared) {
		// Idles first so only work posted by the call below is pending; loadAd posts its
		// completion, so a busy looper afterwards means a load began.
		ShadowLooper.idleMainLooper();
		admob.doAdInterstitial(shared, "interstitial-id");
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	@Test
	public void clickedInterstitialLoadsEveryThirdTime() {
		GUtilsAdsAdmob admob=new GUtilsAdsAdmob(activity, new LinearLayout(activity));
		GUtilsSharedVariables shared=new GUtilsSharedVariables(activity, activity.getPackageName());
		shared.setVariableBoolean("interstitialClickado", true);
		// With interstitialClickado set, the test expects two calls that load nothing and count
		// interstitialVecesSinSalir up to 2, then a third that loads and shows the ad and resets
		// the count to 0 and the flag to false.
		assertFalse(loads(admob, shared));
		assertFalse(loads(admob, shared));
		assertEquals(2, shared.getVariableInt("interstitialVecesSinSalir"));
		assertTrue(loads(admob, shared));
		ShadowLooper.idleMainLooper();
		assertEquals("shown once loaded", "Interstitial interstitial-id", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shared.getVariableInt("interstitialVecesSinSalir"));
		assertFalse(shared.getVariableBoolean("interstitialClickado"));

		assertTrue("flag unset: every call", loads(admob, shared));
		assertTrue(loads(admob, shared));
	}

	@Test
	public void sharedVariablesAreReadBackByANewInstance() {
		GUtilsSharedVariables shared=new GUtilsSharedVariables(activity, "com.alralio.test");
		shared.setVariable("texto", "hola");
		shared.setVariableInt("numero", 7);
		shared.setVariableBoolean("marca", true);
		GUtilsSharedVariables again=new GUtilsSharedVariables(activity, "com.alralio.test");
		assertEquals("hola", again.getVariable("texto"));
		assertEquals(7, again.getVariableInt("numero"));
		assertTrue(again.getVariableBoolean("marca"));
		assertEquals(0, again.getVariableInt("nunca"));
		assertFalse(new GUtilsSharedVariables(activity, "com.alralio.otro").getVariableBoolean("marca"));
	}
}
