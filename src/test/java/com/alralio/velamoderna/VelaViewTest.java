/*
 * Runs VelaView on a TestSurface for three builds and samples screen pixels to tell which frame
 * shows. A frame is recognised by the colour of its drawable's pixel (0, 0), so the tests rely on
 * those colours differing. Each start or tap sleeps 100 ms so the drawing thread has posted
 * frames, and @After destroys the surface.
 */
package com.alralio.velamoderna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The candle drawn on a surface, and the three tap modes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VelaViewTest {
	// A point of the full size candle (bottom of the screen) and one of the "click" prompt.
	private static final int CANDLE_X=160, CANDLE_Y=300, CLICK_X=160, CLICK_Y=40;

	private final Context app=RuntimeEnvironment.getApplication();
	private final TestSurface surface=new TestSurface();
	private VelaView view;

	/** The build installed under paquete, its view on a new surface. */
	private void start(String paquete) throws InterruptedException {
		view=new VelaView(app, VelaUtilPackageTest.installedAs(paquete));
		view.surfaceCreated(surface);
		Thread.sleep(100);
	}

	@After
	public void end() {
		view.surfaceDestroyed(surface);
	}

	private void tap() throws InterruptedException {
		// One ACTION_DOWN at (0, 0), with no ACTION_UP, is expected to switch the mode.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(100);
	}

	private int colourOf(String drawable) {
		int id=app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
		return BitmapFactory.decodeResource(app.getResources(), id).getPixel(0, 0);
	}

	private Set<Integer> coloursOf(String[] frames) {
		Set<Integer> colours=new HashSet<>();
		for (String frame : frames) {
			colours.add(colourOf(frame));
		}
		return colours;
	}

	/** The candle runs through at least three of the given frames, and only those. */
	private void assertRunning(String[] frames) throws InterruptedException {
		Set<Integer> seen=new HashSet<>(surface.colours(CANDLE_X, CANDLE_Y, 400));
		assertTrue(seen.size()>=3);
		assertTrue(coloursOf(frames).containsAll(seen));
	}

	@Test
	public void litCandleRunsThroughItsFramesAndLoops() throws InterruptedException {
		start("com.alralio.veladoble");
		// Used only for the frame name lists, read with the test application's own package.
		VelaUtilPackage settings=new VelaUtilPackage(app);
		// Over 1.3 s every frame of set 1 must appear, and more changes than frames shows the
		// animation wrapped round.
		List<Integer> seen=surface.colours(CANDLE_X, CANDLE_Y, 1300);
		assertEquals(coloursOf(settings.getAnimations1()), new HashSet<>(seen));
		assertTrue("loops", seen.size()>settings.getAnimations1().length);
	}

	@Test
	public void pauseModeTapSwapsLitCandleAndPausedImage() throws InterruptedException {
		start("com.alralio.velamoderna");
		int paused=colourOf("vela_pause");
		// Pause mode opens on vela_pause with the click prompt shown.
		assertEquals(paused, surface.pixel(CANDLE_X, CANDLE_Y));
		assertEquals(colourOf("click"), surface.pixel(CLICK_X, CLICK_Y));

		tap();
		assertRunning(new VelaUtilPackage(app).getAnimations2());
		// Once lit, the prompt area is expected cleared to 0.
		assertEquals(0, surface.pixel(CLICK_X, CLICK_Y));

		tap();
		// Tapped again, the paused image alone shows for 300 ms, still without the prompt.
		assertEquals(List.of(paused), surface.colours(CANDLE_X, CANDLE_Y, 300));
		assertEquals(0, surface.pixel(CLICK_X, CLICK_Y));
	}

	@Test
	public void promptModeTapLightsTheCandleAndNextTapStopsIt() throws InterruptedException {
		start("com.alralio.vela");
		int click=colourOf("click");
		// Prompt mode opens stopped on vela_1, so the pixel keeps one colour.
		assertEquals("stopped", List.of(colourOf("vela_1")), surface.colours(CANDLE_X, CANDLE_Y, 300));
		assertEquals(click, surface.pixel(CLICK_X, CLICK_Y));

		tap();
		assertRunning(new VelaUtilPackage(app).getAnimations1());
		assertEquals(0, surface.pixel(CLICK_X, CLICK_Y));

		tap();
		// The second tap stops on whatever frame was reached, so one colour remains, and the
		// prompt returns.
		assertEquals(1, surface.colours(CANDLE_X, CANDLE_Y, 300).size());
		assertEquals(click, surface.pixel(CLICK_X, CLICK_Y));
	}

	@Test
	public void doubleModeTapSwapsTheTwoCandles() throws InterruptedException {
		start("com.alralio.veladoble");
		VelaUtilPackage settings=new VelaUtilPackage(app);
		// In double mode each tap swaps which set runs, set 2 then set 1.
		tap();
		assertRunning(settings.getAnimations2());
		tap();
		assertRunning(settings.getAnimations1());
	}
}
