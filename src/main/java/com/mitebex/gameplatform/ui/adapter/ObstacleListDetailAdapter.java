/*
 * Builds each cell of a group's four-column problem grid: an image above a blue name, with the
 * image chosen by the problem's completion flag. Cells are created fresh on every getView call
 * from the shared ObstacleContentliststrList entries. As a result, a flag that ObstacleListAdapter
 * changes in those entries shows up on the next redraw.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.app.Service;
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
import com.mitebex.gameplatform.entity.ObstacleContentliststrList;
import com.mitebex.gameplatform.utils.ResolutionUtil;

import java.util.List;

/**
 * 死活题列表详情页
 */
public class ObstacleListDetailAdapter extends BaseAdapter {

    private Activity context;
    private List<ObstacleContentliststrList> list;

    public ObstacleListDetailAdapter(Activity context, List<ObstacleContentliststrList> list) {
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
        WindowManager windowManager = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        // The cell's views are built in code with no convertView reuse. The 10dp margins above and
        // below the image and below the name space the cells apart.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams
                .WRAP_CONTENT));

        ImageView imageView = new ImageView(context);
        // obstacle_unlock is set first, so a null entry still shows a cell with that image and an
        // empty name.
        imageView.setImageResource(R.drawable.obstacle_unlock);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.topMargin = ResolutionUtil.dip2px(context, 10);
        imageViewParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        view.addView(imageView, imageViewParams);

        TextView tvName = new TextView(context);
        tvName.setTextSize(14.0f);
        tvName.setTextColor(context.getResources().getColor(R.color.font_blue));
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        view.addView(tvName, tvParams);

        // Flag "0" selects obstacle_unlock and any other value obstacle_lock, so the "1" set after
        // an unlock switches the cell to obstacle_lock. For a non-null entry the flag must itself
        // be non-null, since equals is called on it directly.
        if (list.get(position) != null) {
            // 0：未完成  1：已完成
            imageView.setImageResource(list.get(position).getIsyiwancheng().equals("0") ? R.drawable.obstacle_unlock
                    : R.drawable.obstacle_lock);
            tvName.setText(list.get(position).getName());
        }
        return view;
    }
}
