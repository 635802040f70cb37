/*
 * Records a device id, a free-minutes flag and a Firestore FieldValue timestamp. Only the implicit
 * default constructor exists.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

import com.google.firebase.firestore.FieldValue;

public class DeviceInfoModel {
    private String deviceId;
    private boolean freeMinutes;
    /**
     * A FieldValue is a Firestore write sentinel, such as a server timestamp, rather than a
     * readable time. The getter gives back that sentinel, not a date.
     */
    private FieldValue timestamp;

    public boolean isFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(boolean freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public FieldValue getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(FieldValue timestamp) {
        this.timestamp = timestamp;
    }
}
