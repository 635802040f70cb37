/*
 * Accepts an edit to a numeric text field only when the whole text it would produce parses as an
 * int within the two bounds, and otherwise drops the edit.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        try {
            // Builds the text the field would hold after the edit: the kept prefix before i2, the
            // inserted slice i..i1, then the kept suffix from i3; typing "5" after "12" gives
            // "125".
            int input = Integer.parseInt(spanned.subSequence(0, i2).toString() + charSequence.subSequence(i, i1).toString() + spanned.subSequence(i3, spanned.length()).toString());
            if(isInRange(min, max, input)){
                return null;
            }
        } catch (NumberFormatException nfe) { }
        // An empty string cancels the edit, which also happens when the result is empty or not a
        // number, so deleting the last digit is refused.
        return "";
    }

    private boolean isInRange(int a, int b, int c){
        // Bounds work in either order, so (10, 1) accepts 1 through 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
