/*
 * Stores the last known coordinates and city name in PreferenceStore behind a lazily created
 * singleton, so the values outlive the process. The getters always read from preferences, not from
 * the cached field.
 */
package com.garsavo.histreet.utils;

public class LocationCityStore {
	private static volatile LocationCityStore instance;

	private String cityName;

	private LocationCityStore() {
	}

	public static LocationCityStore getInstance() {
		if( null == instance ) {
			synchronized( LocationCityStore.class ) {
				if( null == instance ) {
					instance = new LocationCityStore();
				}
			}
		}
		return instance;
	}

	/**
	 * store the user's longitude and latitude.
	 *
	 * @param longitude
	 * @param latitude
	 */
	public void setLongitudeLatitude(double longitude, double latitude) {
		// For 121.5 and 31.2 the stored value is "121.5,31.2", using Java's default
		// double-to-string form.
		String longitudeLatitude = String.valueOf( longitude ) + "," + String.valueOf( latitude );
		PreferenceStore.getInstance().setString( "location", longitudeLatitude );
	}

	// returns the stored "longitude,latitude" string.
	public String getLongitudeLatitude() {
		return PreferenceStore.getInstance().getString( "location" );
	}

	public String getCityName() {
		return PreferenceStore.getInstance().getString( "cityName" );
	}

	public void setCityName( String cityName ) {
		// A null name leaves the stored value unchanged, but the cached field still becomes null.
		if( null != cityName ) {
			PreferenceStore.getInstance().setString( "cityName", cityName );
		}
		this.cityName = cityName;
	}
}
