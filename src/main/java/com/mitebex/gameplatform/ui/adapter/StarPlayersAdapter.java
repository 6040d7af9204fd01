/*
 * Binds StarPlayersEntity items to recycled rows showing avatar, name, rank text and a follow
 * marker. The row's views are cached in a ViewHolder stored as the view tag. initData swaps in the
 * caller's list and addData appends to whatever list is current, each followed by a refresh. An
 * avatar tap passes that player's userinfoid to the listener set via setStarImageOnClickListener,
 * if one is set.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class StarPlayersAdapter extends BaseAdapter{
    /**
     * After initData this field refers to the caller's own list, so addData then appends into that
     * list too.
     */
    private List<StarPlayersEntity> array = new ArrayList<>();
    private Context context;
    private Bitmap bitmap;

    public StarPlayersAdapter(Context context){
        this.context = context;
    }

    /**
     * A null list is ignored and the previous data stays shown.
     */
    public void initData(List<StarPlayersEntity> list){
        if(list != null){
            this.array = list;
            notifyDataSetChanged();
        }
    }

    public void addData(List<StarPlayersEntity> list){
        if(list != null){
            this.array.addAll(list);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs only when
        // a row is first inflated.
        if(convertView != null){
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_starplayers_item,parent,false);
            holder = new ViewHolder();
            holder.imTX = (ImageView)view.findViewById(R.id.starplayers_img_tu);
            holder.tvName = (TextView)view.findViewById(R.id.starplayers_tv_name);
            holder.tvDW = (TextView)view.findViewById(R.id.starplayers_tv_dan);
            holder.layoutFollow = (LinearLayout)view.findViewById(R.id.starplayers_layout_follow);
            view.setTag(holder);
        }

        // The avatar URL is DOMAIN_NAME followed by facepic; gb_toast_icon is the fallback image.
        ImageDownloadUtils.displayImages(holder.imTX, UrlDef.DOMAIN_NAME + array.get(position).getFacepic(),R.drawable.gb_toast_icon,true,true);//位图ImageView显示
        holder.tvName.setText(array.get(position).getUname());

        // An empty rank shows the literal 18K after the main_dw label. Otherwise the value must
        // parse as an int, or Integer.parseInt throws NumberFormatException, and
        // GbUtils.getDuanwei turns it into the label text.
        if(SysUtils.isEmpty(array.get(position).getDuanwei())){
            holder.tvDW.setText(context.getResources().getString(R.string.main_dw)+"18K");
        }else {
            holder.tvDW.setText(context.getResources().getString(R.string.main_dw)+ GbUtils.getDuanwei(Integer.parseInt(array.get(position).getDuanwei())));
        }

        // Only a state equal to "1" shows the follow layout; both branches set visibility because
        // a recycled row may carry the previous player's state.
        if(!SysUtils.isEmpty(array.get(position).getState()) && array.get(position).getState().equals("1")){
            holder.layoutFollow.setVisibility(View.VISIBLE);
        }else {
            holder.layoutFollow.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so the reused avatar reports the current position,
        // not the one it was inflated for.
        holder.imTX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StarPlayersAdapter.this.postImage != null)
                    StarPlayersAdapter.this.postImage.starImgOnclick(array.get(position).getUserinfoid());
            }
        });

        return view;
    }

    public class ViewHolder{
        private ImageView imTX;//头像
        private TextView tvName;//昵称
        private TextView tvDW;//段位
        private LinearLayout layoutFollow;
    }

    public interface starImageOnClickListener{
        void starImgOnclick(String userinfoId);
    }
    public starImageOnClickListener postImage;

    public void setStarImageOnClickListener(starImageOnClickListener starImageOnClickListener){
        this.postImage = starImageOnClickListener;
    }
}
