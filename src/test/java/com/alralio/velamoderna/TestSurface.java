/*
 * Fakes the surface holder that the drawing thread writes to. lockCanvas sleeps 16 ms, about 60
 * frames a second, and clears the 320x470 buffer to 0, while unlockCanvasAndPost copies the buffer
 * into screen, which the test thread samples through pixel and colours.
 */
package com.alralio.velamoderna;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a surface: lockCanvas waits for the next frame (as a display does) and hands
 * a cleared buffer; a posted buffer becomes the frame on screen.
 */
class TestSurface extends ShadowSurfaceView.FakeSurfaceHolder {
	private final Bitmap buffer=Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
	private final Canvas canvas=new Canvas(buffer);
	private Bitmap screen=buffer.copy(Bitmap.Config.ARGB_8888, false);

	@Override
	public Canvas lockCanvas() {
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		buffer.eraseColor(0);
		return canvas;
	}

	@Override
	public synchronized void unlockCanvasAndPost(Canvas posted) {
		// Synchronized with pixel so the test thread sees the latest posted copy; copying keeps
		// later drawing into the buffer off the screen until the next post.
		screen=buffer.copy(Bitmap.Config.ARGB_8888, false);
	}

	synchronized int pixel(int x, int y) {
		return screen.getPixel(x, y);
	}

	/** The colours shown at (x, y) during ms milliseconds, each change once. */
	List<Integer> colours(int x, int y, long ms) throws InterruptedException {
		List<Integer> seen=new ArrayList<>();
		for (long end=System.currentTimeMillis()+ms; System.currentTimeMillis()<end; Thread.sleep(10)) {
			int colour=pixel(x, y);
			// Records changes only: readings A, A, B, A give [A, B, A].
			if (seen.isEmpty() || seen.get(seen.size()-1)!=colour) {
				seen.add(colour);
			}
		}
		return seen;
	}
}
