package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * Request body of IORUMService.makeTransaction; no caller fills it yet.
 */
public class MakeTransaction {
}
