/*
 * Click callback that passes the View, its position and a fromPage string chosen by the caller.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

import android.view.View;

public interface IOnRecyclerClickListener {
    void onClick(View view, int position, String fromPage);
}
