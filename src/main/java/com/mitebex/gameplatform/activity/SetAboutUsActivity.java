/*
 * Shows a fixed about page: onCreate inflates the layout, injects the annotated views, and builds
 * a top bar that shows only the back control. It then wires that control to close the screen.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 关于我们
 *
 */

public class SetAboutUsActivity extends BaseActivity {

    @ViewInject(R.id.set_aboutus_ly)
    private LinearLayout layoutTop;

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_aboutus);

        context=this;
        // Injection has to follow setContentView so that layoutTop is resolved before initTop
        // passes it to the top bar.
        x.view().inject(this);
        initTop();
        initView();
        onClick();
    }

    private void initTop() {
        top = new TopBarManager(this, R.string.setting_aboutUs);
        top.marginTopTitle(layoutTop);

        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    private void initView(){

    }

    private void onClick(){

        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
                // Plays the left-to-right transition after finishing, the same back animation
                // SeachActivity uses.
                GbUtils.LeftToRight(context);
            }
        });
    }

}
