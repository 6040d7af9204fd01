/*
 * Shows a friend list grouped by initial letter: each row uses the item_friends layout with name,
 * rank, avatar and marker, and a letter header appears only where the sort letters change. Rows
 * come from itemList, which is held by GbBaseAdapter. needTitle compares a row only with the one
 * before it, so each letter gets a single header only when itemList is sorted by sortLetters. The
 * SectionIndexer methods map a character code to the first row whose sort letters start with it,
 * and map a row back to its letter's code.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

public class CircleFriendsListAdapter extends GbBaseAdapter<FriendsEnity>  implements SectionIndexer{
	
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    
	public CircleFriendsListAdapter(Context context) {
		super(context);
		this.mContext = context ;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_friends, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_friends_title);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_friends_name);
			viewHolder.gradValue = (TextView) convertView.findViewById(R.id.item_friends_gradValue);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.item_friends_head);
			viewHolder.imV = (ImageView) convertView.findViewById(R.id.item_friends_img_v);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getFriendsEnityItem returns null at or past getCount(), and the lines below read from
		// the result without checking it.
		final FriendsEnity friend = (FriendsEnity) getFriendsEnityItem(position);
		viewHolder.name.setText(friend.getName());
		viewHolder.title.setText(friend.getSortLetters());
		// An empty rank gives the main_dw text plus "18K"; otherwise the value is parsed as an int
		// for GbUtils.getDuanwei, and a non-numeric value makes parseInt throw.
		viewHolder.gradValue.setText(SysUtils.isEmpty(friend.getDuanwei()) ? (mContext
				.getResources().getString(R.string.main_dw) + "18K") : (mContext
				.getResources().getString(R.string.main_dw) + GbUtils
				.getDuanwei(Integer.parseInt(friend.getDuanwei()))));
		ImageDownloadUtils.displayImages(viewHolder.head, UrlDef.DOMAIN_NAME + friend.getFacepic(),
				R.drawable.gb_toast_icon, true, false);
		if(!SysUtils.isEmpty(friend.getUrid()) && friend.getUrid().equals("2")){
			viewHolder.imV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imV.setVisibility(View.GONE);
		}
		// Visibility is set in both branches because a recycled view may still show a header from
		// an earlier row.
		if (needTitle(position)) {
			viewHolder.title.setText(friend.getSortLetters());
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);

		}
		return convertView;
		
	}
	
    public Object getFriendsEnityItem(int position) {
        // Reads itemList directly, bounded above by getCount().
        return (itemList != null && position < getCount()) ? itemList.get(position) : null;
    }
    
    private boolean needTitle(int position) {
        // The first row always starts a group.
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        // For example, sort letters A, A, B give headers at positions 0 and 2 only; a null entry
        // or null letters on either side suppress the header.
        FriendsEnity currentEntity = (FriendsEnity) getItem(position);
        FriendsEnity previousEntity = (FriendsEnity) getItem(position - 1);
        if (null == currentEntity || null == previousEntity) {
            return false;
        }
        String currentTitle = currentEntity.getSortLetters();
        String previousTitle = previousEntity.getSortLetters();
        if (null == previousTitle || null == currentTitle) {
            return false;
        }
        if (currentTitle.equals(previousTitle)) {
            return false;
        }
        return true;
    }

	private class ViewHolder {
		public TextView title;
		public ImageView head;
		public TextView name;
		public TextView gradValue;
		public ImageView imV;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied, so sections exist only as the char codes passed to the
		// two methods below.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans the rows linearly, upper-cases each row's first sort letter and compares its char
		// code with section. For example, section 66 matches the first row starting with "B" or
		// "b", and the method returns -1 when no row matches. Every row's sortLetters must be
		// non-null and non-empty.
		for (int i = 0; i < getCount(); i++) {
            String sortStr = ((FriendsEnity) itemList.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		 // Returns the raw char code of the row's first sort letter, for example 65 for "A",
		 // without upper-casing it.
		 return itemList.get(position).getSortLetters().charAt(0);
	}
}
