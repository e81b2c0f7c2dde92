/* Stand-in for FlycoAnimation's ZoomInEnter (no registry serves it): zooms a dialog's view in from half size. */
package com.flyco.animation.ZoomEnter;

import android.view.View;

public class ZoomInEnter {

    public void start(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200);
    }
}
