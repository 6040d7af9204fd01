/*
 * Binds StarPostFriendsEntity users to recycled rows with an avatar, name, rank, level and a V
 * badge, keeping the row's views in a ViewHolder stored as the view tag. initData swaps in the
 * caller's list and addData appends to the current one, each followed by a refresh. Null lists are
 * ignored by both.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.StarPostFriendsEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class StarPostFriendsAdapter extends BaseAdapter {
    /**
     * After initData this is the caller's list, so later addData calls append into it.
     */
    public List<StarPostFriendsEntity> array = new ArrayList<>();
    public Context _context;
    public StarPostFriendsAdapter(Context context){
        this._context = context;
    }

    public void initData(List<StarPostFriendsEntity> list){
        if(list != null){
            this.array = list;
            notifyDataSetChanged();
        }
    }

    public void addData(List<StarPostFriendsEntity> list){
        if(list != null){
            this.array.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() { return array.size();}

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if(convertView != null){
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }else {
            view = LayoutInflater.from(_context).inflate(R.layout.activity_star_post_friends_item,parent,false);
            holder = new ViewHolder();
            holder.fTX = (ImageView)view.findViewById(R.id.postfriends_im_t);
            holder.fName = (TextView)view.findViewById(R.id.postfriends_tv_n);
            holder.fDW = (TextView)view.findViewById(R.id.postfriends_tv_dw);
            holder.fDj = (TextView)view.findViewById(R.id.postfriends_tv_dj);
            holder.imV = (ImageView)view.findViewById(R.id.postfriends_img_v);
            view.setTag(holder);
        }


        // The avatar URL is DOMAIN_NAME plus facepic, with gb_toast_icon as the fallback.
        ImageDownloadUtils.displayImages(holder.fTX, UrlDef.DOMAIN_NAME + array.get(position).getFacepic(),R.drawable.gb_toast_icon,true,true);//位图ImageView显示
        holder.fName.setText(SysUtils.isEmpty(array.get(position).getUname()) ? "" : array.get(position).getUname());
        // An empty rank shows a bare 18K with no main_dw label, unlike the parsed case; a
        // non-empty value must be an int or Integer.parseInt throws NumberFormatException.
        holder.fDW.setText(SysUtils.isEmpty(array.get(position).getDuanwei()) ? "18K" : _context.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(array.get(position).getDuanwei())));
        // An empty level shows 1.
        holder.fDj.setText(SysUtils.isEmpty(array.get(position).getLevel()) ? "1" : array.get(position).getLevel());
        // The badge is shown only when urid equals "2"; both branches set visibility so a recycled
        // row does not keep the previous user's badge.
        if(!SysUtils.isEmpty(array.get(position).getUrid()) && array.get(position).getUrid().equals("2")){
            holder.imV.setVisibility(View.VISIBLE);
        }else {
            holder.imV.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Filled once per inflated row and fetched back from the view tag when the row is reused.
     */
    public class ViewHolder{
        public ImageView fTX;//头像
        public TextView fName;//昵称
        public TextView fDW;//段位
        public TextView fDj;//等级
        public ImageView imV;//V
    }



}
