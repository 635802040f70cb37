/*
 * One callback that passes an onlineAvailability flag to the implementer.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

public interface IOnUpdateDrawerItems {
    void onUpdateDrawerItem(boolean onlineAvailability);
}
