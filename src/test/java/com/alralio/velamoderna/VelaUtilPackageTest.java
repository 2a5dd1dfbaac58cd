/*
 * Checks that VelaUtilPackage picks each build's name, animations, delays, pause and ad settings
 * from the package name of its context alone. installedAs wraps the test application in a
 * ContextWrapper whose getPackageName returns the given name, so one test run covers every build
 * without installing any.
 */
package com.alralio.velamoderna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings of each build, picked by its package name. */
@RunWith(RobolectricTestRunner.class)
public class VelaUtilPackageTest {

	/** The settings of the app installed under paquete. */
	static VelaUtilPackage installedAs(final String paquete) {
		// Only getPackageName is overridden; every other call reaches the test application.
		return new VelaUtilPackage(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageName() {
				return paquete;
			}
		});
	}

	@Test
	public void eachBuildGetsItsSettings() {
		VelaUtilPackage moderna=installedAs("com.alralio.velamoderna");
		assertEquals("velaModerna", moderna.getAppName());
		// velamoderna is expected to use the second animation set, with one delay per frame.
		assertArrayEquals(moderna.getAnimations2(), moderna.getAnimations());
		assertEquals(moderna.getAnimations().length, moderna.getDelays().length);
		assertTrue(moderna.hasPause());
		assertFalse(moderna.isDoble());
		assertTrue(moderna.getShowAd());
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_MODERNA, moderna.getIdAd());
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL_MODERNA, moderna.getIdAdInterstitial());

		// The plain vela build is expected to use set 1 with its own delays and no pause.
		VelaUtilPackage vela=installedAs("com.alralio.vela");
		assertEquals("vela", vela.getAppName());
		assertArrayEquals(vela.getAnimations1(), vela.getAnimations());
		assertArrayEquals(vela.getDelays1(), vela.getDelays());
		assertFalse(vela.hasPause());
		assertTrue(vela.getShowAd());
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID, vela.getIdAd());
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL, vela.getIdAdInterstitial());

		// The premium build is expected to show no ads and have no pause.
		VelaUtilPackage premium=installedAs("com.alralio.velamodernapremium");
		assertEquals("velaModernaPremium", premium.getAppName());
		assertArrayEquals(premium.getAnimations2(), premium.getAnimations());
		assertTrue(premium.isPremium());
		assertFalse(premium.getShowAd());
		assertFalse(premium.hasPause());

		// The double build is expected to start on set 1 and to have delays for set 2 as well.
		VelaUtilPackage doble=installedAs("com.alralio.veladoble");
		assertEquals("velaDoble", doble.getAppName());
		assertTrue(doble.isDoble());
		assertArrayEquals(doble.getAnimations1(), doble.getAnimations());
		assertEquals(doble.getAnimations2().length, doble.getDelays2().length);
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_DOBLE, doble.getIdAd());
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL_DOBLE, doble.getIdAdInterstitial());

		// An unrecognised package is expected to fall back to the default ad ids, with ads on and
		// no animations (null).
		VelaUtilPackage unknown=installedAs("com.example.other");
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID, unknown.getIdAd());
		assertEquals(ConstantsGeneric.MY_AD_UNIT_ID_INTERSTITIAL, unknown.getIdAdInterstitial());
		assertNull(unknown.getAnimations());
		assertTrue(unknown.getShowAd());
	}
}
