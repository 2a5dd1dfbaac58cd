/*
 * Stores string, int and boolean values by key in one private SharedPreferences file named by
 * paquete, so every instance built with the same name reads the same values. A key never written
 * reads as an empty string, 0 or false; setters save with apply(), which updates memory at once
 * and writes to disk in the background.
 */
package com.alralio.gameutils;

import android.content.Context;
import android.content.SharedPreferences;

/*Variables guardadas en las SharedPreferences del paquete*/
public class GUtilsSharedVariables {

	private final SharedPreferences preferences;

	public GUtilsSharedVariables(Context context, String paquete) {
		this.preferences=context.getSharedPreferences(paquete, Context.MODE_PRIVATE);
	}

	public String getVariable(String name) {
		return preferences.getString(name, "");
	}

	public void setVariable(String name, String value) {
		preferences.edit().putString(name, value).apply();
	}

	public int getVariableInt(String name) {
		return preferences.getInt(name, 0);
	}

	public void setVariableInt(String name, int value) {
		preferences.edit().putInt(name, value).apply();
	}

	public boolean getVariableBoolean(String name) {
		return preferences.getBoolean(name, false);
	}

	public void setVariableBoolean(String name, boolean value) {
		preferences.edit().putBoolean(name, value).apply();
	}
}
