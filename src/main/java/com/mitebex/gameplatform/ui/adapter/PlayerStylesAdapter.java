/*
 * Shows a player's photos one per row from an array of relative picture paths. Each picture is
 * loaded from the domain prefix, with a default picture shown while it loads. Rows are inflated
 * once and reused through a ViewHolder tag, which keeps the ImageView lookup out of later getView
 * calls.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

/**
 * 棋手相册，每行一张图片（相对路径）
 */
public class PlayerStylesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts as an empty array so getCount returns 0 before initData runs.
	 */
	private String[] pics = new String[] {};

	public PlayerStylesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void initData(String[] pics) {
		// Keeps the caller's array itself and redraws at once.
		this.pics = pics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public Object getItem(int position) {
		return pics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_star_players, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.star_players);
			convertView.setTag(holder);
		} else {
			// A reused row carries in its tag the holder set when the row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		ImageDownloadUtils.displayImages(holder.img, UrlDef.DOMAIN_NAME + pics[position],
				R.drawable.default_pictures_400, false, true);
		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
	}
}
