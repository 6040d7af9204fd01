/*
 * Shows one or more images full screen in a swipeable pager and can optionally save the visible
 * image to shared storage. The layout is built in code by setView, and init then fills pathList
 * from the launching Intent and attaches the adapter, so setView must run first. The page listener
 * keeps itemPosition in step with the visible page, and the save button uses it to pick a path.
 * Saving copies a cached file on a worker thread, and a Handler reports the outcome on the main
 * thread.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baseview.view.PhotoView;
import com.baseview.view.ScaleViewAttacher;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 浏览大图
 */

public class DisplayImgActivity extends Activity {
    private ViewPager viewPager;
    private Activity context;
    private List<String> pathList;
    /**
     * Index of the page last reported by onPageSelected; the save button saves pathList at this
     * index.
     */
    private int itemPosition;
    /**
     * Starting page, read from the "position" extra; it stays 0 when a single image is shown.
     */
    private int mPosition;
    private TextView tvSave;
    private FrameLayout frameLayout;
    private Handler handler;
    /**
     * Target of the latest save; it is set on the main thread before the worker starts, and both
     * the worker and the handler read it.
     */
    private File toFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        init();
    }

    /**
     * Builds a black full-screen FrameLayout holding the pager and, layered above it, the save
     * button; init relies on tvSave and viewPager existing.
     */
    private void setView() {
        context = this;
        frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundResource(R.color.black2);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps itemPosition tracking the visible page so that saving picks the matching image.
        viewPager.setOnPageChangeListener(new onPagerItemSelectListener());
        frameLayout.addView(viewPager);

        //保存图标
        tvSave = new TextView(context);
        tvSave.setTextSize(14);
        tvSave.setText("保存");
        tvSave.setTextColor(getResources().getColor(R.color.white));
        tvSave.setBackgroundResource(R.drawable.selector_btnsave);
        tvSave.setGravity(Gravity.CENTER);
        tvSave.setOnClickListener(new onTvClickListeners());
        tvSave.setPadding(ResolutionUtil.dip2px(context, 10),
                ResolutionUtil.dip2px(context, 5),
                ResolutionUtil.dip2px(context, 10),
                ResolutionUtil.dip2px(context, 5));
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the button to the bottom-left corner with 10dp margins; because it is added after
        // the pager, it draws on top of the images.
        tvParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        tvParams.leftMargin = ResolutionUtil.dip2px(context, 10);
        tvParams.bottomMargin = ResolutionUtil.dip2px(context, 10);
        frameLayout.addView(tvSave, tvParams);
        setContentView(frameLayout);
    }

    private void init() {
        pathList = new ArrayList<>();
        //标识要显示的图片是单张还是多张
        boolean isSingle = getIntent().getBooleanExtra("isSingle", true);
        if (isSingle) {
            String path = getIntent().getStringExtra("path");
            pathList.clear();
            pathList.add(path);
        } else {
            mPosition = getIntent().getIntExtra("position", 0);
            // In list mode the whole list object is replaced by the Intent's list rather than
            // copied into the empty one.
            pathList = getIntent().getStringArrayListExtra("list");
        }
        //标识是否允许保存
        boolean isAllowSave = getIntent().getBooleanExtra("isAllowSave", false);
        // Saving is hidden unless the caller passes "isAllowSave" as true.
        if (!isAllowSave) {
            tvSave.setVisibility(View.GONE);
        }
        viewPagerAdapter pagerAdapter = new viewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(mPosition);
    }


    /**
     * Resolves the page's path to a full URL, finds the file ImageDownloadUtils returns for it,
     * and copies that file under SDUtils.imgSavePicUrl with ".jpg" appended to its name.
     */
    private void saveImgMethod(int itemPosition) {
        String imgSrc = pathList.get(itemPosition);
        // Relative paths get the domain prefixed, e.g. "/img/a.png" becomes UrlDef.DOMAIN_NAME +
        // "/img/a.png"; paths already containing the domain are used as they are.
        if (!imgSrc.contains(UrlDef.DOMAIN_NAME)) {
            imgSrc = UrlDef.DOMAIN_NAME + imgSrc;
        }
        final File fromFile = ImageDownloadUtils.getFileUtils(imgSrc);
        LogUtil.i("------getAbsolutePath->" + fromFile.getAbsolutePath());
        toFile = SDUtils.getCreatFile(context, SDUtils.imgSavePicUrl, fromFile.getName() + ".jpg");

        // A new Handler is made on each save; it is bound to the calling thread, which is the main
        // thread when the save button triggers it, so the toasts run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // The media-scan broadcast asks the system to index the new file so it appears
                    // in galleries.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + toFile.getPath())));
                    TipToast.getToast(context).show("图片保存在:" + toFile.getPath());
                } else if (msg.what == 1) {
                    TipToast.getToast(context).show("图片保存失败");
                }
            }
        };

        // The copy and the MediaStore insert run off the main thread; an exception from the insert
        // is caught, so a result message is still sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtils.copyfile(fromFile, toFile);
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), toFile.getAbsolutePath(), toFile.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is judged only by the target file being non-empty: message 0 reports the
                // saved path, and message 1 reports failure.
                if (toFile == null || toFile.length() == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the viewer and is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates one PhotoView per path; the views themselves serve as the page keys.
     */
    private class viewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context);
            // The position tag lets getItemPosition recognise which page is currently shown.
            photoView.setTag(position);
            photoView.setOnClickListener(new clickListeners());
            photoView.setOnScaleTapListener(new onScaletapListeners());
            // Loads the image with a placeholder drawable while it downloads.
            ImageDownloadUtils.displayImages(photoView, pathList.get(position), R.drawable.default_pictures_400, false, true);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        /**
         * Notify 刷新界面局部
         */
        @Override
        public int getItemPosition(Object object) {
            // On notifyDataSetChanged, only the page whose tag equals the current item reports
            // POSITION_NONE, so only that page is rebuilt and all others are kept.
            View view = (View) object;
            int currentPage = viewPager.getCurrentItem();// 更新之前的item
            if (currentPage == ((Integer) view.getTag())) {
                return POSITION_NONE;// 这个item被删除
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class onPagerItemSelectListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            itemPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class onScaletapListeners implements ScaleViewAttacher.OnScaleTapListener {
        @Override
        public void onScaleTap(View view, float v, float v1) {
            // A tap on the photo closes the viewer.
            finish();
        }
    }

    private class clickListeners implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    private class onTvClickListeners implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Saves only when GbUtils reports the storage permission is granted; otherwise the
            // click does nothing.
            if (GbUtils.getReadExternalPermission(context)) {
                saveImgMethod(itemPosition);
            }
        }
    }
}
