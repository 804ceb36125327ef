/*
 * An AppCompatImageView that, in each of its three constructors, marks itself clickable and passes
 * itself to MyUtils.addClickEffect, so views built from XML or from code get the same setup.
 */
package com.ralsaza.umbrella.Utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ClickableImageView extends AppCompatImageView{
    public ClickableImageView(Context context) {
        super(context);
        this.setClickable(true);
        MyUtils.addClickEffect(this);

    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
        MyUtils.addClickEffect(this);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setClickable(true);
        MyUtils.addClickEffect(this);
    }

}
