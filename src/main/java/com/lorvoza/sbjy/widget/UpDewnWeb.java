/*
 * WebView with only the two-argument constructor that XML layout inflation calls, adding no
 * behaviour.
 */
package com.lorvoza.sbjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

//布局中使用的WebView
public class UpDewnWeb extends WebView {

    public UpDewnWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
