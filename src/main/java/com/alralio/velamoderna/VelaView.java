package com.alralio.velamoderna;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alralio.gameutils.Sprites;

/**
*
* The VelaView class is a surface view hosting a view thread
*
*/
public class VelaView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Minimum number of milliseconds between drawn frames.
	 */
	private long mMoveDelay = 5;
	private VelaThread thread;

	private int mCanvasWidth;
	private int mCanvasHeight;

	private Sprites vela_1;
	private Sprites vela_2=null;
	private Sprites vela_pause;
	private Sprites click;

	private long mLastMove;
	private long now;

	private boolean initialized=false;
	
	private VelaUtilPackage utilPaquete; 
	
	
	/**
	* Constructor
	*
	* @param context It's a reference to current context element
	* @param utilPaquete Package dependent settings of the app
	* @see Context
	*
	*/
	public VelaView(Context context, VelaUtilPackage utilPaquete) {
		super(context,null);
		this.utilPaquete=utilPaquete;
		
		setFocusable(true);
		SurfaceHolder holder=getHolder();
		holder.addCallback(this);
		
		initialize(context);
	}

	/**
	 * Loads and places the sprites, only if they are not loaded yet
	 */
	public void initialize(final Context context) {
		// The constructor, surfaceCreated, onRestart and onResume all call this method. Only the
		// first call after construction or doGarbage loads sprites.
		if (!initialized)  {
			initialized=true;
			// Uses the display size until surfaceChanged supplies the real surface size.
			this.mCanvasWidth=context.getResources().getDisplayMetrics().widthPixels;
			this.mCanvasHeight=context.getResources().getDisplayMetrics().heightPixels;

			click= new Sprites(context, new String[]{"click"},"click", false);
			// Centres horizontally: with a width of 1080 and a 200 px sprite, x = 540 - 100 = 440.
			click.setPositionX(mCanvasWidth/2-click.getWidth()/2);
			click.setPositionY(20);

			vela_1= new Sprites(context);
			vela_1.setStop(true);
			vela_1.setFullSize(true);
			vela_1.setCanvasSize(mCanvasWidth,mCanvasHeight);
			vela_1.loadSprites(utilPaquete.getAnimations(),false);
			vela_1.setDelays(utilPaquete.getDelays());
			// Aligns the candle's bottom edge with the bottom of the canvas.
			vela_1.setPositionY(mCanvasHeight-vela_1.getHeight());

			if (utilPaquete.isDoble()) {
				// In double mode, candle 1 starts lit while candle 2 starts stopped and parked
				// off-screen at x = -1000.
				vela_1.setStop(false);
				vela_2=new Sprites(context);
				vela_2.setStop(true);
				vela_2.setFullSize(true);
				vela_2.setCanvasSize(mCanvasWidth,mCanvasHeight);
				vela_2.setPositionX(-1000);
				vela_2.loadSprites(utilPaquete.getAnimations2(),false);
				vela_2.setDelays(utilPaquete.getDelays2());
				vela_2.setPositionY(mCanvasHeight-vela_2.getHeight());
			}
			
			if (utilPaquete.hasPause()) {
				vela_pause=new Sprites(context);
				vela_pause.setStop(false);
				vela_pause.setFullSize(true);
				vela_pause.setCanvasSize(mCanvasWidth,mCanvasHeight);
				vela_pause.loadSprites(new String[]{"vela_pause"},false);
				vela_pause.setDelays(utilPaquete.getDelays());
				// Positioned using vela_1's height. vela_1 is moved off-screen so that the paused
				// image is shown first.
				vela_pause.setPositionY(mCanvasHeight-vela_1.getHeight());
				vela_1.setPositionX(-1000);
			}
		}
	}

	/**
	 * Clears initialized so the next initialize() reloads the sprites. Setting thread to null
	 * makes surfaceDestroyed skip the join.
	 */
	public void doGarbage(){
		vela_1.doGarbage();
		click.doGarbage();
		initialized=false;
		vela_1=null;
		thread=null;

	}

	/**
	* This method process touch event on screen
	* 
	* @param event MotionEvent instance
	*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_DOWN toggles the candles. Returning true consumes every event, so the rest
		// of the gesture keeps coming to this view.
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			if (this.utilPaquete.hasPause()) {
				click.setPositionX(-1000);
				// In pause mode, exactly one of vela_1 and vela_pause is on screen; the other is
				// parked at -1000.
				if (vela_1.getStop() ) {  // La dejo encendida
					vela_1.setStop(false);
					vela_pause.setPositionX(-1000);
					vela_1.setPositionX(mCanvasWidth/2-vela_1.getWidth()/2);
				} else {       // La apago y muestro la vela en pausa
					vela_1.setPositionX(-1000);
					vela_1.setStop(true);
					vela_pause.setPositionX(mCanvasWidth/2-vela_pause.getWidth()/2);
				}
			} else if (!utilPaquete.isDoble()) {
				if (vela_1.getStop()) {
					vela_1.setStop(false);
					click.setPositionX(-1500);
					click.setStop(true);
				} else {
					vela_1.setStop(true);
					click.setPositionX(mCanvasWidth/2-click.getWidth()/2);
					click.setStop(false);
				}
			} else {
				click.setPositionX(-1000);
				if (vela_1.getStop()) {
					vela_1.setStop(false);
					vela_2.setStop(true);
					vela_2.setPositionX(-1000);
					vela_1.setPositionX(mCanvasWidth/2-vela_2.getWidth()/2);
				} else {
					Log.d("Click y ", "Y esta parada:"+vela_1.getStop());
					vela_1.setPositionX(-1000);
					vela_2.setStop(false);
					vela_1.setStop(true);
					vela_2.setPositionX(mCanvasWidth/2-vela_2.getWidth()/2);					
				}
			}
		} 

		return true;
	}

	/**
	* This method process all of wolds changes such as movements
	* of particles on screen
	*
	* @param canvas A Canvas instance to process over it
	*
	* @see Canvas
	*/
	public void processWorld(Canvas canvas) {

		// Draws only in state 4, which surfaceCreated sets. surfaceDestroyed switches the thread
		// to state 1.
		if (this.thread.getStatus()==4) {

			now=System.currentTimeMillis();

			// With mMoveDelay = 5, a frame is drawn only when more than 5 ms have passed since the
			// previous one.
			if (now-mLastMove > mMoveDelay) {
				mLastMove=now;

				// Draw order decides stacking: the paused image first, then candle 2, then candle
				// 1, with click drawn last on top.
				if (vela_pause!=null) {
					vela_pause.process(canvas);
				}
				if (vela_2!=null) {
					vela_2.process(canvas);
				}
				
				vela_1.process(canvas);
				
				
				click.process(canvas);
				
				try {
					VelaThread.sleep(mMoveDelay-(System.currentTimeMillis()-mLastMove));
				}
				catch (Exception e) {} 
			}	
		}
	}

	/**
	* This method changes the width and height as canvas
	*
	*/
	@Override
	public void surfaceChanged(SurfaceHolder holder,
			int format, int width,int height) {

		mCanvasWidth = width;
		mCanvasHeight = height;
	}
	
	/**
	* This method initialize a thread
	*
	* @see VelaThread
	*/
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is created on every surface creation because a Thread cannot be started
		// twice. Its state is set to 4 before start() so the first pass already draws.
		this.thread=new VelaThread(holder,this);
		this.thread.setState(4);
		this.thread.start();
		initialize(getContext());
	}

	/**
	* Changes the thread to state 1 and waits for it to finish
	*
	*/

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry=true;
		if (this.thread!=null){
			// Setting state 1 lets the thread's loop finish. The join is retried until it
			// completes without being interrupted.
			this.thread.setState(VelaThread.STATE_END);
		}
		while(retry && this.thread!=null) {
			try {
				this.thread.join();
				retry=false;
				this.thread.pause();
			}
			catch(InterruptedException e){}
		}
	}

	/*
	* Getter method for thread instance
	*
	*/
	public VelaThread getThread(){
	      return this.thread;
	}
}
