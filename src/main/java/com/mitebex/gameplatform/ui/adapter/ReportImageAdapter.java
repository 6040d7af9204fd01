/*
 * Builds the cells of an image grid from a list of DisplayImageEntity items. Each cell is either
 * the add-image placeholder or a picture loaded from its URL, with a delete badge pinned to its
 * top-right corner. getView creates fresh views on every call and never reuses convertView. A tap
 * on a badge only reports the cell's position to the listener registered through
 * setOnImgDeleteOnClickliseners; removing the item and refreshing the grid are left to that
 * listener.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.DisplayImageEntity;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.util.List;

public class ReportImageAdapter extends BaseAdapter{

    private Context context;
    private List<DisplayImageEntity> list;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public ReportImageAdapter(Context context, List<DisplayImageEntity> list){
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Display metrics are read on each call because the cell size below is derived from the
        // current screen width.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        FrameLayout imgLayout = new FrameLayout(context);
        imgLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cell is a square whose side is a third of the screen width less dip2px(20); e.g. a
        // 1080-pixel-wide display with dip2px returning 60 gives (1080 - 60) / 3 = 340 pixels.
        imageView.setLayoutParams(new AbsListView.LayoutParams((dm.widthPixels - ResolutionUtil.dip2px(context,20f))/3,(dm.widthPixels - ResolutionUtil.dip2px(context,20f))/3));
        imgLayout.addView(imageView);

        ImageView imgDeleteBtn = new ImageView(context);
        imgDeleteBtn.setBackgroundResource(R.drawable.img_delete);

        FrameLayout.LayoutParams deleLayoutLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        deleLayoutLp.setMargins(ResolutionUtil.dip2px(context,5f),ResolutionUtil.dip2px(context,5f),
                ResolutionUtil.dip2px(context,5f),ResolutionUtil.dip2px(context,5f));
        deleLayoutLp.gravity = Gravity.RIGHT | Gravity.TOP;

            // The placeholder entry gets only the add-button background; real images get the badge
            // and are loaded with the default picture shown until then.
            if(list.get(position).isAddImgBtn()){
                imageView.setBackgroundResource(R.drawable.addimgbtn);
            }else{
                imgLayout.addView(imgDeleteBtn, deleLayoutLp);
                ImageDownloadUtils.displayImages(imageView, list.get(position).getImgUrl(), R.drawable.default_pictures_200, false, false);
            }
        // The listener is attached in both cases, but the badge is only added to the layout for
        // real images, so only those can fire it; the call is not null-checked, so a listener must
        // be set first.
        imgDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOnClickliseners.imgDeleteOnClicklisener(position);
            }
        });
        return imgLayout;
    }


    //自定义接口
    public interface imgDeleteOnClickliseners{
        void imgDeleteOnClicklisener(int position);
    }

    //使用接口
    public imgDeleteOnClickliseners deleteOnClickliseners;

    public void setOnImgDeleteOnClickliseners(imgDeleteOnClickliseners imgDeleteOnClickliseners1){
        this.deleteOnClickliseners = imgDeleteOnClickliseners1;
    }
}
