/*
 * Shows short text messages as one shared toast, sized by GbUtils.getScale. It builds two views
 * once: a plain centred text and a text with an icon. Each show call swaps the matching view into
 * the same Toast, so a newer message replaces the older one's content.
 */
package com.mitebex.gameplatform.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.GbUtils;

public class TipToast extends Toast {

    /**
     * The single shared instance. It keeps the context from the first getToast call.
     */
    private static TipToast instance = null;
    private Context context;
    private TextView text;
    private TextView welText;// 提示框

    /**
     * Every pixel size below is a base value times this factor.
     */
    private float scale = 1.0f;

    private LinearLayout linearLayout;

    private TipToast(Context context) {
        super(context);
        this.context = context;
        scale = GbUtils.getScale(context);
        init();
    }

    /**
     * Later calls return the existing toast, and their context is not used.
     */
    public static TipToast getToast(Context context) {
        if (instance == null) {
            instance = new TipToast(context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // The size is in raw pixels, for example 30 at scale 1.0 or 45 at 1.5.
        int fontSize =  (int)(30 * scale);
        text = new TextView(context);
        text.setTextColor(GbUtils.forntColor_204);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        text.setPadding((int) (30 * scale),(int) (8 * scale), (int) (30 * scale),(int) (8 * scale));

        // Semi-transparent rounded background, 350×67 scaled pixels.
        text.setBackgroundDrawable(GbUtils.bitmapToDrawable(GbUtils.CreateRoundedMyBackBround((int) (350 * scale), (int) (67 * scale),
                "#b0000000")));

        welText = new TextView(context);
        // The icon is a 60-pixel scaled square placed left of the text.
        Drawable drawable = GbUtils.getResizedDrable(context, R.drawable.gb_toast_icon, (int) (60 * scale), (int) (60 * scale));
        drawable.setBounds(0, 0, (int) (60 * scale), (int) (60 * scale));
        welText.setCompoundDrawables(drawable, null, null, null);
        welText.setTextColor(GbUtils.forntColor_204);
        welText.setGravity(Gravity.CENTER);
        welText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        welText.setPadding((int) (8 * scale), (int) (8 * scale),(int) (30 * scale),(int) (8 * scale));

        welText.setBackgroundDrawable(GbUtils.bitmapToDrawable(GbUtils.CreateRoundedMyBackBround((int) (350 * scale), (int) (67 * scale),
                "#b0000000")));
    }

    public void show(String msg) {
        // The view is set again on every call, since showAtTop and showAtBottom may have swapped
        // in welText.
        setView(text);
        text.setText(checkMsg(msg));
        setGravity(Gravity.CENTER, 0, (int) (30));
        setDuration(Toast.LENGTH_SHORT);
        show();
    }

    /**
     * The number is shown as text; it is not looked up as a string resource.
     */
    public void show(int msg) {
        show(""+msg);
    }

    private String checkMsg(String msg) {
        String retValue = msg;
        if (!TextUtils.isEmpty(retValue)) {
            retValue.matches(".*java.*");
        }
        return retValue;
    }

    public void showAtTop(String msg) {
        setView(welText);
        // The leading spaces leave a gap between the icon and the text.
        welText.setText("  "+checkMsg(msg));
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) (30));
        setDuration(Toast.LENGTH_LONG);
        show();
    }

    public void showAtTop(int msg) {
        showAtTop(""+msg);
    }

    public void showAtBottom(String msg) {
        // Same as showAtTop, but anchored to the bottom edge.
        setView(welText);
        welText.setText("  "+checkMsg(msg));
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,  (int) (30));
        setDuration(Toast.LENGTH_LONG);
        show();
    }

    public void showAtBottom(int msg) {
        showAtBottom(""+msg);
    }

}
