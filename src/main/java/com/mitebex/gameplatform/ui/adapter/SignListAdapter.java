/*
 * Renders one sign-in row per SignListEntity, with a status icon and text chosen by isSign(), and
 * lets the user sign in by tapping the icon. The tap posts the stored user id and token to the
 * practice sign-in URL. When the parsed result is "true", the tapped entry is marked signed, the
 * adapter-wide isSign flag is raised and the list refreshes; the server message is toasted in
 * every parsed case. Callers read the flag through getIsSign. Rows are rebuilt on each getView
 * call, with no view reuse.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.SignListEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.List;

import org.xutils.http.RequestParams;

public class SignListAdapter extends BaseAdapter {

    private Activity context;
    private List<SignListEntity> list;
    /**
     * Starts false and is only ever set to true after a successful sign-in; nothing resets it.
     */
    private boolean isSign = false;

    public SignListAdapter(Activity context, List<SignListEntity> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //最外层的LinearLayout
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));

        //ImageView
        ImageView imgView = new ImageView(context);
        // Placeholder only; the icon is set again below from the entry's sign state.
        imgView.setImageResource(R.drawable.sign_yes);
        LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        img_lp.leftMargin = ResolutionUtil.dip2px(context,10f);
        img_lp.rightMargin = ResolutionUtil.dip2px(context,10f);
        img_lp.topMargin = ResolutionUtil.dip2px(context,10f);
        img_lp.bottomMargin = ResolutionUtil.dip2px(context,10f);
        layout.addView(imgView,img_lp);

        //textview
        final TextView tv = new TextView(context);
        tv.setTextSize(14);
        tv.setSingleLine(false);
        tv.setTextColor(context.getResources().getColor(R.color.black));
        LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_lp.setMargins(0,0,ResolutionUtil.dip2px(context,10f),0);
        layout.addView(tv,tv_lp);

        //点击事件
        imgView.setOnClickListener(new onClickListeners(position));

        if(list.get(position).isSign() == true){
            tv.setText("已签到获取10体力值");
            imgView.setImageResource(R.drawable.sign_yes);
        }else{
            imgView.setImageResource(R.drawable.sign_no);
            tv.setText("未签到");
        }

        return layout;
    }

    /**
     * Keeps the row position so the shared signMethod knows which entry to update.
     */
    private class onClickListeners implements View.OnClickListener{
        int position;

        public onClickListeners(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            signMethod(position);
        }
    }

    private void signMethod(final int position){
        RequestParams params = new RequestParams(UrlDef.PRACTICE_SIGN);
        // 传递参数
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(context));
        params.addBodyParameter("websUrlCode",PreferencesGobang.getUserToken(context));
        GbRequest request = new GbRequest(context);
        // The failure and cancel callbacks are empty, so in those cases the row stays unchanged
        // and no toast appears.
        request.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object obj) {
                ParsingUtils.nomalDatasBack(obj.toString(), new ParsingUtils.datasBackCallback() {
                    @Override
                    public void datasBack(String result, String message) {
                        // Only a result that passes checkNullMethod and equals the exact string
                        // "true" flips the entry; any other value leaves the list as it is.
                        if(GbUtils.checkNullMethod(result)){
                            if(result.equals("true")){
                                isSign = true;
                                list.get(position).setSign(true);
                                notifyDataSetChanged();

                            }
                        }
                        // Shown outside the check, so the server message appears for success and
                        // failure alike.
                        TipToast.getToast(context).show(message);
                    }
                });
            }

            @Override
            public void OnLoginCancel() {

            }
        },true);
    }


    /**
     * Reports whether any row was signed through this adapter instance.
     */
    public boolean getIsSign(){
        return isSign;
    }
}
