/*
 * Base list adapter that keeps rows in its own list, so subclasses only supply getView. setItems
 * replaces the contents, addItems appends and clearItems empties them, and each one calls
 * notifyDataSetChanged so the attached list redraws.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class GbBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> itemList = new ArrayList<T>();

	public GbBaseAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<T> items) {
		// Copies the elements into the adapter's own list rather than keeping the caller's list.
		itemList.clear();
		itemList.addAll(items);
		notifyDataSetChanged();
	}

	public void addItems(List<T> items) {
		itemList.addAll(items);
		notifyDataSetChanged();
	}

	public void clearItems() {
		itemList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
