/*
 * Binds a list of FriendsEnity records to item_friends rows for a PinnedHeaderListView, and also
 * acts as that list's scroll listener, pinned-header adapter and section indexer. Rows are
 * expected to arrive grouped by sort letters. getView shows a letter title only on the first row
 * of each run. getPinnedHeaderState reports the header as pushed up on the last row of a run.
 * onScroll hands the first visible position to the PinnedHeaderListView, and the caller's list is
 * held by reference, so clearItems empties that same list.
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

public class FriendsListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<FriendsEnity> mData;

    /**
     * Keeps the caller's list by reference, so later edits to it appear after
     * notifyDataSetChanged.
     */
    public FriendsListAdapter(Context pContext, List<FriendsEnity> pData) {
        this.mContext = pContext;
        this.mData = pData;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    /**
     * Empties the list object passed to the constructor, so the caller's list becomes empty too,
     * then redraws; it needs a non-null list.
     */
    public void clearItems() {
        mData.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Only a new row is inflated and its four child views cached in a ViewHolder stored as the
        // tag; a recycled row reuses them and keeps its old content until each field below is set
        // again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.item_friends, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.title = (TextView) convertView
                    .findViewById(R.id.item_friends_title);
            mViewHolder.name = (TextView) convertView
                    .findViewById(R.id.item_friends_name);
            mViewHolder.gradValue = (TextView) convertView
                    .findViewById(R.id.item_friends_gradValue);
            
            mViewHolder.head = (ImageView)convertView.findViewById(R.id.item_friends_head);
            
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        FriendsEnity fe = (FriendsEnity) getItem(position);
        mViewHolder.name.setText(fe.getName());
        // An empty duanwei shows the main_dw label followed by "18K"; otherwise the value must be
        // a decimal integer string, since Integer.parseInt throws on anything else, and
        // GbUtils.getDuanwei supplies the text after the label.
        mViewHolder.gradValue.setText(SysUtils.isEmpty(fe.getDuanwei())?mContext.getResources().getString(R.string.main_dw)+"18K":
        	mContext.getResources().getString(R.string.main_dw)+GbUtils.getDuanwei(Integer.parseInt(fe.getDuanwei())));
        mViewHolder.title.setText(fe.getSortLetters());

        //头像
        ImageDownloadUtils.displayImages(mViewHolder.head, UrlDef.DOMAIN_NAME+fe.getFacepic(), R.drawable.gb_toast_icon, true, false);
        // Visibility is set in both branches because a recycled row may still show the title from
        // its previous position. With sort letters A, A, B, positions 0 and 2 show their title and
        // position 1 hides it.
        if (needTitle(position)) {
            mViewHolder.title.setText(fe.getSortLetters());
            mViewHolder.title.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.title.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which makes getPinnedHeaderState return 0.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing; isMove relies on this for
        // the last row.
        return ((mData != null) && (position < getCount())) ? mData
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView receives the first visible position; any other AbsListView
        // is ignored.
        if (view instanceof PinnedHeaderListView) {
            final PinnedHeaderListView mPinnedHeaderListView = (PinnedHeaderListView) view;
            mPinnedHeaderListView.controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    // 0：隐藏，1：显示，2：被推上
    @Override
    public int getPinnedHeaderState(int position) {
        int data_size = getCount();

        if (data_size == 0 || position < 0) {
            return 0;
        }

        // With sort letters A, A, B, position 0 gives 1, position 1 gives 2 because the next row
        // starts B, and position 2 gives 1 because it has no next row.
        if (isMove(position) == true) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        FriendsEnity fe = (FriendsEnity) getItem(position);
        String text = fe.getSortLetters();
        // An empty or null sort string leaves the header showing whatever text it had before.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = (TextView) headerView
                    .findViewById(R.id.pinnedheaderlistview_header_header);
            tv.setText(text);

        }
    }

    /**
     * True for the first row and for any later row whose sort letters differ from the row before;
     * a missing neighbour or a null sort string gives false.
     */
    private boolean needTitle(int position) {

        if (position == 0) {
            return true;
        }

        if (position < 0) {
            return false;
        }
        // 当前数据
        FriendsEnity currentFriendsEnity = (FriendsEnity) getItem(position);
        // 上一条数据
        FriendsEnity previousFriendsEnity = (FriendsEnity) getItem(position - 1);
        if (null == currentFriendsEnity || null == previousFriendsEnity) {
            return false;
        }

        String currentStr = currentFriendsEnity.getSortLetters();
        String previousStr = previousFriendsEnity.getSortLetters();

        if (null == previousStr || null == currentStr) {
            return false;
        }

        return !currentStr.equals(previousStr) ? true : false;
    }

    /**
     * True only when this row and the next both exist with non-null, unequal sort letters, so this
     * row is the last of its letter group but not the last row overall.
     */
    private boolean isMove(int position) {

        // 当前数据
        FriendsEnity currentFriendsEnity = (FriendsEnity) getItem(position);
        // 下一条数据
        FriendsEnity nextFriendsEnity = (FriendsEnity) getItem(position + 1);
        if (null == currentFriendsEnity || null == nextFriendsEnity) {
            return false;
        }

        String currentStr = currentFriendsEnity.getSortLetters();
        String nextStr = nextFriendsEnity.getSortLetters();

        if (null == nextStr || null == currentStr) {
            return false;
        }

        return !currentStr.equals(nextStr) ? true : false;

    }

    private class ViewHolder {
        TextView title, name, gradValue;
        ImageView head;
    }

    @Override
    public Object[] getSections() {

        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased first sort character equals section as a
        // char code. For section 'B' (66) and rows A, B, B it returns 1, and it returns -1 when
        // nothing matches. Every sort string must be non-empty, since charAt(0) throws otherwise.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the stored first sort character as an int code, without the upper-casing that
        // getPositionForSection applies; for example, a row sorted under "B" gives 66.
        return mData.get(position).getSortLetters().charAt(0);
    }
}
