/*
 * Holds one SharedPreferences file named after the package, opened in private mode, with one
 * editor created alongside it. init builds the static instance only on its first call, so the
 * Context passed first is the one used.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

	public static SharedPreferencesManager instance;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	public SharedPreferencesManager(Context context) {
		String packageName = context.getPackageName();
		DebugLog.logDebug("Preference:" + packageName);
		pref = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		editor = pref.edit();
		
	}

	public static void init(Context context) {
		if (instance == null) {
		    instance = new SharedPreferencesManager(context);
		}
	}
}
