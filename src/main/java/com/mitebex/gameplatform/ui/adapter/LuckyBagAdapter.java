/*
 * Shows LuckyBagEntity items in activity_lucky_item rows and reports taps on entries whose
 * Ischakan is "0" through addLuckyListener. initData replaces the backing list and addData appends
 * to it, and each refreshes the view. getView binds a row and attaches a click handler that calls
 * the listener registered with setAddluckListener.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.LuckyBagEntity;

import java.util.ArrayList;
import java.util.List;

public class LuckyBagAdapter extends BaseAdapter {

    private List<LuckyBagEntity> array = new ArrayList<>();
    /**
     * This field is reassigned on every getView call and only carries the current row's holder
     * from the branch below to the binding code.
     */
    private ViewHolder holder = null;
    private Context context;


    public LuckyBagAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the given list itself rather than a copy, so a later addData appends into that same
     * list. A null argument is ignored and the current data is kept.
     */
    public void initData(List<LuckyBagEntity> data) {
        if (null != data) {
            this.array = data;
            notifyDataSetChanged();
        }

    }

    public void addData(List<LuckyBagEntity> data) {
        if (null != data) {
            this.array.addAll(data);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            convertView = (LayoutInflater
                    .from(context).inflate(R.layout.activity_lucky_item, parent, false));
            holder = new ViewHolder();
            holder.imTX = (ImageView) convertView.findViewById(R.id.starplayers_img_tu);
            holder.tvName = (TextView) convertView.findViewById(R.id.starplayers_tv_name);
            holder.tvDW = (TextView) convertView.findViewById(R.id.starplayers_tv_dan);
            holder.layoutFollow = (LinearLayout) convertView.findViewById(R.id.starplayers_layout_follow);
            holder.imGZ = (ImageView) convertView.findViewById(R.id.starplayers_img__follow);

            convertView.setTag(holder);
        }
        // An Ischakan value of "0" shows lucky_h and makes the tap call the listener. Any other
        // value shows lucky, and the tap does nothing.
        if (array.get(position).getIschakan().equals("0")) {
            holder.imGZ.setBackgroundResource(R.drawable.lucky_h);
        } else {
            holder.imGZ.setBackgroundResource(R.drawable.lucky);
        }

        holder.tvName.setText(array.get(position).getTopic());
        holder.tvDW.setText("你获得" + array.get(position).getTili() + "体力值奖励");

        // A new click listener is attached on each bind, so a recycled row reports its current
        // position. The entry is read again from array at click time.
        holder.layoutFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (array.get(position).getIschakan().equals("0")) {
                    // addluck stays null until setAddluckListener is called, so any tap before
                    // then is dropped.
                    if (addluck != null) {
                        addluck.addLucky(array.get(position).getFudaiid(), position);
                    }
                }

            }
        });

        return convertView;

    }


    public class ViewHolder {
        private ImageView imTX;
        private TextView tvName;
        private TextView tvDW;
        private LinearLayout layoutFollow;
        private ImageView imGZ;
    }

    public addLuckyListener addluck;

    public void setAddluckListener(addLuckyListener addluck) {
        this.addluck = addluck;
    }

    public interface addLuckyListener {
        void addLucky(String id, int position);
    }
}
