/*
 * Backs a photo picker grid in which each cell shows a picture from a path list with a checkbox
 * over it. Tapping the picture opens DisplayImgActivity over the whole list. Ticking the checkbox
 * adds the cell to a selection capped by allowSelectPhotoSum less the photos already chosen
 * elsewhere. Selections live in mSelectMaps, keyed by position with the path as value, and getView
 * restores each recycled checkbox from that map. getSelectDatas turns the map back into paths in
 * the order they were picked.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.DisplayImgActivity;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片适配器
 */
public class PhotoAdapter extends BaseAdapter {

    private Context context;
    private List<String> dataList;
    protected LayoutInflater mInflater;
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    /**
     * Insertion-ordered map from selected position to path. Its size is the count tested against
     * the cap, and its order is the order getSelectDatas returns.
     */
    private LinkedHashMap<Integer, String> mSelectMaps = new LinkedHashMap<Integer, String>();
    /**
     * hasSelectedPhotoSum is the number chosen before this picker opened, and allowSelectPhotoSum
     * is the total limit.
     */
    private int hasSelectedPhotoSum, allowSelectPhotoSum;

    public PhotoAdapter(Context context, List<String> dataList, int hasSelectedPhotoSum, int allowSelectPhotoSum) {
        this.dataList = dataList;
        // Reverses the caller's list in place, so the caller sees the same reversed order and
        // every position used below refers to it.
        Collections.reverse(dataList);
        this.context = context;
        this.hasSelectedPhotoSum = hasSelectedPhotoSum;
        this.allowSelectPhotoSum = allowSelectPhotoSum;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = dataList.get(position);
        ViewHolder viewHolder;
        // A new cell is a FrameLayout with a 100dp centre-cropped image and a checkbox pinned to
        // its right edge. Recycled cells reuse the tagged ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            viewHolder.myImageView = new ImageView(context);
            viewHolder.myImageView.setBackgroundResource(R.drawable.default_pictures_200);
            viewHolder.myImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtil.dip2px(context, 100));
            frameLayout.addView(viewHolder.myImageView, imageParams);

            viewHolder.mCheckBox = new CheckBox(context);
            viewHolder.mCheckBox.setButtonDrawable(R.drawable.pictures_select_icon);
            FrameLayout.LayoutParams checkBoxParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            checkBoxParams.gravity = Gravity.RIGHT;
            frameLayout.addView(viewHolder.mCheckBox, checkBoxParams);
            convertView = frameLayout;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener is replaced on every bind so it captures this call's position. The
        // list goes through putStringArrayListExtra, so dataList must be an ArrayList for the
        // cast.
        viewHolder.myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisplayImgActivity.class);
                intent.putExtra("isSingle", false);
                intent.putExtra("position", position);
                intent.putExtra("isAllowSave", false);
                intent.putStringArrayListExtra("list", (ArrayList<String>) dataList);
                context.startActivity(intent);
            }  });
        // The old listener is removed before setChecked. Otherwise restoring a recycled checkbox
        // would fire the previous position's listener and alter the selection.
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        // A cell counts as selected only if its position is in the map and the stored path
        // contains the current path.
        if (mSelectMaps.containsKey(position) && mSelectMaps.get(position).contains(dataList.get(position))) {
            viewHolder.mCheckBox.setChecked(true);
        } else {
            viewHolder.mCheckBox.setChecked(false);
        }
        viewHolder.mCheckBox.setOnCheckedChangeListener(new myOnCheckedChangeListener(position));
        ImageDownloadUtils.displayImages(viewHolder.myImageView, path, R.drawable.default_pictures_200, false, true);
        return convertView;
    }

    /**
     * Remembers the cell position. The isChecked argument is ignored, and the map alone decides
     * whether this tap selects or deselects.
     */
    private class myOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        int pos;

        public myOnCheckedChangeListener(int position) {
            pos = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The cap check counts this tap as one more photo. With hasSelectedPhotoSum 2 and
            // allowSelectPhotoSum 5, picks are accepted while the map holds at most 2 entries, so
            // 3 can be added and a 4th is refused.
            if (mSelectMaps.size() + 1 + hasSelectedPhotoSum <= allowSelectPhotoSum) {
                if (mSelectMaps.containsKey(pos) && mSelectMaps.get(pos).contains(dataList.get(pos))) {
                    mSelectMaps.remove(pos);
                    buttonView.setChecked(false);
                } else {
                    addAnimation(buttonView);
                    mSelectMaps.put(pos, dataList.get(pos));
                    buttonView.setChecked(true);
                }
            } else {
                // At the cap a selected cell can still be deselected, while an unselected one is
                // forced back to unchecked and the limit toast is shown.
                if (mSelectMaps.containsKey(pos) && mSelectMaps.get(pos).contains(dataList.get(pos))) {
                    buttonView.setChecked(false);
                    mSelectMaps.remove(pos);
                } else {
                    buttonView.setChecked(false);
                    TipToast.getToast(context).show("每次最多上传" + allowSelectPhotoSum + "张图片");
                }
            }
        }
    }

    private void addAnimation(View view) {
        // Both axes step through the fourteen scale values, growing from 0.5 to 1.3 and settling
        // back at 1 within 150 ms, which makes the new tick bounce briefly.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules), ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }

    /**
     * Builds the result by reading dataList at each stored position in map order. A position that
     * is removed and picked again moves to the end, because LinkedHashMap forgets a key's place
     * once it is removed.
     */
    public List<String> getSelectDatas() {
        String channelTemp;
        List<String> channelSelect = new ArrayList<String>();
        Iterator<Integer> selected = mSelectMaps.keySet().iterator();
        while (selected.hasNext()) {
            int i = selected.next();
            channelTemp = dataList.get(i);
            channelSelect.add(channelTemp);
        }
        return channelSelect;
    }

    public static class ViewHolder {
        public ImageView myImageView;
        public CheckBox mCheckBox;
    }
}
