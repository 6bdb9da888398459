/*
 * Keeps app settings in one private SharedPreferences file named "histreet", reached through a
 * single lazily created instance. Each setter refuses a key that ResourceUtils.isNullStr flags and
 * returns false without writing. Otherwise it commits at once and returns the commit result.
 * Getters check contains first, so a missing key gives null for strings and sets and false for
 * booleans.
 */
package com.garsavo.histreet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsavo.histreet.app.HiStreetApplication;

import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {
	private SharedPreferences prefs;

	private PreferenceStore() {
		initPreferences();
	}

	/**
	 * The first getInstance call needs HiStreetApplication.getApp() to already return the
	 * application, because this runs inside the holder's class initialisation.
	 */
	private void initPreferences() {
		prefs = HiStreetApplication.getApp().getSharedPreferences("histreet",
				Context.MODE_PRIVATE);
	}

	/**
	 * INSTANCE is built when getInstance first touches this holder, and JVM class initialisation
	 * makes that happen once, with no locking here.
	 */
	private static class InstanceHolder {
		private static final PreferenceStore INSTANCE = new PreferenceStore();
	}

	public static PreferenceStore getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public boolean setString(String key, String value) {
		// A string value flagged by isNullStr is refused too, so an empty string cannot be stored
		// this way. Use removeKey to drop a value.
		if (ResourceUtils.isNullStr(key) || ResourceUtils.isNullStr(value))
			return false;
		else
			return prefs.edit().putString(key, value).commit();
	}
	
	public boolean setSetString(String key, Set<String> value){
        if (ResourceUtils.isNullStr(key) || value == null)
            return false;
        else
            return prefs.edit().putStringSet(key, value).commit();
	    
	}
	
	public Set<String> getSetString(String key){
        Set<String> value = null;
        if (!ResourceUtils.isNullStr(key) && prefs.contains(key)) {
            value = prefs.getStringSet(key, new HashSet<String>());
        }
        return value;
	    
	}

	public boolean setBoolean(String key, boolean value) {
		if (ResourceUtils.isNullStr(key))
			return false;
		else
			return prefs.edit().putBoolean(key, value).commit();
	}
	
	public boolean getBoolean(String key) {
		boolean result = false;
		if (!ResourceUtils.isNullStr(key) && prefs.contains(key)) {
			result = prefs.getBoolean(key, false);
		}
		return result;
	}

	public String getString(String key) {
		String result = null;
		if (!ResourceUtils.isNullStr(key) && prefs.contains(key)) {
			result = prefs.getString(key, null);
		}
		return result;
	}
	
	public boolean removeKey(String key){
		if(!ResourceUtils.isNullStr(key) &&  prefs.contains(key)){
			return prefs.edit().remove(key).commit();
		}
		return false;
	}

	/**
	 * Deletes every key in the "histreet" file, not only keys written through this class.
	 */
	public boolean clear(){
		if(prefs!= null){
			return prefs.edit().clear().commit();
		}
		return false;
	}

}
