/*
 * Returns the great-circle distance in metres between a numeric position and one given as strings,
 * using the haversine formula on a sphere of radius 6378137 m; for example, 0.001° of latitude
 * gives about 111 m. parseDouble throws on strings it cannot parse.
 */
package com.telnorel.smartcar.tool;

public class DistanceUtils {
	public static double calculateDistance(double currentLat, double currentLng, String lat, String lng) {
		double lat2 = Double.parseDouble(lat);
		double lng2 = Double.parseDouble(lng);
		
		double radLat1 = currentLat * Math.PI / 180.0;
		double radLat2 = lat2 * Math.PI / 180.0;
		double a = radLat1 - radLat2;
		double b = (currentLng *Math.PI / 180.0) - (lng2 * Math.PI /180.0);
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)*Math.pow(Math.sin(b / 2), 2))) *6378137.0;
		System.out.println(distance);
		return distance;
		
	}

}
