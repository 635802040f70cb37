/*
 * Tracks a user's online and busy flags and the time they were last online as a long.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

public class UserOnlineStatus {

    /**
     * isOnline and isBusy are public fields with no accessors. Only lastOnlineTime has a getter
     * and setter.
     */
    public boolean isOnline;
    public boolean isBusy;
    private long lastOnlineTime;

    public UserOnlineStatus() {
    }

    /**
     * Parameters go in the order isOnline, lastOnlineTime, isBusy, which is not the order the
     * fields are declared in.
     */
    public UserOnlineStatus(boolean isOnline, long lastOnlineTime, boolean isBusy) {
        this.isOnline = isOnline;
        this.lastOnlineTime = lastOnlineTime;
        this.isBusy = isBusy;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }
}
