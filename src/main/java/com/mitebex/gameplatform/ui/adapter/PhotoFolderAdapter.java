/*
 * Supplies the rows of a photo-folder grid or list, building each row in code rather than from a
 * layout resource. Each row is a vertical LinearLayout holding a FrameLayout, which has the cover
 * image with an image-count badge over its bottom edge, followed by a folder-name label. getView
 * reads one PhotoEntity from the constructor's list, fills the three views kept in a ViewHolder,
 * and asks ImageDownloadUtils to load the folder's top image into the cover.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PhotoEntity;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.List;

/**
 * 图片文件夹显示数据Adapter
 */
public class PhotoFolderAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied, so the caller's later changes show up once the adapter is
     * told the data changed.
     */
    private List<PhotoEntity> list;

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

    /**
     * 图片文件夹的Adapter
     */
    public PhotoFolderAdapter(Context context, List<PhotoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The cover path is the folder's top image; it is used both as the view tag and as the
        // load source below.
        PhotoEntity mImageBean = list.get(position);
        String path = mImageBean.getTopImagePath();

        // A row is built only when the list has no recycled view to offer; the holder stored as
        // the tag lets later calls skip this construction.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            viewHolder.myImageView = new ImageView(context);
            viewHolder.myImageView.setBackgroundResource(R.drawable.albums_bg);
            viewHolder.myImageView.setImageResource(R.drawable.default_pictures_200);
            viewHolder.myImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Padding of 20dp left and right, 18dp top and 30dp bottom, converted to pixels for
            // the screen, insets the picture inside the albums_bg frame.
            viewHolder.myImageView.setPadding(ResolutionUtil.dip2px(context, 20), ResolutionUtil.dip2px(context, 18), ResolutionUtil.dip2px(context, 20), ResolutionUtil.dip2px(context,30));
            // A fixed 150dp height with full width keeps every folder row the same height whatever
            // the image size.
            frameLayout.addView(viewHolder.myImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResolutionUtil.dip2px(context, 150)));
            viewHolder.tvImgSum = new TextView(context);
            viewHolder.tvImgSum.setBackgroundResource(R.drawable.albums_icon_bg);
            viewHolder.tvImgSum.setGravity(Gravity.CENTER);
            viewHolder.tvImgSum.setTextSize(14);
            viewHolder.tvImgSum.setTextColor(context.getResources().getColor(R.color.black));
            FrameLayout.LayoutParams tvImgSumParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Anchored bottom-center and lifted 10dp by the margin, the count badge sits over the
            // lower part of the cover.
            tvImgSumParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            tvImgSumParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
            frameLayout.addView(viewHolder.tvImgSum, tvImgSumParams);
            view.addView(frameLayout);
            viewHolder.tvAlbumName = new TextView(context);
            viewHolder.tvAlbumName.setGravity(Gravity.CENTER);
            viewHolder.tvAlbumName.setTextSize(16);
            viewHolder.tvAlbumName.setTextColor(context.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams tvAlbumNameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tvAlbumNameParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
            view.addView(viewHolder.tvAlbumName, tvAlbumNameParams);
            convertView = view;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row still shows the previous folder's cover, so it is reset to the
            // placeholder before the new load starts.
            viewHolder.myImageView.setImageResource(R.drawable.default_pictures_200);
        }

        viewHolder.tvAlbumName.setText(mImageBean.getFolderName());
        viewHolder.tvImgSum.setText(Integer.toString(mImageBean.getImageCounts()));
        // The ImageView carries the path it was last bound to.
        viewHolder.myImageView.setTag(path);
        ImageDownloadUtils.displayImages(viewHolder.myImageView, path, R.drawable.default_pictures_200, false, true);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView myImageView;
        public TextView tvAlbumName;
        public TextView tvImgSum;
    }
}
