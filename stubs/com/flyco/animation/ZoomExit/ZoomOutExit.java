/* Stand-in for FlycoAnimation's ZoomOutExit (no registry serves it): zooms a dialog's view out, then runs end. */
package com.flyco.animation.ZoomExit;

import android.view.View;

public class ZoomOutExit {

    public void start(View view, Runnable end) {
        view.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(200).withEndAction(end);
    }
}
