/*
 * Shows HomePostEntity posts as recycled rows with a title, content, view, like and comment
 * counts, a time and up to three thumbnails. For each row, getView fills the text fields with
 * fallbacks for empty values and splits the comma-separated picurls into the shared pics and
 * length fields. It then points the shared image array at the row's three ImageViews, hides all
 * thumbnails and the content, and calls show. show reveals as many thumbnails as there are URLs,
 * or the content text when there are none, and depends on getView having set image first.
 * removeData drops one entry and refreshes.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.utils.SysUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class StarPostAdapter extends BaseAdapter {
    /**
     * These public fields are scratch state shared between getView and show and are overwritten on
     * every bind.
     */
    public List<HomePostEntity> array = new ArrayList<>();
    public Context _context;
    /**
     * When a row has no pictures, pics keeps the previous row's URLs, but length is then 0, so
     * show never reads them.
     */
    public String[] pics = new String[]{};
    public int length=0;
    public ImageView[] image = new ImageView[]{};

    public StarPostAdapter(Context context){
        this._context = context;
    }

    public void initData(List<HomePostEntity> list){
        if(list != null){
            this.array = list;
            notifyDataSetChanged();
        }
    }

    public void addData(List<HomePostEntity> list){
        if(list != null){
            this.array.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Only an empty list is guarded; position must still be within range or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeData(int position){
        if(array != null && array.size() > 0){
            array.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() { return array.size();}

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if(convertView != null){
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }else {
            view = LayoutInflater.from(_context).inflate(R.layout.activity_star_post_item,parent,false);
            holder = new ViewHolder();
            holder.postTitle = (TextView)view.findViewById(R.id.post_content_title);
            holder.postContent = (TextView)view.findViewById(R.id.post_content);
            holder.postCKS = (TextView)view.findViewById(R.id.post_look_text);
            holder.postDZS = (TextView)view.findViewById(R.id.post_zan_text);
            holder.postPLS = (TextView)view.findViewById(R.id.post_pl_text);
            holder.postCtime = (TextView)view.findViewById(R.id.post_time_text);
            holder.postCtPicLeft = (ImageView)view.findViewById(R.id.post_content_img);
            holder.postCtPicMid = (ImageView)view.findViewById(R.id.post_content_img2);
            holder.postCtPicRight = (ImageView)view.findViewById(R.id.post_content_img3);

            holder.postCtPicLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.postCtPicMid.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.postCtPicRight.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Sizing runs once per inflated row. Each thumbnail is a third of getWidth() wide, and
            // that width minus px2dp2pxHeight(20) high, with the same amount as its right margin;
            // e.g. getWidth() 1080 and px2dp2pxHeight(20) 20 give 360 by 340.
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)holder.postCtPicLeft.getLayoutParams();
            layout.rightMargin = GBApplication.getRes().px2dp2pxHeight(20);
            layout.width = GBApplication.getRes().getWidth()/3;
            layout.height = GBApplication.getRes().getWidth()/3 - GBApplication.getRes().px2dp2pxHeight(20);

            layout = (LinearLayout.LayoutParams)holder.postCtPicMid.getLayoutParams();
            layout.rightMargin = GBApplication.getRes().px2dp2pxHeight(20);
            layout.width = GBApplication.getRes().getWidth()/3;
            layout.height = GBApplication.getRes().getWidth()/3 - GBApplication.getRes().px2dp2pxHeight(20);

            layout = (LinearLayout.LayoutParams)holder.postCtPicRight.getLayoutParams();
            layout.rightMargin = GBApplication.getRes().px2dp2pxHeight(20);
            layout.width = GBApplication.getRes().getWidth()/3;
            layout.height = GBApplication.getRes().getWidth()/3 - GBApplication.getRes().px2dp2pxHeight(20);

            view.setTag(holder);
        }
        // Reassigned on each bind so show works on this row's ImageViews, which may belong to a
        // recycled view.
        image = new ImageView[]{holder.postCtPicLeft,holder.postCtPicMid,holder.postCtPicRight};
        // Empty fields fall back to fixed texts: a default time, a default title reused for the
        // content, and 0 for each count.
        holder.postCtime.setText(SysUtils.isEmpty(array.get(position).getCtime()) ? "10分钟前" : SysUtils.getPostData(array.get(position).getCtime()));
        holder.postTitle.setText(SysUtils.isEmpty(array.get(position).getTopic()) ? "围棋高手成长记" : array.get(position).getTopic());
        holder.postContent.setText(SysUtils.isEmpty(array.get(position).getContent()) ? "围棋高手成长记" : array.get(position).getContent());
        holder.postCKS.setText(SysUtils.isEmpty(array.get(position).getChakanshu()) ? "0" : array.get(position).getChakanshu());
        holder.postDZS.setText(SysUtils.isEmpty(array.get(position).getDianzanshu()) ? "0" : array.get(position).getDianzanshu());
        holder.postPLS.setText(SysUtils.isEmpty(array.get(position).getPinglunshu()) ? "0" : array.get(position).getPinglunshu());
        // String.split drops trailing empty parts, so "a.jpg,b.jpg," gives length 2 and "a.jpg"
        // gives 1.
        if(!SysUtils.isEmpty(array.get(position).getPicurls())){
            pics = array.get(position).getPicurls().split(",");
            length = pics.length;
        }else {
            length = 0;
        }

        // Everything is reset to GONE first because a recycled row keeps the visibility of the
        // post it last showed; the content text only comes back in show's no-picture branch.
        holder.postCtPicLeft.setVisibility(View.GONE);
        holder.postCtPicMid.setVisibility(View.GONE);
        holder.postCtPicRight.setVisibility(View.GONE);
        holder.postContent.setVisibility(View.GONE);


        show(length,pics, holder.postContent);


        return view;
    }

    public class ViewHolder{
        public TextView postTitle;//标题
        public TextView postContent;//内容
        public TextView postCKS;//查看数
        public TextView postDZS;//点赞数
        public TextView postPLS;//评论数
        public TextView postCtime;//发帖时间
        public ImageView postCtPicLeft;//帖子图片 左侧
        public ImageView postCtPicMid;//帖子图片 中间
        public ImageView postCtPicRight;//帖子图片 右侧
    }

    /**
     * Reads the image field rather than a parameter, so it must be called after getView has set
     * it; the length and pics passed in select the branch and the URLs.
     */
    public void show(int length, String[] pics, TextView tv){
        // Three or more URLs show the first three and ignore the rest.
        if ((length) >= 3){
            for (int j = 0; j < 3; j++) {
                image[j].setVisibility(View.VISIBLE);
                // Each URL is prefixed with DOMAIN_NAME, with default_pictures_400 shown as the
                // fallback.
                ImageDownloadUtils.displayImages(image[j],UrlDef.DOMAIN_NAME + pics[j],R.drawable.default_pictures_400,false,true);

            }
        } else if (length == 2){
            // With two URLs, the third slot turns INVISIBLE rather than GONE, so it keeps its
            // space and the first two stay at their width.
            image[2].setVisibility(View.INVISIBLE);
            for (int j = 0; j < 2;j++){
                ImageDownloadUtils.displayImages(image[j],UrlDef.DOMAIN_NAME + pics[j],R.drawable.default_pictures_400,false,true);
                image[j].setVisibility(View.VISIBLE);
            }

        } else if (length == 1){
            // With one URL, the second and third slots are INVISIBLE, keeping the row's layout
            // width.
            for (int j = 1;j< 3;j++){
                image[j].setVisibility(View.INVISIBLE);
            }
            image[0].setVisibility(View.VISIBLE);
            ImageDownloadUtils.displayImages(image[0],UrlDef.DOMAIN_NAME + pics[0],R.drawable.default_pictures_400,false,true);


        } else {
            // With no URLs (length 0), all thumbnails are GONE and the post content text is shown
            // instead.
            for (int j = 0; j < 3; j++){
                image[j].setVisibility(View.GONE);
            }
            tv.setVisibility(View.VISIBLE);
        }
    }

}
