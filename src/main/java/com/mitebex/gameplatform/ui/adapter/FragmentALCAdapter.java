/*
 * Shows posts in a list whose rows alternate between two layouts: even positions use the left-hand
 * layout and odd positions the right-hand one. The posts come from the first element of the
 * AlcListEntity list passed in. initData replaces the held list and addData appends to it, and
 * each then calls notifyDataSetChanged so the list view asks getCount and getView again. getView
 * inflates a layout only when no recycled view is offered and caches its image and text views in a
 * ViewHolder tag. It then sets the name and picks an icon from the entry's getDengji value.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.AlcListEntity;
import com.mitebex.gameplatform.entity.AlcPostEntity;

import java.util.ArrayList;
import java.util.List;

public class FragmentALCAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before any data arrives. initData replaces this
	 * reference with whatever getList returns, and addData later appends to that same list.
	 */
	private List<AlcPostEntity> list = new ArrayList<AlcPostEntity>();
	/**
	 * This is the number of row layouts reported to the list view. It must equal the number of
	 * distinct values getItemViewType returns (0 and 1), because recycled views are only handed to
	 * rows of the same type.
	 */
	private final int TYPE = 2;
	/**
	 * TYPE_1 and TYPE_2 equal the values getItemViewType returns for even and odd positions, and
	 * getView uses them to choose the left or right layout.
	 */
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;

	public FragmentALCAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the first AlcListEntity is read, and later elements are ignored. A null argument leaves
	 * the current data and display unchanged.
	 */
	public void initData(List<AlcListEntity> alclist) {
		if (null != alclist) {
			list = alclist.get(0).getList();
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends the first entity's entries after the existing rows: 10 rows shown plus 10 fetched
	 * gives getCount 20.
	 */
	public void addData(List<AlcListEntity> alclist) {
		if (null != alclist) {
			list.addAll(alclist.get(0).getList());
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
	public int getItemViewType(int position) {
		// Alternates by position: position 0 gives 0 (left layout), 1 gives 1 (right layout), and
		// 2 gives 0 again.
		return position % 2 == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// The list view only passes a recycled view to a row of the same view type, so a non-null
		// convertView's tag holds a ViewHolder with the matching left or right child views.
		if (null == convertView) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_1:
				convertView = inflater.inflate(R.layout.alc_item_left, parent,
						false);
				holder.alc_im = (ImageView) convertView
						.findViewById(R.id.alc_item_im_left);
				holder.alc_tv = (TextView) convertView
						.findViewById(R.id.alc_item_tv_left);
				convertView.setTag(holder);
				break;
			case TYPE_2:
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.alc_item_right, parent,
						false);
				holder.alc_im = (ImageView) convertView
						.findViewById(R.id.alc_item_im_right);
				holder.alc_tv = (TextView) convertView
						.findViewById(R.id.alc_item_tv_right);
				convertView.setTag(holder);
				break;

			default:
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, whether the view is fresh or recycled, so each field is
		// overwritten and nothing from a previously shown row survives.
		holder.alc_tv.setText(list.get(position).getName());
		// Maps the getDengji string to an icon: "6", "5", "3", "4", "1" and "2" each pick their
		// own drawable, and any other value falls back to the same drawable as "1". Every branch
		// sets an image, so a recycled row never keeps the previous row's icon.
		if (list.get(position).getDengji().equals("6")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_rudder);
			holder.alc_im.setImageDrawable(drawable);
		} else if (list.get(position).getDengji().equals("5")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_camp);
			holder.alc_im.setImageDrawable(drawable);
		} else if (list.get(position).getDengji().equals("3")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_flag);
			holder.alc_im.setImageDrawable(drawable);
		} else if (list.get(position).getDengji().equals("4")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_hall);
			holder.alc_im.setImageDrawable(drawable);
		} else if (list.get(position).getDengji().equals("1")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_class);
			holder.alc_im.setImageDrawable(drawable);
		} else if (list.get(position).getDengji().equals("2")) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_group);
			holder.alc_im.setImageDrawable(drawable);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.alc_class);
			holder.alc_im.setImageDrawable(drawable);
		}
		return convertView;
	}

	/**
	 * Caches the two child views per inflated row, so findViewById runs only once for each layout
	 * instance.
	 */
	private class ViewHolder {
		public TextView alc_tv;
		public ImageView alc_im;
	}
}
