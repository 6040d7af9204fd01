/*
 * Binds each match record from the inherited itemList into a recycled myvslist_item row, with one
 * side of the match in each column. A row is inflated and its views are cached in a ViewHolder
 * only when no convertView is passed. Recycled rows reuse the tagged holder, so every field is
 * rewritten on each call and no row keeps another record's data. The B-prefixed fields feed the
 * views named White, and the H-prefixed fields feed the views named Blue, except for the two 段位
 * lines handled below.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.MyVSListEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

public class MyVSListAdapter extends GbBaseAdapter<MyVSListEntity> {

    public MyVSListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with parent and attachToRoot false, so it takes the list's
            // layout params without being added to the parent here.
            convertView = inflater.inflate(R.layout.myvslist_item, parent, false);
            holder.imWhite = (ImageView) convertView.findViewById(R.id.myvs_item_im_headprts);
            holder.tvWhite = (TextView) convertView.findViewById(R.id.myvs_item_tv_headnames);
            holder.imBlue = (ImageView) convertView.findViewById(R.id.myvs_item_im_headprt);
            holder.tvBlue = (TextView) convertView.findViewById(R.id.myvs_item_tv_headname);
            holder.suWhite = (TextView) convertView.findViewById(R.id.myvs_item_tv_pieceswins);
            holder.suBlue = (TextView) convertView.findViewById(R.id.myvs_item_tv_pieceswin);
            holder.time = (TextView) convertView.findViewById(R.id.myvs_item_tv_time);
            holder.blackDuan = (TextView) convertView.findViewById(R.id.myvs_item_tv_blackDuan);
            holder.whiteDuan = (TextView) convertView.findViewById(R.id.myvs_item_tv_whiteDuan);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Avatar URLs are built by putting UrlDef.DOMAIN_NAME in front of the path the record
        // holds, so the record must store a path relative to that domain.
        ImageDownloadUtils.displayImages(holder.imWhite, UrlDef.DOMAIN_NAME + itemList.get(position).getBfacepic(),
                R.drawable.gb_toast_icon, true, true);
        ImageDownloadUtils.displayImages(holder.imBlue, UrlDef.DOMAIN_NAME + itemList.get(position).getHfacepic(),
                R.drawable.gb_toast_icon, true, true);
        // The B name goes to tvWhite and the H name to tvBlue, the same pairing the avatars use.
        holder.tvWhite.setText(itemList.get(position).getBuname());
        holder.tvBlue.setText(itemList.get(position).getHuname());
        // baizi is written to suWhite and heizi to suBlue, keeping the B/White and H/Blue pairing.
        holder.suWhite.setText(itemList.get(position).getBaizi());
        holder.suBlue.setText(itemList.get(position).getHeizi());
        // The time text is whatever SysUtils.getPostData returns for the record's ctime.
        holder.time.setText(SysUtils.getPostData(itemList.get(position).getCtime()));

        // The H 段位 value fills blackDuan and the B value fills whiteDuan. Each is set when
        // checkNullMethod passes and cleared otherwise. The value must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        String bDuan = itemList.get(position).getHduanwei();
        if (GbUtils.checkNullMethod(bDuan)) {
            holder.blackDuan.setText("段位：" + GbUtils.getDuanwei(Integer.valueOf(bDuan)));
        } else {
            holder.blackDuan.setText("");
        }

        String wDuan = itemList.get(position).getBduanwei();
        if (GbUtils.checkNullMethod(wDuan)) {
            holder.whiteDuan.setText("段位：" + GbUtils.getDuanwei(Integer.valueOf(wDuan)));
        } else {
            holder.whiteDuan.setText("");
        }

        return convertView;
    }

    /**
     * Caches the nine child views found once at inflation, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView imWhite;
        private TextView tvWhite;
        private ImageView imBlue;
        private TextView tvBlue;
        private TextView suWhite;
        private TextView suBlue;
        private TextView time;
        private TextView blackDuan;
        private TextView whiteDuan;
    }
}
