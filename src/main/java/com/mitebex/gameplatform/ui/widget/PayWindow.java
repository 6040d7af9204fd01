/*
 * Shows a payment-method chooser for a fixed amount, either as a screen-sized PopupWindow or as an
 * AlertDialog; both inflate pay_popwindow. The dialog path also wires the controls through
 * payClick. That method writes the amount, toggles the check images between two rows and records
 * the choice in mPayment. On confirm it passes a type code to onPayCallback.onPayStart, then
 * closes the dialog. mPayment starts at 0, so the first row is preselected.
 */
package com.mitebex.gameplatform.ui.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SimpleAnimation;

/**
 *@category                             支付窗口
 *
 */

public class PayWindow implements PopupWindow.OnDismissListener {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private PopupWindow mPopupWindow;
    private RelativeLayout rl_ali, rl_weixin;
    private TextView tv_payment;
    private ImageView pay_ali, pay_weixin, pay_ok;
    /**
     * Amount shown in the label.
     */
    private int mPaynum;
    /**
     * 0 for the first row, 1 for the second.
     */
    private int mPayment = 0;

    public PayWindow(Context context, int Payment) {
        this.mContext = context;
        this.mPaynum = Payment;
        layoutInflater = LayoutInflater.from(context);
    }

    public void showPayWindow() {
        // run() is called directly, so the popup is built synchronously on the caller's thread.
        // The new TextView serves only as the showAtLocation anchor.
        new Runnable() {

            @Override
            public void run() {
                TextView tv = new TextView(mContext);
                createPopWindow(tv);
            }
        }.run();
    }

    public void showPayDialog(onPayCallback oPayCallback) {
        View view = layoutInflater.inflate(R.layout.pay_popwindow, null);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        // show() comes before setContentView so the dialog window exists before its content is
        // replaced with the inflated view.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        payClick(view, oPayCallback, alertDialog);
    }

    public void createPopWindow(View view) {
        // The popup is built once and reused; the settings below are reapplied on every call.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(creatPayWindow(), GbUtils.getScreenWidth(mContext),
                    GbUtils.getScreenHeight(mContext));
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fully transparent background.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(SimpleAnimation.getPopWindowAnimationStyle());
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @SuppressLint("ResourceAsColor")
    private View creatPayWindow() {
        View view = layoutInflater.inflate(R.layout.pay_popwindow, null);
        return view;

    }

    private void payClick(View view, onPayCallback oPayCallback, AlertDialog alertDialog) {
        tv_payment = (TextView) view.findViewById(R.id.pay_pop_tvpayment);
        tv_payment.setText("支付金额：" + mPaynum + "元");
        rl_ali = (RelativeLayout) view.findViewById(R.id.pay_rl_ali);
        rl_weixin = (RelativeLayout) view.findViewById(R.id.pay_rl_weixin);
        pay_ali = (ImageView) view.findViewById(R.id.pay_imageView2);
        pay_weixin = (ImageView) view.findViewById(R.id.pay_imageView4);
        pay_ok = (ImageView) view.findViewById(R.id.pay_imageView5);
        pay_ali.setBackgroundResource(R.drawable.vs_set_checked);
        rl_ali.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_ali.setBackgroundResource(R.drawable.vs_set_checked);
                pay_weixin.setBackgroundResource(R.drawable.vs_set_check);
                mPayment = 0;
            }
        });
        rl_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay_ali.setBackgroundResource(R.drawable.vs_set_check);
                pay_weixin.setBackgroundResource(R.drawable.vs_set_checked);
                mPayment = 1;
            }
        });
        pay_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choice 0 reports 4002 and choice 1 reports 4001. The dialog is dismissed after
                // the callback either way.
                if (mPayment == 0) {
                    oPayCallback.onPayStart(4002);
                } else if (mPayment == 1) {
                    oPayCallback.onPayStart(4001);
                }
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Needs createPopWindow or showPayWindow to have run first; otherwise mPopupWindow is null.
     */
    public void closewindow() {
        mPopupWindow.dismiss();
    }

    /**
     * Receives the type code chosen in the dialog.
     */
    public interface onPayCallback {
        public void onPayStart(int type);
    }


}
