/*
 * Lists search results by name, with one TextView per row. addItems replaces the whole contents
 * rather than appending, so row positions match the latest result list passed in. The row's
 * TextView itself is stored as the view tag, which avoids findViewById on reused rows.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AlcPostEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分舵搜索结果。addItems 换成新的结果，行号与调用方的结果列表一致
 */
public class SearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AlcPostEntity> list = new ArrayList<AlcPostEntity>();

	public SearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addItems(List<AlcPostEntity> items) {
		// Clearing first means a shorter result set leaves no rows over from the earlier search.
		list.clear();
		list.addAll(items);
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
		TextView tv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_item, parent, false);
			tv = (TextView) convertView.findViewById(R.id.search_item_tv);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		// Shows only the entity's name; no other field is displayed.
		tv.setText(list.get(position).getName());
		return convertView;
	}
}
