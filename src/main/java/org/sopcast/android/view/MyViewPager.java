/*
 * ViewPager subclass adding only the context-and-attributes constructor that inflation from layout
 * XML calls.
 */
package org.sopcast.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The app's pager. */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
