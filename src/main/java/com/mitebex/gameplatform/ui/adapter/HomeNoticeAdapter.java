/*
 * Lists home-page notices in fragment_notice_item rows, showing each notice's topic, start and end
 * time and participant count. initData swaps in a new backing list and addData appends to the
 * current one, and each is followed by a redraw. Both ignore a null argument.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomeNoticeEntity;
import com.mitebex.gameplatform.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公告适配器
 */
public class HomeNoticeAdapter extends BaseAdapter {

    private List<HomeNoticeEntity> list = new ArrayList<HomeNoticeEntity>(); //公告集合
    private Context context;  //上下文对象

    public HomeNoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference, so a later addData appends into that same list object;
     * null leaves the current data unchanged.
     */
    public void initData(List<HomeNoticeEntity> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to whatever list is current, which is the empty ArrayList created with the field if
     * initData was never called.
     */
    public void addData(List<HomeNoticeEntity> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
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
        ViewHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // Scale type and image size are set only when a row is inflated; recycled rows keep
            // the layout params from that first setup.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_notice_item, parent, false);
            holder = new ViewHolder();
            holder.noticeImg = (ImageView) view.findViewById(R.id.homenotice_img); //图片
            holder.noticeTitle = (TextView) view.findViewById(R.id.homenotice_title); //title
            holder.noticeStartime = (TextView) view.findViewById(R.id.homenotice_startime); //开始时间
            holder.noticeEndtime = (TextView) view.findViewById(R.id.homenotice_endtime); //结束时间
            holder.noticeCR = (TextView) view.findViewById(R.id.homenotice_participate); //参与人数
            holder.noticeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.noticeImg.getLayoutParams();

            // The height is one third of the width from GBApplication.getRes(), and the width is
            // that third minus px2dp2pxHeight(35); for a width of 1080 the height is 360.
            layout.width = GBApplication.getRes().getWidth() / 3 - GBApplication.getRes().px2dp2pxHeight(35);
            layout.height = GBApplication.getRes().getWidth() / 3;

            view.setTag(holder);
        }
        holder.noticeTitle.setText(list.get(position).getTopic()); //title
        // begintime and endtime pass through SysUtils.getTime and then SysUtils.getDateTime before
        // their labels are prefixed.
        holder.noticeStartime.setText("开始时间：" + SysUtils.getDateTime(SysUtils.getTime(list.get(position).getBegintime()))); //开始时间
        holder.noticeEndtime.setText("结束时间：" + SysUtils.getDateTime(SysUtils.getTime(list.get(position).getEndtime()))); //结束时间
        holder.noticeCR.setText(list.get(position).getRenshu() + "人参与"); //参与人数

        return view;
    }

    public class ViewHolder {
        private ImageView noticeImg; //图片
        private TextView noticeTitle; //title
        private TextView noticeStartime; //开始时间
        private TextView noticeEndtime; //结束时间
        private TextView noticeCR; //参与人数
    }
}
