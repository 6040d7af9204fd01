/*
 * Binds FriendsEnity records to item_invitation_friends rows for a PinnedHeaderListView, showing
 * each friend's user name, grade, avatar and whether they are in a match. It also serves as the
 * list's scroll listener, pinned-header adapter and section indexer. The rows carry no letter
 * title, so grouping by sort letters shows only in the floating header, whose state
 * getPinnedHeaderState derives by comparing each row with the next. The caller's list is held by
 * reference, and clearItems empties it.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.PinnedHeaderListView;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.List;

public class InvitationFriendsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<FriendsEnity> mData;
	
	/**
	 * A null list is tolerated by getCount and getItem, which then report no rows.
	 */
	public InvitationFriendsAdapter(Context pContext, List<FriendsEnity> pData){
		this.mContext = pContext;
		this.mData = pData;
		mLayoutInflater = LayoutInflater.from(mContext);
		
	}
	/**
	 * Clears the list object shared with the caller and redraws; it needs a non-null list.
	 */
	public void clearItems(){
		mData.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder mViewHolder = null;
		
		// Only a new row is inflated and its five child views cached as the tag; a recycled row
		// reuses them and keeps what it showed before until overwritten.
		if(convertView==null){
			convertView = mLayoutInflater.inflate(R.layout.item_invitation_friends, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.name = (TextView)convertView.findViewById(R.id.item_friends_name);
			mViewHolder.gradValue = (TextView)convertView.findViewById(R.id.item_friends_gradValue);
			mViewHolder.head = (ImageView)convertView.findViewById(R.id.item_friends_head);
			mViewHolder.isState = (TextView)convertView.findViewById(R.id.item_friends);
			mViewHolder.isImage = (ImageView)convertView.findViewById(R.id.item_gradValue);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		
		FriendsEnity fe = (FriendsEnity)getItem(position);
		
		mViewHolder.name.setText(fe.getUname());
        // An empty duanwei gives the main_dw label plus "18K"; otherwise Integer.parseInt needs a
        // decimal integer string or throws, and GbUtils.getDuanwei supplies the text after the
        // label.
        mViewHolder.gradValue.setText(SysUtils.isEmpty(fe.getDuanwei())?mContext.getResources().getString(R.string.main_dw)+"18K":
        	mContext.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(fe.getDuanwei())));
        // Only "true" and "false" update the status. An empty value clears the text and icon; any
        // other value leaves the recycled row's text, colour and icon as they were.
        if(!SysUtils.isEmpty(fe.getIsplaying())){//是否对战中
            // The comparison is against the exact lowercase strings, so values such as "True" or
            // "1" match neither branch.
            if(fe.getIsplaying().equals("true")){
             mViewHolder.isState.setText(mContext.getResources().getString(R.string.vs_dz));
             mViewHolder.isState.setTextColor(mContext.getResources().getColor(R.color.topbg));
             mViewHolder.isImage.setBackgroundResource(R.drawable.vs_yes);
           }else if(fe.getIsplaying().equals("false")){
             mViewHolder.isState.setText(mContext.getResources().getString(R.string.vs_kx));
             mViewHolder.isState.setTextColor(mContext.getResources().getColor(R.color.font_yellow));
           mViewHolder.isImage.setBackgroundResource(R.drawable.vs_no);
          }
        }else{
            mViewHolder.isState.setText("");
            mViewHolder.isImage.setBackgroundResource(0);
        }
        //头像
        ImageDownloadUtils.displayImages(mViewHolder.head, UrlDef.DOMAIN_NAME+fe.getFacepic(), R.drawable.gb_toast_icon, true, false);

		return convertView;
	}
	@Override
	public int getCount() {
		// Zero rows for a null list, which makes getPinnedHeaderState return 0.
		return mData!=null?mData.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null; isMove uses this to treat the last row as having
		// no next row.
		return (mData !=null && (position < getCount()))?mData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Forwards the first visible position only when attached to a PinnedHeaderListView.
		if(view instanceof PinnedHeaderListView){
			final PinnedHeaderListView mPinnedHeaderListView = (PinnedHeaderListView)view;
			mPinnedHeaderListView.controlPinnedHeader(firstVisibleItem);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	// 0：隐藏，1：显示，2：被推上
	@Override
	public int getPinnedHeaderState(int position) {
		int data_size = getCount();
		if(data_size==0 || position < 0){
			return 0;
		}
		
		// With sort letters A, A, B, position 0 gives 1, position 1 gives 2 because B follows, and
		// position 2, the last row, gives 1.
		if(isMove(position)==true){
			return 2;
		}
		
		return 1;
	}
	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// The header text changes only for a non-empty sort string; otherwise it keeps its
		// previous text.
		FriendsEnity fe = (FriendsEnity)getItem(position);
		String text = fe.getSortLetters();
		if(!TextUtils.isEmpty(text)){
			TextView tv = (TextView)headerView.findViewById(R.id.pinnedheaderlistview_header_header);
			tv.setText(text);
			
		}
	}
	private boolean needTitle(int position){
		
		if (position == 0) {
			return true;
			}
		if (position < 0) {
			return false;
			}
		//当前数据 
		FriendsEnity currentFriendsEnity = (FriendsEnity)getItem(position);

		//上一条数据 
		FriendsEnity previousFriendsEnity= (FriendsEnity)getItem(position-1);
		if(null==currentFriendsEnity||null==previousFriendsEnity){
			return false;
		}

		String currentStr = currentFriendsEnity.getSortLetters(); 
		String previousStr = previousFriendsEnity.getSortLetters(); 

		if (null==previousStr||null==currentStr) {
			return false;
		}

		return !currentStr.equals(previousStr)?true:false; 
	}
	/**
	 * True only when this row and the next both exist with non-null, unequal sort letters, marking
	 * the last row of a letter group.
	 */
	private boolean isMove(int position) {

        // 当前数据 
        FriendsEnity currentFriendsEnity = (FriendsEnity)getItem(position);
        // 下一条数据 
        FriendsEnity nextFriendsEnity= (FriendsEnity)getItem(position+1);
        if(null==currentFriendsEnity||null==nextFriendsEnity){
        	return false;
        }

        String currentStr = currentFriendsEnity.getSortLetters(); 
        String nextStr = nextFriendsEnity.getSortLetters(); 

        if (null==nextStr||null==currentStr) {
        	return false;
        }

        return !currentStr.equals(nextStr)?true:false;
    
    }
	
	/**
	 * Child views found once per inflated row and reused for as long as the row is recycled.
	 */
	private class ViewHolder{
		TextView name,gradValue;
		TextView isState;//对战状态
		ImageView isImage;//显示图标
        ImageView head;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
	@Override
	public int getPositionForSection(int section) {
		
		// Returns the first row whose upper-cased first sort character equals section as a char
		// code, or -1 if none does. With rows a, b, b and section 'B' (66) it returns 1. An empty
		// sort string throws on charAt(0).
		for(int i=0; i<getCount();i++){
			String sortStr= mData.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if(firstChar==section){
				return i;
			}
		}
		return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
	
		// Gives the int code of the first sort character as stored, without upper-casing; for
		// example, a row sorted under "C" gives 67.
		return mData.get(position).getSortLetters().charAt(0);
	}
}
