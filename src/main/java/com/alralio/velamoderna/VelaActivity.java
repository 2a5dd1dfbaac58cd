package com.alralio.velamoderna;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.alralio.gameutils.GUtilsAdsRemote;

/**
 * Full screen activity that shows the candle view and the ads.
 */
public class VelaActivity extends Activity {

		private VelaView av;

		private VelaUtilPackage utilPaquete;

	    @Override
	    public void onCreate(Bundle b) {
			super.onCreate(b);

			utilPaquete = new VelaUtilPackage(getApplicationContext());
	
			// requestWindowFeature must be called before setContentView, which is why
			// setContentView comes last.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			av=new VelaView(getApplicationContext(), utilPaquete);
	
			RelativeLayout layout = new RelativeLayout(this);			

			layout.addView(av);

			// checkPubli blocks on the remote lookup, so it runs on its own thread. The banner is
			// then added to this layout later, on the UI thread.
			if (utilPaquete.getShowAd()) {
				GUtilsAdsRemote adsRemote=new GUtilsAdsRemote(this);
				new Thread(new Runnable() {
					public void run() {
						adsRemote.checkPubli(layout, utilPaquete.getIdAd(), utilPaquete.getIdAdInterstitial(), AdSize.BANNER);
					}
				}).start();
			}
			setContentView(layout);
			
		}


		@Override
		protected void onStop(){
			super.onStop();
			// doGarbage releases the sprites and clears the initialized flag, so onRestart and
			// onResume reload them.
			av.doGarbage();
			System.gc();
		}
		
		@Override
		public void onRestart(){
			super.onRestart();
			av.initialize(getApplicationContext());
		}
	
		/**
		 * { @inheritDoc }
		 */
		@Override
		public void onResume() {
			super.onResume();
			av.initialize(getApplicationContext());
			// After a pause that kept the surface (no stop), its thread draws again.
			if (av.getThread()!=null) {
				av.getThread().setState(4);
			}
		}
	
		/**
		*
		* { @inheritDoc }
		* When pause, you should stop the thread.The best place
		* to do that is in the onPause() method.
		* Otherwise the animation continues even when out of focus and this
		* increase your battery consumption
		*
		*/
		@Override
		protected void onPause() {
			super.onPause();
			Log.d("","Entro en onPause");
			// Pausing the thread stops the animation while the activity is out of focus. Before
			// the surface exists there is no thread yet.
			if (av.getThread()!=null) {
				av.getThread().pause();
			}
	
		}
	
	}
