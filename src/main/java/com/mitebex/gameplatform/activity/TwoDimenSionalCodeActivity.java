/*
 * Shows the signed-in user's QR code and lets the user save it. onCreate injects views with
 * xUtils, builds the top bar, creates QrCodeUtils, wires the clicks, and then starts an AsyncTask
 * that encodes the stored user info id into a black code 150dp wide. The finished bitmap is kept
 * in bm, which the save button needs; the destroyed flag links onDestroy to the background task so
 * a late bitmap is recycled rather than kept.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.QrCodeUtils;
import com.mitebex.gameplatform.utils.ResolutionUtil;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 二维码展示类
 */
public class TwoDimenSionalCodeActivity extends BaseActivity {
    @ViewInject(R.id.twoDimensionalCode_layoutTop)
    private LinearLayout layoutTop;
    @ViewInject(R.id.twoDimensionalCode_imageView1)
    private ImageView imageView;
    private QrCodeUtils qrCodeUtils;
    private Activity context;
    private Bitmap bm;
    /**
     * Set in onDestroy and read in onPostExecute; both run on the main thread, so no locking is
     * needed.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_twodimensionalcode);
        // Injection must come first, since initTop passes the injected layoutTop to the top bar.
        x.view().inject(this);
        initTop();
        // init must come before createQRCode, because the background task calls qrCodeUtils.
        init();
        click();
        createQRCode();
    }

    /**
     * 初始化顶部栏
     */
    private void initTop() {
        context = this;
        // top is not declared in this class, so it comes from BaseActivity.
        top = new TopBarManager(this, R.string.twodimensionalcode_title);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setTvRight(R.string.qrCode_save);
        top.setImgRight1Visible(View.GONE);
        top.setImgRight2Visible(View.GONE);
        top.setImgRight3Visible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    /**
     * 初始化二维码工具
     */
    private void init() {
        qrCodeUtils = new QrCodeUtils(context);

    }

    /**
     * 点击事件
     */
    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                GbUtils.LeftToRight(context);
            }
        });
        top.setReRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap before the code is ready, or after generation returned null, does nothing.
                if (bm != null) {
                    qrCodeUtils.saveQRCode(bm);
                }
            }
        });
    }


    /**
     * 生成二维码
     */
    public void createQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... arg0) {
                // The size is converted from dp to pixels; on a screen of density 2.0, 150dp
                // becomes 300 px.
                return qrCodeUtils.createQRCode(PreferencesGobang.getUserInfoId(context), ResolutionUtil.dip2px(context, 150.0F),
                        Color.BLACK);

            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    // If the screen closed while the code was being built, nothing will show or
                    // later free this bitmap, so it is recycled here.
                    if (destroyed) {
                        result.recycle();
                        return;
                    }
                    bm = result;
                    imageView.setImageBitmap(result);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (bm != null) {
            bm.recycle();
            // Clearing the reference keeps the recycled bitmap from being reused by the save
            // button.
            bm = null;
        }
    }
}
