/*
 * Success and failure callbacks for loading ratings: success hands over a list of RatingModel,
 * failure a message string.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.listener;

import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;

import java.util.List;

public interface IOnLoadRatingListener {
    void onLoadRatingSuccess(List<RatingModel> ratingList);
    void onLoadRatingFailure(String message);
}
