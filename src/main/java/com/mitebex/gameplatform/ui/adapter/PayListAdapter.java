/*
 * Binds each recharge option into a recycled item_paylist row that shows its price and 体力 amount,
 * and picks the row background from the price. Views are looked up once per inflated row and
 * cached in the tagged ViewHolder.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PayListEntity;

public class PayListAdapter extends GbBaseAdapter<PayListEntity> {

    public PayListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_paylist, parent, false);
            holder.tvPayMoney = (TextView) convertView.findViewById(R.id.item_paylist_money);
            holder.tvTili = (TextView) convertView.findViewById(R.id.item_paylist_tili);
            holder.im_bg = (LinearLayout) convertView.findViewById(R.id.item_paylist_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String money = itemList.get(position).getMoney();

        holder.tvTili.setText("  " + itemList.get(position).getTili() + "体力值");
        holder.tvPayMoney.setText("￥ :" + money);
        // money must be a plain integer string, because Integer.parseInt throws
        // NumberFormatException on values such as "9.9" or an empty string. The same string is
        // shown unchanged above.
        int positionMoney = Integer.parseInt(money);

        //  按照不同的金额来不同的背景图片

        if (positionMoney < 100) {
           // Tiers step every 100: below 100 uses strengthvalue500, then 1000, 1500, 2000 and
           // 3000, and 500 or more uses strengthvalue4000. For example, 250 fails < 100 and < 200,
           // matches < 300 and gets strengthvalue1500.
           holder.im_bg.setBackgroundResource(R.drawable.strengthvalue500);
        } else if (positionMoney < 200) {
          holder.im_bg.setBackgroundResource(R.drawable.strengthvalue1000);
        } else if (positionMoney < 300) {
            holder.im_bg.setBackgroundResource(R.drawable.strengthvalue1500);
        } else if (positionMoney < 400) {
           holder.im_bg.setBackgroundResource(R.drawable.strengthvalue2000);
        } else if (positionMoney < 500){
            holder.im_bg.setBackgroundResource(R.drawable.strengthvalue3000);
        } else {
            holder.im_bg.setBackgroundResource(R.drawable.strengthvalue4000);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvPayMoney;
        private TextView tvTili;
        private LinearLayout im_bg;

    }
}
