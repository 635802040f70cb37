/*
 * Declares an empty public class with no fields or methods.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum;

public class DataBindingTriggerClass {}
