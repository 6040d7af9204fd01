/*
 * Builds one list row per system reminder entry, entirely in code. Each row has an icon column on
 * the left and, on the right, a sender line with the time and a message line with a view button.
 * getView reads the entry at the row position for its link type, topic and time. The button's
 * click handler reads the entry again when tapped, to choose which detail screen to open and which
 * id extra to pass. The adapter keeps the list it was given, so row count and contents follow
 * whatever that list holds when the ListView asks.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.HomeNoticeDetailsActivity;
import com.mitebex.gameplatform.activity.PostDetailsActivity;
import com.mitebex.gameplatform.entity.SystemRemindListEntity;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;

import java.util.List;

/**
 * Adapter over the list passed in by the caller; nothing here adds to, removes from or copies that
 * list.
 */
public class SystemNoticeAdapter extends BaseAdapter {
    /**
     * Kept as an Activity because it is used to build every view, to read colours and to start the
     * detail activities.
     */
    private Activity context;
    private List<SystemRemindListEntity> list;

    public SystemNoticeAdapter(Activity context, List<SystemRemindListEntity> list) {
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
        // The row id is just the position, so ids shift whenever entries are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a fresh row tree and convertView is ignored, so no state from a
        // previously shown row can leak into this one.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);                               //设置界面的方向
        view.setBackgroundResource(R.color.bg_gray);
        // The outermost view is a direct child of the list, so it needs AbsListView.LayoutParams;
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        
        LinearLayout layout2 = new LinearLayout(context);
        layout2.setBackgroundResource(R.color.white);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setGravity(Gravity.CENTER_VERTICAL);
        layout2.setPadding(0, 0, ResolutionUtil.dip2px(context, 10), 0);
        LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(-1, -2);
        // The 5dp bottom margin lets the gray background of the outer view show through as a gap
        // between white cards.
        layout2Params.bottomMargin = ResolutionUtil.dip2px(context, 5);
        view.addView(layout2, layout2Params);

        LinearLayout layout3 = new LinearLayout(context);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        layout3.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout3Params = new LinearLayout.LayoutParams(0, -2);
        // Width 0 with weight 1, paired with layout4's weight 4, splits the card 1:4. For example,
        // 500px of content width gives 100px to the icon column and 400px to the text column.
        layout3Params.weight = 1;
        layout3Params.topMargin = ResolutionUtil.dip2px(context, 5);
        layout3Params.bottomMargin = ResolutionUtil.dip2px(context, 5);
        layout2.addView(layout3,layout3Params);

        FrameLayout frameLayout1 = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayout1Params = new FrameLayout.LayoutParams(-1, -2);
        frameLayout1Params.gravity = Gravity.CENTER;
        frameLayout1.setLayoutParams(frameLayout1Params);

        ImageView imageView1 = new ImageView(context);
        imageView1.setImageResource(R.drawable.system_remind);
        // The icon is fixed at 50x50 dp and centred in its frame, whatever the column width.
        FrameLayout.LayoutParams imageView1Params = new FrameLayout.LayoutParams(ResolutionUtil.dip2px(context, 50), ResolutionUtil.dip2px(context, 50));
        imageView1Params.gravity = Gravity.CENTER;
        frameLayout1.addView(imageView1, imageView1Params);

        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.practice_reddot);
        FrameLayout.LayoutParams imageView2Params = new FrameLayout.LayoutParams(ResolutionUtil.dip2px(context, 50), ResolutionUtil.dip2px(context, 50));
        imageView2Params.gravity = Gravity.RIGHT | Gravity.TOP;
        imageView2Params.rightMargin = ResolutionUtil.dip2px(context, 5);
        imageView2Params.topMargin = ResolutionUtil.dip2px(context, 10);

        layout3.addView(frameLayout1, frameLayout1Params);

        LinearLayout layout4 = new LinearLayout(context);
        layout4.setOrientation(LinearLayout.VERTICAL);
        layout4.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout4Params = new LinearLayout.LayoutParams(0, -2);
        layout4Params.weight = 4;
        layout4.setLayoutParams(layout4Params);
        // layout4 is added without explicit params, so addView uses the params set on it just
        // above, which keep its weight of 4.
        layout2.addView(layout4);

