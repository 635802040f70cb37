/*
 * Declares one no-argument callback, onLoadMore, for implementers to handle.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

public interface ILoadMore {
    void onLoadMore();
}
