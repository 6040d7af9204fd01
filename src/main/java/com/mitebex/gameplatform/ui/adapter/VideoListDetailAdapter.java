/*
 * Builds one grid cell per video in a category: an image above the video name, with the image
 * picked from the entry's isguankan flag. VideoListAdapter creates one of these for each category
 * row and handles the taps itself, so this adapter only draws cells.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.VideoContentliststrEntity;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;

import java.util.List;

public class VideoListDetailAdapter extends BaseAdapter {
    private Activity context;
    private List<VideoContentliststrEntity> list;

    public VideoListDetailAdapter(Activity context, List<VideoContentliststrEntity> list) {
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
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Built fresh on each call rather than reused from convertView, so after the parent
        // refreshes, each cell shows the current flag.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);                                                //图片在上，文字在下
        view.setGravity(Gravity.CENTER);                                                        //使图片和文字居中
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.obstacle_unlock);
        // The image spans the cell width, with 10dp above and below it.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(-1, -2);
        imageViewParams.topMargin = ResolutionUtil.dip2px(context, 10);
        imageViewParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        view.addView(imageView, imageViewParams);

        TextView textView = new TextView(context);                                                        //添加文字项
        textView.setTextSize(14f);
        textView.setTextColor(context.getResources().getColor(R.color.font_blue));
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-2, -2);
        textViewParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        view.addView(textView, textViewParams);

        // obstacle_unlock is set first as the default. When the flag passes the check, "0" keeps
        // obstacle_unlock and any other value shows videoteach_lock; a flag that fails the check
        // keeps the default.
        if (GbUtils.checkNullMethod(list.get(position).getIsguankan())) {
            imageView.setImageResource(list.get(position).getIsguankan().equals("0") ? R.drawable.obstacle_unlock : R.drawable.videoteach_lock);
        }
        textView.setText(list.get(position).getName());

        return view;
    }
}
