/*
 * Feeds a friends list with two row kinds: the entries of headList come first in a header layout
 * with two buttons, then the entries of sortList follow with a letter title shown only at the
 * first row of each sortLetters group. getCount, getItem, getItemViewType and getView all
 * translate an adapter position by the size of headList, so both lists must stay unchanged between
 * notifyDataSetChanged and the next layout pass. Button taps on header rows go to an
 * OnRefuseOrAgreeListener, which only setItemsAddHeadView supplies. The SectionIndexer methods
 * work on sortList indices alone, without the header offset.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleFriendsListAdapter2 extends BaseAdapter implements
		SectionIndexer {
	/**
	 * Body rows; needTitle only compares each row with its neighbour, so equal sortLetters must
	 * sit next to each other to get one title per group.
	 */
	private List<FriendsEnity> sortList;
	/**
	 * Header rows; they fill adapter positions 0 to headList.size() - 1, ahead of every sortList
	 * row.
	 */
	private List<FriendsEnity> headList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Header rows can only come from setItemsAddHeadView, which is also the only method that sets
	 * this listener.
	 */
	private OnRefuseOrAgreeListener onRefuseOrAgreeListener;
	
	public CircleFriendsListAdapter2(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		sortList = new ArrayList<FriendsEnity>();
		headList = new ArrayList<FriendsEnity>();
	}

	/**
	 * Checks only sortList, so an adapter holding nothing but header rows still reports itself as
	 * empty.
	 */
	@Override
	public boolean isEmpty() {
		return sortList.isEmpty();
	}

	/**
	 * Appends to the body rows without touching headList, so any header rows stay at the top.
	 */
	public void addItems(List<FriendsEnity> itemList) {
		sortList.addAll(itemList);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置数据的方法，同时清空头部数据
	 * 
	 * @param itemList
	 */
	public void setItems(List<FriendsEnity> itemList) {
		sortList.clear();
		headList.clear();
		sortList.addAll(itemList);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置列表数据源及头部数据
	 * 
	 * @param sortItems
	 * @param headItems
	 * @param onRefuseOrAgreeListener
	 */
	public void setItemsAddHeadView(List<FriendsEnity> sortItems,List<FriendsEnity> headItems,
			OnRefuseOrAgreeListener onRefuseOrAgreeListener) {
		sortList.clear();
		headList.clear();
		sortList.addAll(sortItems);
		headList.addAll(headItems);
		// Stored together with the header rows it serves; the header click handlers read this
		// field when tapped, not when the row is bound.
		this.onRefuseOrAgreeListener = onRefuseOrAgreeListener;
		this.notifyDataSetChanged();
	}

	/**
	 * 清除列表数据源
	 */
	public void clearItems() {
		// Only the body rows are cleared; header rows stay counted and displayed.
		sortList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The header count is added only when there are header rows, e.g. 2 header rows and 5 body
		// rows give 7.
		if(headList != null && headList.size() > 0) {
			return headList.size() + sortList.size();
		} else {
			return sortList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(headList != null && headList.size() > 0) {
			// Positions below the header count map into headList and later ones subtract it, so
			// with 2 header rows position 3 reads sortList.get(1).
			if(headList.size() > position) {
				return headList.get(position);
			} else {
				return sortList.get(position - headList.size());
			}
		} else {
			return sortList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same entity gets a different id when header rows are
		// added or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts are recycled separately, 0 for header rows and 1 for body rows, matching
		// getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (headList != null && position < headList.size()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder2 viewHolder2 = null;
		// The type decides which holder class is created or read back from the tag, so a recycled
		// convertView carries the holder matching its type.
		int type = getItemViewType(position);
		System.out.println("222222222222------->>>" + type);
		System.out.println("222222211111------->>>" + headList);
		if (convertView == null) {
			switch (type) {
			case 0:
				viewHolder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.fragment_circle_friends_headitem, parent, false);
				viewHolder2.im_head = (ImageView) convertView.findViewById(R.id.cicle_im_head_item);
				viewHolder2.im_v  = (ImageView) convertView.findViewById(R.id.cicle_tvname_head_img_v);
				viewHolder2.tv_name = (TextView) convertView.findViewById(R.id.cicle_tvname_head_item);
				viewHolder2.rl_no = (RelativeLayout) convertView.findViewById(R.id.cicle_rl1_head_item);
				viewHolder2.rl_yes = (RelativeLayout) convertView.findViewById(R.id.cicle_rl2_head_item);
				viewHolder2.tv_no = (TextView) convertView.findViewById(R.id.cicle_tv1_head_item);
				viewHolder2.tv_yes = (TextView) convertView.findViewById(R.id.cicle_tv2_head_item);
				viewHolder2.tv_duanwei = (TextView) convertView.findViewById(R.id.cicle_tvduanwei_head_item);
				// The layout's original button background and texts are captured once at inflation
				// so a recycled row can be put back after showing the state 5 style.
				viewHolder2.noBackground = viewHolder2.rl_no.getBackground();
				viewHolder2.noText = viewHolder2.tv_no.getText();
				viewHolder2.yesText = viewHolder2.tv_yes.getText();
				convertView.setTag(viewHolder2);
				break;
				
			case 1:
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_friends, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.item_friends_title);
				viewHolder.name = (TextView) convertView.findViewById(R.id.item_friends_name);
				viewHolder.gradValue = (TextView) convertView.findViewById(R.id.item_friends_gradValue);
				viewHolder.head = (ImageView) convertView.findViewById(R.id.item_friends_head);
				viewHolder.imV  = (ImageView) convertView.findViewById(R.id.item_friends_img_v);
				convertView.setTag(viewHolder);
				break;
			}

		} else {
			switch (type) {
			case 0:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case 1:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		
		switch (type) {
		case 0:
			viewHolder2.tv_name.setText(headList.get(position).getUname());

			// An empty duanwei shows the main_dw label plus 18K; otherwise the value is parsed as
			// an integer and passed through GbUtils.getDuanwei.
			viewHolder2.tv_duanwei.setText(SysUtils.isEmpty(headList.get(position).getDuanwei())?context.getResources().getString(R.string.main_dw)+"18K":context.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(headList.get(position).getDuanwei())));
			
			ImageDownloadUtils.displayImages(viewHolder2.im_head, UrlDef.DOMAIN_NAME + headList.get(position).getFacepic(),  R.drawable.gb_toast_icon,true,false);
			
			//对v号进行展现界面处理
			if(!SysUtils.isEmpty(headList.get(position).getUrid()) && headList.get(position).getUrid().equals("2")) {
				// The badge shows only for a urid of exactly 2; any other value, or an empty one,
				// hides it.
				viewHolder2.im_v.setVisibility(View.VISIBLE);
			} else {
				viewHolder2.im_v.setVisibility(View.GONE);
			}
			
			//如果状态为申请中则改变样式 拒绝按钮改成 "申请中" 同意按钮改成 "取消"
			  if(headList.get(position).getState().equals("5")){
				  // The else branch restores the captured originals; without it a recycled row
				  // would keep the state 5 background and texts.
				  viewHolder2.rl_no.setBackgroundResource(R.drawable.cicle_friends_button);
				  viewHolder2.tv_no.setText("申请中");
				  viewHolder2.tv_yes.setText("取消");
			   } else {
				  viewHolder2.rl_no.setBackgroundDrawable(viewHolder2.noBackground);
				  viewHolder2.tv_no.setText(viewHolder2.noText);
				  viewHolder2.tv_yes.setText(viewHolder2.yesText);
			   }
			 
			
			// Listeners are set again on every bind so the captured position matches the row now
			// shown; the entity is looked up in headList again when tapped.
			viewHolder2.rl_no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onRefuseOrAgreeListener.onClickRefuse(headList.get(position).getGuanxiid(), position,headList.get(position).getState());
				}
			});
			
			viewHolder2.rl_yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onRefuseOrAgreeListener.onClickAgree(headList.get(position).getGuanxiid(), position,headList.get(position).getState());
				}
			});
			
			break;
		
		case 1:
		
			//加上偏移量减去原始头的大小
			int offsetPosition = 0;
			// Body rows are indexed after the header rows, e.g. with 3 header rows position 5
			// reads sortList.get(2).
			if (headList != null && headList.size() > 0) {
				offsetPosition = position - headList.size();
			} else {
				offsetPosition = position;
			}
			viewHolder.name.setText(sortList.get(offsetPosition).getName());
			viewHolder.title.setText(sortList.get(offsetPosition)
					.getSortLetters());
			viewHolder.gradValue.setText(SysUtils.isEmpty(sortList.get(offsetPosition).getDuanwei())?context.getResources().getString(R.string.main_dw)+"18K":context.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(sortList.get(offsetPosition).getDuanwei())));

			//使用ImageLoader加载头像
			ImageDownloadUtils.displayImages(viewHolder.head, UrlDef.DOMAIN_NAME + sortList.get(offsetPosition).getFacepic(),  R.drawable.gb_toast_icon,true,false);
			
			//对v号进行展现界面处理
			if(!SysUtils.isEmpty(sortList.get(offsetPosition).getUrid()) && sortList.get(offsetPosition).getUrid().equals("2")) {
				viewHolder.imV.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imV.setVisibility(View.GONE);
			}
			
			// 若上一个位置和自己位置的数据源首字母相同则隐藏title
			
			if (needTitle(offsetPosition)) {
				// needTitle takes the sortList index, not the adapter position, so the first body
				// row always shows its title even below header rows.
				viewHolder.title.setText(sortList.get(offsetPosition).getSortLetters());
				viewHolder.title.setVisibility(View.VISIBLE);
			} else {
				viewHolder.title.setVisibility(View.GONE);
			}
			
			break;
		}
		
		return convertView;
	}

	// ViewHolder
	private class ViewHolder {
		ImageView head, imV;
		TextView gradValue, title, name;
	}
	
	// ViewHolder_HEAD
	private class ViewHolder2 {
		private ImageView im_head;
		private ImageView im_v;
		private TextView tv_name;
		private TextView tv_duanwei;
		private RelativeLayout rl_no;
		private RelativeLayout rl_yes;
		private TextView tv_no;
		private TextView tv_yes;
		private Drawable noBackground;
		private CharSequence noText;
		private CharSequence yesText;
	}

	/**
	 * 判断是否需要显示标题
	 * 
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		// The first body row always starts a group.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		FriendsEnity currentEntity = sortList.get(position);
		FriendsEnity previousEntity = sortList.get(position - 1);
		// 前后两个都不为空且首字母相同则返回false
		if (null != currentEntity && null != previousEntity
				&& null != previousEntity.getSortLetters()
				&& null != currentEntity.getSortLetters()) {
			// Example: letters A, A, B give titles at indices 0 and 2; a null entity or null
			// sortLetters on either side hides the title.
			if (currentEntity.getSortLetters()
					.equals(previousEntity.getSortLetters())) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public Object[] getSections() {
		// No section array is supplied; callers get null.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is treated as a character code and compared with the upper-cased first
		// letter, so 66 matches the first entry starting with b or B; the result ignores header
		// rows, and -1 means no match.
		for (int i = 0; i < sortList.size(); i++) {
			String sortStr = sortList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;

	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character of sortLetters as an int without upper-casing it, and
		// position is read as a sortList index.
		return sortList.get(position).getSortLetters().charAt(0);
	}
	
	/**
	 * Each method gets the tapped row's guanxiid, its headList position, which equals its adapter
	 * position, and its state string.
	 */
	public interface OnRefuseOrAgreeListener{
		
		public void onClickRefuse(String guanxiId, int position, String state);
		
		public void onClickAgree(String guanxiId, int position, String state); 
	}
}
