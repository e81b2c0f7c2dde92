/* Stand-in for FlycoDialog's OnBtnClickL (no registry serves it): what one dialog button does. */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
