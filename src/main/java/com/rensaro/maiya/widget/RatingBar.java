/*
 * setStar passes a whole number of stars to setRating; the only constructor is the one XML
 * inflation uses.
 */
package com.rensaro.maiya.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 星级（训练动作的难度）：整数颗星
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(int star) {
        setRating(star);
    }
}
