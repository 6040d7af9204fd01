/*
 * Lists players with an avatar, a name, a rank and a badge, reusing recycled rows through a view
 * holder. Callers load a first batch with initData and append more with addData, and each call
 * notifies the list to redraw.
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
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until data arrives.
     */
    private List<StarPlayersEntity> array = new ArrayList<>();

    public VisitorAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<StarPlayersEntity> array) {
        // A null list is ignored and the current rows stay as they are.
        if (array != null) {
            // Stores the caller's list object itself, so later addData calls append into that same
            // list.
            this.array = array;
            this.notifyDataSetChanged();
        }
    }

    public void addData(List<StarPlayersEntity> array) {
        if (array != null) {
            this.array.addAll(array);
            this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A recycled row reuses the holder kept in its tag, so the findViewById lookups happen
        // once per inflated row instead of on every bind.
        if (convertView != null) {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.activity_poststarplayers_item, parent, false);
            holder = new ViewHolder();
            holder.imTX = (ImageView) v.findViewById(R.id.starplayers_img_tu);
            holder.imV = (ImageView) v.findViewById(R.id.starplayers__img_v);
            holder.tvName = (TextView) v.findViewById(R.id.starplayers_tv_name);
            holder.tvDW = (TextView) v.findViewById(R.id.starplayers_tv_dan);
            v.setTag(holder);
        }
        // The avatar URL is DOMAIN_NAME followed by the entry's facepic path, with gb_toast_icon
        // passed as the fallback drawable.
        ImageDownloadUtils.displayImages(holder.imTX, UrlDef.DOMAIN_NAME + array.get(position).getFacepic(), R.drawable.gb_toast_icon, true, false);
        holder.tvName.setText(array.get(position).getUname());
        // An empty rank shows "18K". Otherwise the text is the main_dw string plus
        // GbUtils.getDuanwei of the parsed number, and a non-numeric rank makes Integer.parseInt
        // throw NumberFormatException.
        holder.tvDW.setText(SysUtils.isEmpty(array.get(position).getDuanwei()) ? "18K" : context.getResources().getString(R.string.main_dw) + GbUtils.getDuanwei(Integer.parseInt(array.get(position).getDuanwei())));
        // The badge shows only when urid is "2". The else branch sets it to GONE because a
        // recycled row may still have it visible.
        if (!SysUtils.isEmpty(array.get(position).getUrid()) && array.get(position).getUrid().equals("2")) {
            holder.imV.setVisibility(View.VISIBLE);
        } else {
            holder.imV.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Caches the four child views of one inflated row, stored in that row's tag.
     */
    public class ViewHolder {
        private ImageView imTX, imV;
        private TextView tvName, tvDW;
    }
}
