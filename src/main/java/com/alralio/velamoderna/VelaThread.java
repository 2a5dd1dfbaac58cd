/*
 * Runs VelaView's drawing on its own thread: each pass locks the holder's canvas, lets the view
 * draw a frame and posts it, with no sleep of its own. The loop ends only when another thread sets
 * STATE_END, and state is volatile so the loop sees that change.
 */
package com.alralio.velamoderna;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The drawing loop of VelaView. It runs until the state is 1; VelaView draws only in state 4.
 */
public class VelaThread extends Thread {

	static final int STATE_END=1;
	private static final int STATE_PAUSE=2;

	private final SurfaceHolder holder;
	private final VelaView view;
	private volatile int state;

	public VelaThread(SurfaceHolder holder, VelaView view) {
		this.holder=holder;
		this.view=view;
	}

	public void setState(int state) {
		this.state=state;
	}

	public int getStatus() {
		return state;
	}

	/**
	 * Stops the drawing without ending the loop.
	 */
	public void pause() {
		setState(STATE_PAUSE);
	}

	@Override
	public void run() {
		while (state!=STATE_END) {
			Canvas canvas=holder.lockCanvas();
			// With no surface yet there is no canvas to draw on.
			if (canvas!=null) {
				try {
					view.processWorld(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