        LinearLayout layout5 = new LinearLayout(context);                //名字  时间
        layout5.setOrientation(LinearLayout.HORIZONTAL);
        layout5.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout5Params = new LinearLayout.LayoutParams(-1, -2);
        layout5Params.topMargin = ResolutionUtil.dip2px(context, 5);
        TextView textView1 = new TextView(context);
        textView1.setTextColor(context.getResources().getColor(R.color.font_blue));
        textView1.setTextSize(14f);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setSingleLine(true);
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 gives the name the leftover width, so the time text that follows sits at the
        // right edge of the line.
        textView1Params.weight = 1;
        layout5.addView(textView1, textView1Params);
        TextView textView2 = new TextView(context);                                            //时间
        textView2.setTextColor(context.getResources().getColor(R.color.font_gray));
        textView2.setTextSize(12f);
        layout5.addView(textView2);
        layout4.addView(layout5, layout5Params);

        LinearLayout layout6 = new LinearLayout(context);          //信息   查看
        layout6.setOrientation(LinearLayout.HORIZONTAL);
        layout6.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout6Params = new LinearLayout.LayoutParams(-1, -2);
        layout6Params.topMargin = ResolutionUtil.dip2px(context, 5);
        layout6Params.bottomMargin = ResolutionUtil.dip2px(context, 5);
        TextView textView3 = new TextView(context);                       //信息
        textView3.setTextColor(context.getResources().getColor(R.color.font_gray));
        textView3.setTextSize(13f);
        LinearLayout.LayoutParams textView3Params = new LinearLayout.LayoutParams(-2, -2);
        // The same weight trick pushes the view button to the right end of the message line.
        textView3Params.weight = 1;
        layout6.addView(textView3, textView3Params);
        TextView textView4 = new TextView(context);                       //查看
        textView4.setText("查看");
        textView4.setTextColor(context.getResources().getColor(R.color.black2));
        textView4.setBackgroundResource(R.drawable.shape_picback_h);
        textView4.setTextSize(13f);
        textView4.setPadding(ResolutionUtil.dip2px(context, 10), ResolutionUtil.dip2px(context, 3), ResolutionUtil.dip2px(context, 10), ResolutionUtil.dip2px(context, 3));
        LinearLayout.LayoutParams textView4Params = new LinearLayout.LayoutParams(-2, -2);
        textView4Params.leftMargin = ResolutionUtil.dip2px(context, 10);
        layout6.addView(textView4, textView4Params);
        layout4.addView(layout6, layout6Params);

        String type = list.get(position).getLinktype();
        // The button is hidden only when the type passes GbUtils.checkNullMethod and equals "0".
        // Any other value keeps it visible, but only "1" and "2" make a tap open anything.
        if (GbUtils.checkNullMethod(type) && type.equals("0")) {
            textView4.setVisibility(View.GONE);
        } else {
            textView4.setVisibility(View.VISIBLE);
        }
        // The sender label is the same fixed string for every row; it is not read from the entry.
        textView1.setText("星河棋社官方");
        textView3.setText(list.get(position).getTopic());
        textView2.setText(list.get(position).getCtime());

        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again at tap time from the captured position, so the handler
                // uses the list's contents when tapped, not when bound.
                String type = list.get(position).getLinktype();
                Intent intent = null;
                Bundle bundle = new Bundle();
                // Type "1" opens PostDetailsActivity with the link id under "tieid"; type "2"
                // opens HomeNoticeDetailsActivity with it under "huodongid".
                if (GbUtils.checkNullMethod(type) && type.equals("1")) {
                    intent = new Intent(context, PostDetailsActivity.class);
                    bundle.putString("tieid", list.get(position).getLinkid());
                } else if (GbUtils.checkNullMethod(type) && type.equals("2")) {
                    intent = new Intent(context, HomeNoticeDetailsActivity.class);
                    bundle.putString("huodongid", list.get(position).getLinkid());
                } else {
                    // Any other type, including one that fails the null check, returns here before
                    // intent is used, so the null intent is never dereferenced.
                    return;
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Runs only after one of the two branches has started an activity.
                GbUtils.rightToLeft(context);

            }
        });
        return view;
    }

}
