// Stand-in for the map search SDK's latitude/longitude point, which no registry serves here.
package com.map.api.services.geo;

public class GeoPoint {

    private final double latitude;

    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
