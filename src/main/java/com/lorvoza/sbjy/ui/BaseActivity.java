/*
 * Shared parent for the app's screens. mActivity stays null until super.onCreate has run, so
 * subclasses must call it first. Both showToast overloads end in one short toast shown on this
 * activity.
 */
package com.lorvoza.sbjy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.widget.Toast;

//所有页面的基类
public class BaseActivity extends Activity {

    //当前页面，作为对话框等的上下文
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int messageResId) {
        showToast(getString(messageResId));
    }
}
