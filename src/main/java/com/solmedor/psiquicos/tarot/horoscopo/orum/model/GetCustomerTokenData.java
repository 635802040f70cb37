package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

/**
 * Payload of GetCustomerToken; no caller reads it yet.
 */
public class GetCustomerTokenData {
}
