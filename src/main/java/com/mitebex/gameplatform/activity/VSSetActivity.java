/*
 * Lets the inviting player choose the first-move method, stone colour, handicap, time and
 * countdown for a game against a friend, then starts the game web view with those choices. Each
 * radio group's listener writes a short code string into a field. The handicap button opens a
 * dialog, and its answer reaches the label through the handler. The start button copies every
 * field, plus the friend id, into the intent.
 */
package com.mitebex.gameplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;

import org.xutils.common.util.LogUtil;

/**
 * 邀请好友对局的棋局设置界面，点击确认开始后跳转到webview
 */
public class VSSetActivity extends BaseActivity {

    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioGroup rg3;
    private RadioGroup rg4;
    private RelativeLayout rl_close;
    private ImageView im_start;
    private String userId;
    /**
     * These defaults are sent when a group is never touched, since the change listeners only fire
     * on a new selection. Each field holds a code such as "1" or "2", not display text.
     */
    private String xiantype = "2";
    private String zitype = "1";
    private String timesize = "1";
    private String dum = "1";
    private String rangzi = "0";
    private RadioButton setPieceNum;
    /**
     * Message 0 rewrites the handicap button's label from rangzi: "0" gives 让子数：[ 让先   ] and "3"
     * gives 让子数：[让3子]. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (rangzi.equals("0")) {
                        setPieceNum.setText("让子数：[ 让先   ]");
                    } else {
                        setPieceNum.setText("让子数：[让" + rangzi + "子]");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_vs_set);
        // initView runs before init; this works because userId is only read when the start button
        // is pressed.
        initView();
        init();
    }

    private void init() {
        userId = getIntent().getStringExtra("id");
    }

    private void initView() {
        rg1 = (RadioGroup) findViewById(R.id.vs_set_rg1);
        rg2 = (RadioGroup) findViewById(R.id.vs_set_rg2);
        rg3 = (RadioGroup) findViewById(R.id.vs_set_rg3);
        rg4 = (RadioGroup) findViewById(R.id.vs_set_rg4);
        rl_close = (RelativeLayout) findViewById(R.id.vs_set_close);
        setPieceNum = (RadioButton) findViewById(R.id.vs_set_rb2);
        im_start = (ImageView) findViewById(R.id.vs_set_imok);
        setOnClick();
    }

    private void setOnClick() {
        setPieceNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showPieceNumDialog(VSSetActivity.this, new DialogUtils.dialogPieceCallback() {
                    @Override
                    public void dialogPieceCallback(String etString) {
                        // A null answer and the 让先 choice both store handicap "0"; otherwise
                        // rangzi keeps the text the dialog returned.
                        if (etString == null) {
                            etString = "0";
                        }
                        if (etString.equals("让先")) {
                            etString = "0";
                        }
                        rangzi = etString;
                        // The label is not set directly; mHandler applies the change on its
                        // looper.
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void dialogDismissCallback() {

                    }
                });
            }
        });

        // 先行方式，选择让子时显示选子
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The handicap button is rg1's second option, so pressing it both opens the dialog
                // and sets xiantype to "2" with the colour group shown. The first option hides
                // that group and sets "1".
                if (checkedId == R.id.vs_set_rb1) {
                    rg2.setVisibility(View.GONE);
                    xiantype = "1";
                } else if (checkedId == R.id.vs_set_rb2) {
                    rg2.setVisibility(View.VISIBLE);
                    xiantype = "2";
                }
            }
        });
        // 选子
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.vs_set_rb_black) {
                    zitype = "1";
                } else if (checkedId == R.id.vs_set_rb_white) {
                    zitype = "2";
                }
            }
        });
        // 用时
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each time and countdown option maps to "1", "2" or "3" by position; an id not
                // listed leaves the field unchanged.
                if (checkedId == R.id.vs_set_rb31) {
                    timesize = "1";
                } else if (checkedId == R.id.vs_set_rb32) {
                    timesize = "2";
                } else if (checkedId == R.id.vs_set_rb33) {
                    timesize = "3";
                }
            }
        });
        // 读秒时间
        rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.vs_set_rb41) {
                    dum = "1";
                } else if (checkedId == R.id.vs_set_rb42) {
                    dum = "2";
                } else if (checkedId == R.id.vs_set_rb43) {
                    dum = "3";
                }
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close plays GbUtils' left-to-right transition before finishing.
                GbUtils.LeftToRight(VSSetActivity.this);
                finish();
            }
        });
        im_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VSSetActivity.this, WebViewActivity.class);
                // Sends type "1", invittype "1", qipan "19" and the friend id from the "id" extra
                // together with the five settings. This screen is not finished, so it stays
                // beneath the web view.
                intent.putExtra("type", "1");
                intent.putExtra("invittype", "1");
                intent.putExtra("qipan", "19");
                intent.putExtra("finfoid", userId);
                intent.putExtra("xiantype", xiantype);
                intent.putExtra("zitype", zitype);
                intent.putExtra("rangzi", rangzi);
                intent.putExtra("timesize", timesize);
                intent.putExtra("dum", dum);
                LogUtil.i("-----------rangzi------>" + rangzi);
                startActivity(intent);
            }
        });

    }

}
