/*
 * Plays a looping animation from named drawables. loadSprites decodes each name into a frame
 * bitmap, and process, called once per drawn frame, advances the index by elapsed wall-clock time
 * and draws the current bitmap at the set position. Scaling to the canvas width happens only
 * inside loadSprites, so setFullSize and setCanvasSize must come first; the four-argument
 * constructor loads at once and so never scales. After doGarbage, process draws nothing until
 * loadSprites runs again.
 */
package com.alralio.gameutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

/**
 * An animated sprite: frames loaded from the app's drawables by name, each shown for its own
 * delay (ms), looping while the sprite is not stopped.
 */
public class Sprites {

	private static final int DEFAULT_DELAY=100;

	private Context context;
	private String name;
	private Bitmap[] frames;
	private int[] delays;
	private int frame=0;
	/**
	 * Time of the last frame change in ms; 0 means never drawn, so the first process starts the
	 * clock instead of advancing.
	 */
	private long lastChange=0;

	private int positionX=0;
	private int positionY=0;
	private boolean stop=false;

	// A full size sprite is scaled to the canvas width, keeping its shape.
	private boolean fullSize=false;
	private int canvasWidth;

	public Sprites(Context context) {
		this.context=context;
	}

	public Sprites(Context context, String[] frames, String name, boolean filter) {
		this(context);
		this.name=name;
		loadSprites(frames, filter);
	}

	/**
	 * Loads the frames. filter smooths the scaling of a full size sprite.
	 */
	public void loadSprites(String[] names, boolean filter) {
		frames=new Bitmap[names.length];
		for (int i=0;i<names.length;i++) {
			int id=context.getResources().getIdentifier(names[i], "drawable", context.getPackageName());
			Log.d("Sprites", "Cargo "+names[i]+" en "+name);
			Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), id);
			if (fullSize) {
				// Keeps the shape: a 200x300 bitmap on a 400 wide canvas becomes 400x600, as
				// 300*400/200; multiplying before dividing keeps the integer result exact where it
				// can.
				bitmap=Bitmap.createScaledBitmap(bitmap, canvasWidth, bitmap.getHeight()*canvasWidth/bitmap.getWidth(), filter);
			}
			frames[i]=bitmap;
		}
		frame=0;
	}

	public void setDelays(int[] delays) {
		this.delays=delays;
	}

	public void setPositionX(int positionX) {
		this.positionX=positionX;
	}

	public void setPositionY(int positionY) {
		this.positionY=positionY;
	}

	public int getWidth() {
		return frames[frame].getWidth();
	}

	public int getHeight() {
		return frames[frame].getHeight();
	}

	public void setStop(boolean stop) {
		this.stop=stop;
	}

	public boolean getStop() {
		return stop;
	}

	public void setFullSize(boolean fullSize) {
		this.fullSize=fullSize;
	}

	public void setCanvasSize(int width, int height) {
		this.canvasWidth=width;
	}

	/**
	 * Frees the bitmaps; loadSprites has to be called again before the next process.
	 */
	public void doGarbage() {
		if (frames!=null) {
			for (Bitmap bitmap : frames) {
				bitmap.recycle();
			}
		}
		frames=null;
	}

	/**
	 * Moves on to the next frame once the current one's delay has passed, unless stopped, and
	 * draws the current frame at the position.
	 */
	public void process(Canvas canvas) {
		if (frames==null) {
			return;
		}
		long now=System.currentTimeMillis();
		// While stopped, the clock is reset on each call, so after setStop(false) the current
		// frame still gets its full delay.
		if (stop || lastChange==0) {
			lastChange=now;
		} else if (now-lastChange>=getDelay()) {
			frame=(frame+1)%frames.length;
			lastChange=now;
		}
		canvas.drawBitmap(frames[frame], positionX, positionY, null);
	}

	private int getDelay() {
		// Delays {50} for three frames give 50, 100 and 100 ms: a frame past the array's end, or
		// any frame when no delays are set, uses DEFAULT_DELAY.
		if (delays!=null && frame<delays.length) {
			return delays[frame];
		}
		return DEFAULT_DELAY;
	}
}
