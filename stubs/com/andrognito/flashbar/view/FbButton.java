// Stand-in for Flashbar's FbButton (com.andrognito.flashbar): a flat text action button.
package com.andrognito.flashbar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FbButton extends AppCompatTextView {
    public FbButton(Context context) {
        super(context);
    }

    public FbButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
