/*
 * Fetches from an ads server the list that maps activity names to an ad type, and uses it to
 * choose between a banner and an interstitial. The checkPubli overloads store the ad ids, wrap the
 * given layout in a GUtilsAdsAdmob and start its choice. That object calls getPubli on a fresh
 * instance, which downloads the list, saves it and the current date in shared variables, and
 * returns the type. The download runs synchronously on the calling thread.
 */
package com.alralio.gameutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/*Esta clase consulta en remoto que tipo de publi toca mostrar en cada activity*/
@TargetApi(Build.VERSION_CODES.FROYO)
public class GUtilsAdsRemote {

	private Activity activity;
	private AndroidHttpClient client;
	private String paquete;
	private GUtilsSharedVariables sharedVariables;
	private String datos;
	private GUtilsAdsAdmob utilsAdmob;
	private String idAd;
	private String idAdInterstitial;
	private AdSize bannerSize;



	/**
	 * Shared variables are keyed by the package name, so each app keeps its own stored list and
	 * date.
	 */
	public GUtilsAdsRemote(Activity activity) {
		this.activity=activity;
		this.paquete=activity.getPackageName();
		Context context=activity.getApplicationContext();
		this.sharedVariables=new GUtilsSharedVariables(context,paquete);
	}
	
	public void checkPubli(LinearLayout linearLayout, String idAd, String idAdInterstitial, AdSize bannerSize) {
		this.idAd=idAd;
		this.idAdInterstitial=idAdInterstitial;
		this.bannerSize=bannerSize;
		utilsAdmob=new GUtilsAdsAdmob(activity, linearLayout);
		utilsAdmob.doAdsVariable(idAd,idAdInterstitial, bannerSize, Gravity.BOTTOM);		
		
	}

	
	public void doAdInterstitial(LinearLayout linearLayout, String idAdInterstitial) {
		this.idAdInterstitial=idAdInterstitial;
		utilsAdmob=new GUtilsAdsAdmob(activity, linearLayout);
		utilsAdmob.doAdInterstitial(idAdInterstitial);		
	}
	
	public void checkPubli(RelativeLayout relativeLayout, String idAd, String idAdInterstitial, AdSize bannerSize) {
		this.idAd=idAd;
		this.idAdInterstitial=idAdInterstitial;
		this.bannerSize=bannerSize;
		utilsAdmob=new GUtilsAdsAdmob(activity, relativeLayout);
		utilsAdmob.doAdsVariable(idAd,idAdInterstitial, bannerSize, Gravity.BOTTOM);		
		
	}

	

	/**
	 * Needs checkPubli or doAdInterstitial to have run first, because utilsAdmob is only assigned
	 * there.
	 */
	public void doInterstitial() {
		utilsAdmob.doAdInterstitial(idAdInterstitial);	
	}

	public String getPubli(String activityName) {
		// getLocalClassName may carry a sub-package prefix. Removing "activities." lets
		// "activities.MenuActivity" match a server entry named "MenuActivity".
		String activityFinal=activityName.replace("activities.", "");
		   // Obtener la fecha de la ultima vez
		sharedVariables.getVariable("fechaUltimaVezAds");
		
		Calendar c1 = Calendar.getInstance(); 
		String dia = Integer.toString(c1.get(Calendar.DATE)); 
		String mes = Integer.toString(c1.get(Calendar.MONTH)); 
		String annio = Integer.toString(c1.get(Calendar.YEAR)); 
		// Calendar.MONTH is zero-based and the parts are joined without separators, so day 5 of
		// month index 2 gives "52" followed by the year.
		String fechaActual=dia+mes+annio;
		
		sharedVariables.setVariable("fechaUltimaVezAds", fechaActual);
		
		datos=loadData(); /*EN datos tendremos la lista de activities por comas: news:banner,menu:banner*/
		
		
		sharedVariables.setVariable("datosAds", datos);
		
		// Each comma-separated entry has the form name:type. Entries without a colon are skipped,
		// and a later entry for the same name overrides an earlier one. With no match, including
		// when loading failed and datos is empty, the type stays "banner". Example:
		// "news:banner,VelaActivity:interstitial" for VelaActivity yields "interstitial".
		String[] a_datos=datos.split(",");
		String type="banner";
		for (int i=0;i<a_datos.length;i++) {
			String[] tmp=a_datos[i].split(":");
			Log.d("ADSOSCAR", "Es "+a_datos[i]);
			if (tmp.length > 1 && tmp[0].equals(activityFinal)) {
				type=tmp[1];
			}
		}

		
		return type;
				
	}
	public String loadData()  {
		client = AndroidHttpClient.newInstance("Android");
		String data_final="";
		// The setting "gameutils.adsServer" points the lookup at another server.
		String url = System.getProperty("gameutils.adsServer", "http://ads.example")+"/android/adsFinal.php?paquete="+paquete;
		HttpGet request = new HttpGet(url);
		Log.d("ADSOSCAR", "Llamo a la url "+url);
		String s_json=null;
		try {
			HttpResponse response = client.execute(request);

			// A non-200 body is also parsed as JSON below, so an error response that still carries
			// a data array is used.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// si la respuesta fue correcta se lee para seguir trabajando con el resultado
				String result = "";
				BufferedReader reader  = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		        String l;
		        while((l=reader.readLine())!=null) {
		            result+=l+"\n";
		        }
		        s_json=result;
		        reader.close();

			} else {
				// si no fue correcto, se lee el cuerpo de la respuesta de error
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				response.getEntity().writeTo(ostream);

				s_json= ostream.toString();
			}

					JSONObject json_data = new JSONObject(s_json);
					JSONArray data=json_data.getJSONArray("data");
					for (int i=0;i<data.length();i++)
					{
						// Array elements are joined with no separator, so ["a:banner,",
						// "b:interstitial"] becomes "a:banner,b:interstitial".
						data_final+=data.getString(i);
					}
	
		} catch (Exception e){
			// Any failure (network, a body that is not JSON, a missing data key) is only logged.
			// The method then returns what was built so far, usually the empty string.
			Log.d("ADSOSCAR", "Error al cargar json de versiones: "+url+" "+e.getMessage());
			client.close();
		}
		client.close();
		return data_final;
	}
}
