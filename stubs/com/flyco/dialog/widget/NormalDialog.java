/* Stand-in for FlycoDialog's NormalDialog (no registry serves it): a dialog with a title, a message and buttons. */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {

    /** The title centred above the message. */
    public static final int STYLE_TWO = 1;

    private int contentGravity = Gravity.CENTER;
    private String content, title;
    private int style, btnNum = 2;
    private String[] btnTexts;
    private int[] btnTextColors;
    private ZoomInEnter showAnim;
    private ZoomOutExit dismissAnim;
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog contentGravity(int gravity) {
        contentGravity = gravity;
        return this;
    }

    public NormalDialog content(String text) {
        content = text;
        return this;
    }

    public NormalDialog title(String text) {
        title = text;
        return this;
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog btnNum(int num) {
        btnNum = num;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        btnTexts = texts;
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        btnTextColors = colors;
        return this;
    }

    public NormalDialog showAnim(ZoomInEnter anim) {
        showAnim = anim;
        return this;
    }

    public NormalDialog dismissAnim(ZoomOutExit anim) {
        dismissAnim = anim;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = text(title, Color.BLACK, style == STYLE_TWO ? Gravity.CENTER : Gravity.LEFT);
        titleView.setTextSize(18);
        root.addView(titleView);
        root.addView(text(content, Color.DKGRAY, contentGravity));
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < btnNum; i++) {
            TextView button = text(btnTexts[i], btnTextColors[i], Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with no listener does nothing when clicked in this stub;
                    // FlycoDialog's dialogs dismiss themselves in that case.
                    if (index < listeners.length) {
                        listeners[index].onBtnClick();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }

    private TextView text(String text, int color, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) {
            showAnim.start(getWindow().getDecorView());
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || !isShowing()) {
            super.dismiss();
            return;
        }
        dismissAnim.start(getWindow().getDecorView(), new Runnable() {
            @Override
            public void run() {
                NormalDialog.super.dismiss();
            }
        });
    }
}
