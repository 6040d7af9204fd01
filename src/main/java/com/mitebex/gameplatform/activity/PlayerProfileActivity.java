/*
 * Shows a player's introduction text, taken from the "content" extra, under a top bar that has a
 * title and a back button only. If the extra is missing or empty, the text view keeps its layout
 * text. The back button is routed through this activity's onClick by view id and closes the screen
 * with a transition.
 */
package com.mitebex.gameplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.SysUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 棋手资料
 */
public class PlayerProfileActivity extends BaseActivity  implements OnClickListener { 

	@ViewInject(R.id.profile_layoutNavigation)
	private LinearLayout layout;
	@ViewInject(R.id.profile_content)
	private TextView profileContent;
	private String content = "";//棋手介绍内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        x.view().inject(this);
        initTop();
        inintView();
    }
    /**
   	 * 初始化顶部信息
   	 */
   	private void initTop() {
   		top=new TopBarManager(this, R.string.star_player_profile);
   		top.setReText13Visible(View.GONE);
   		top.setReRightVisible(View.GONE);
   		//设置左边
   		top.setImLeftImageBackground(R.drawable.gb_back);
   		top.setTvLeft(R.string.gb_back);
   		// This activity is the listener, so a tap reaches onClick below, which matches the id
   		// R.id.releft.
   		top.setReLeftClickListener(this);
   	}
    
	private void inintView() {
		new Bundle();
		// Extras can be absent when the activity is started without any, hence the null check.
		Bundle mybundle=this.getIntent().getExtras();
		if (mybundle!=null) {
			// The text is replaced only when SysUtils.isEmpty reports the value as not empty.
			if (!SysUtils.isEmpty(mybundle.getString("content"))) {
				content = mybundle.getString("content");
				profileContent.setText(content);
			}
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回单击事件
		case R.id.releft:
			// The transition is applied after finish so it animates this screen's exit.
			finish();
			GbUtils.rightToLeft(this);
			break;
		default:
			break;
		}
	}

}
