/*
 * Binds each MyVSListEntity in the inherited itemList to an item_lookvs row with two avatars, two
 * names and a time. getView either reuses a recycled row through the ViewHolder stored in its tag,
 * or inflates a new row and caches its five child views before binding.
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
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

/**
 * 查看约战
 */
public class LookVSAdapter extends GbBaseAdapter<MyVSListEntity> {

    public LookVSAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means there is no row to recycle; the layout is inflated with
        // attachToRoot false because the adapter view adds the row itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_lookvs, parent, false);
            viewHolder.imWhite = (ImageView) convertView.findViewById(R.id.lookvs_item_im_headprts);
            viewHolder.tvWhite = (TextView) convertView.findViewById(R.id.lookvs_item_tv_headnames);
            viewHolder.imBlue = (ImageView) convertView.findViewById(R.id.lookvs_item_im_headprt);
            viewHolder.tvBlue = (TextView) convertView.findViewById(R.id.lookvs_item_tv_headname);
            viewHolder.time = (TextView) convertView.findViewById(R.id.lookvs_item_tv_time);
            // The else branch reads this tag back, so each new row must store its holder here
            // before it can be recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Avatar paths are prefixed with UrlDef.DOMAIN_NAME, and gb_toast_icon is the placeholder.
        // imWhite and tvWhite show Bfacepic and Buname, while imBlue and tvBlue show Hfacepic and
        // Huname.
        ImageDownloadUtils.displayImages(viewHolder.imWhite, UrlDef.DOMAIN_NAME + itemList.get(position).getBfacepic(),
                R.drawable.gb_toast_icon, true, true);
        ImageDownloadUtils.displayImages(viewHolder.imBlue, UrlDef.DOMAIN_NAME + itemList.get(position).getHfacepic(),
                R.drawable.gb_toast_icon, true, true);
        viewHolder.tvWhite.setText(itemList.get(position).getBuname());
        viewHolder.tvBlue.setText(itemList.get(position).getHuname());
        // Every view is rewritten on each bind, so a recycled row keeps nothing from its previous
        // item.
        viewHolder.time.setText(SysUtils.getPostData(itemList.get(position).getCtime()));
        return convertView;
    }

    private class ViewHolder {
        private ImageView imWhite;
        private TextView tvWhite;
        private ImageView imBlue;
        private TextView tvBlue;
        private TextView time;

    }
}
