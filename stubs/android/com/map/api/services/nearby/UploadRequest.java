// Stand-in for the map search SDK's nearby upload info, which no registry serves here: the type,
// location and user id of one upload.
package com.map.api.services.nearby;

import com.map.api.services.geo.GeoPoint;

public class UploadRequest {

    private int type;

    private GeoPoint location;

    private String userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
