/*
 * Shows a page whose top bar carries the draft title and a back button, with the other top-bar
 * items hidden; back closes the page with a left-to-right transition.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DraftActivity extends BaseActivity {
    @ViewInject(R.id.draft_layoutTop)
    private LinearLayout layoutTop;
    private Activity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);

        // Injection fills layoutTop, which initTop needs, so it must come before initTop.
        x.view().inject(this);
        initTop();
        init();
        click();
    }

    private void initTop() {
        context = this;
        // top is inherited from BaseActivity; click attaches the back handler to it, so initTop
        // must run first.
        top = new TopBarManager(this, R.string.draft_title);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setReRightVisible(View.GONE);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    private void init() {
    }

    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The transition is applied right after finish so that the close animates left to
                // right.
                GbUtils.LeftToRight(context);
            }
        });
    }
}
