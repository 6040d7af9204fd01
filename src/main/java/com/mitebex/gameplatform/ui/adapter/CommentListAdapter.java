/*
 * Supplies rows for a list of comment and like notices, building each row's whole view tree in
 * code instead of from a layout file. Every getView call constructs a new hierarchy: a yellow
 * strip with the topic name above a white strip holding an avatar frame with a dot marker on the
 * left and, on the right, the name and time line over the content line. The row is then filled
 * from the CommentListEntity at that position, and its type field picks between showing the
 * comment text and the like icon. The list given to the constructor is kept by reference and
 * drives getCount and getItem directly.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.app.Activity;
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
import com.mitebex.gameplatform.entity.CommentListEntity;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter{

    /**
     * Used to create every view and to look up colors and sizes.
     */
    private Activity context;
    /**
     * Kept by reference, so changes the caller makes to it appear after the next
     * notifyDataSetChanged.
     */
    private List<CommentListEntity> list;

    public CommentListAdapter(Activity context,List<CommentListEntity> list){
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
    public View getView(final int position, View convertView, ViewGroup parent) {

       // convertView is never reused; a full new tree is built on each call, so every row starts
       // from the defaults set below.
       LinearLayout view =  new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundResource(R.color.bg_gray);
        // AbsListView.LayoutParams is used on the root because it is the row handed straight to
        // the list.
        AbsListView.LayoutParams viewlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(viewlp);

        LinearLayout layout1 = new LinearLayout(context);
        layout1.setGravity(Gravity.CENTER_VERTICAL);
        // Padding of 10 on every side, passed through ResolutionUtil.dip2px like every size in
        // this method.
        layout1.setPadding(ResolutionUtil.dip2px(context,10),ResolutionUtil.dip2px(context,10),ResolutionUtil.dip2px(context,10),ResolutionUtil.dip2px(context,10));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout1.setBackgroundResource(R.color.bg_yellow);
        // The topic strip is added first, so it sits above the body strip in the vertical root.
        view.addView(layout1, layoutParams);

        TextView tvTopicName = new TextView(context);
        tvTopicName.setTextColor(context.getResources().getColor(R.color.black));
        tvTopicName.setTextSize(14);
        tvTopicName.setEllipsize(TextUtils.TruncateAt.END);
        tvTopicName.setSingleLine(true);

        layout1.addView(tvTopicName);


        LinearLayout layout2 = new LinearLayout(context);
        layout2.setBackgroundResource(R.color.white);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setGravity(Gravity.CENTER_VERTICAL);
        // Only right padding is set, so the avatar frame sits against the left edge.
        layout2.setPadding(0, 0, ResolutionUtil.dip2px(context,10), 0);
        LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout2Params.bottomMargin = ResolutionUtil.dip2px(context,5);
        view.addView(layout2, layout2Params);

        LinearLayout layout3 = new LinearLayout(context);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        layout3.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 against layout4's weight 4 splits layout2's width 1 to 4, e.g. 60
        // and 240 of 300 pixels left after padding.
        LinearLayout.LayoutParams layout3Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout3Params.weight = 1;
        layout3Params.topMargin = ResolutionUtil.dip2px(context,5);
        layout3Params.bottomMargin = ResolutionUtil.dip2px(context,5);
        layout2.addView(layout3, layout3Params);


        FrameLayout layout3Child1 = new FrameLayout(context);
        // These params are set on the frame and then passed again when the frame is added to
        // layout3 below.
        FrameLayout.LayoutParams frameLayout1Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout1Params.gravity = Gravity.CENTER;
        layout3Child1.setLayoutParams(frameLayout1Params);

        ImageView ivHead = new ImageView(context);
        ivHead.setImageResource(R.drawable.default_pictures_400);
        // The avatar is a fixed 50 by 50 square centered in the frame, starting with the
        // default_pictures_400 image.
        FrameLayout.LayoutParams ivHeadParams = new FrameLayout.LayoutParams(ResolutionUtil.dip2px(context,50), ResolutionUtil.dip2px(context,50));
        ivHeadParams.gravity = Gravity.CENTER;
        layout3Child1.addView(ivHead, ivHeadParams);

        ImageView ivReadFlag = new ImageView(context);
        ivReadFlag.setBackgroundResource(R.drawable.practice_reddot);
        FrameLayout.LayoutParams ivReadFlagParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The red dot lies over the avatar's top right corner, inset by 5 and 10; nothing in this
        // method hides it, so it shows on every row.
        ivReadFlagParams.gravity = Gravity.TOP | Gravity.RIGHT;
        ivReadFlagParams.rightMargin = ResolutionUtil.dip2px(context,5);
        ivReadFlagParams.topMargin = ResolutionUtil.dip2px(context, 10);
        layout3Child1.addView(ivReadFlag, ivReadFlagParams);

        layout3.addView(layout3Child1, frameLayout1Params);


        LinearLayout layout4 = new LinearLayout(context);
        layout4.setOrientation(LinearLayout.VERTICAL);
        layout4.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout4Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout4Params.weight = 4;
        layout4.setLayoutParams(layout4Params);
        // Added without params, so layout4 keeps the weighted params set on it just above.
        layout2.addView(layout4);

        LinearLayout layout5 = new LinearLayout(context);
        layout5.setOrientation(LinearLayout.HORIZONTAL);
        layout5.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout5Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout5Params.topMargin = ResolutionUtil.dip2px(context,5);

        TextView tvName = new TextView(context);
        tvName.setTextColor(context.getResources().getColor(R.color.font_blue));
        tvName.setTextSize(14);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setSingleLine(true);

        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the name take the spare width, which pushes the time to the right end of
        // the line.
        tvNameParams.weight = 1;
        layout5.addView(tvName, tvNameParams);


        TextView tvTime = new TextView(context);
        tvTime.setTextColor(context.getResources().getColor(R.color.font_gray));
        tvTime.setTextSize(12);
        layout5.addView(tvTime);

        layout4.addView(layout5, layout5Params);


        LinearLayout layout6 = new LinearLayout(context);
        layout6.setOrientation(LinearLayout.HORIZONTAL);
        layout6.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layout6Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout6Params.topMargin = ResolutionUtil.dip2px(context,5);
        layout6Params.bottomMargin = ResolutionUtil.dip2px(context,5);


        TextView tvContent = new TextView(context);
        tvContent.setTextColor(context.getResources().getColor(R.color.font_gray));
        tvContent.setTextSize(13);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvContent.setSingleLine(true);
        LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout6.addView(tvContent, tvContentParams);

        ImageView ivPars = new ImageView(context);
        ivPars.setImageResource(R.drawable.main_top_zan);
        // The like icon starts hidden; only type 1 shows it.
        ivPars.setVisibility(View.GONE);
        layout6.addView(ivPars);

        layout4.addView(layout6, layout6Params);


        // The avatar call passes null rather than a value from the entity, with gb_icon as the
        // fallback resource.
        ImageDownloadUtils.displayImages(ivHead, null,R.drawable.gb_icon,true,false);

        tvName.setText(list.get(position).getUname());
        tvTime.setText(list.get(position).getCtime());
        tvContent.setText(list.get(position).getPingluncontent());
        tvTopicName.setText(list.get(position).getTopic());

        String type = list.get(position).getType();
        // Type 1 hides the text and shows the like icon, type 2 does the reverse; any other value,
        // or one that fails GbUtils.checkNullMethod, keeps the text visible and the icon hidden.
        if(GbUtils.checkNullMethod(type)) {
            if(type.equals("1")) { //赞
                tvContent.setVisibility(View.GONE);
                ivPars.setVisibility(View.VISIBLE);
            } else if(type.equals("2")) { //评论
                tvContent.setVisibility(View.VISIBLE);
                ivPars.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
