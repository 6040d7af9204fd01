/*
 * Personal-center screen for a chess-game user. On create it fills the profile views from a cached
 * file. It then posts a profile request whose reply refreshes the views and rewrites that cache.
 * Top-bar icons and row layouts open other screens, and the ones started for a result come back
 * through onActivityResult: picked photo, settings name, scanned id and the lucky-bag return. A
 * new avatar goes through scaleImg on a worker thread, which fills imgPath and posts message 2005
 * so the handler calls requestRegHeadPic on the main thread. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy shows or hides the lucky-bag indicator through delayed
 * handler messages.
 */
package com.mitebex.gameplatform.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.entity.PersonCenterEntity;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.TopBarManager;
import com.mitebex.gameplatform.ui.widget.PayWindow;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.ReadFileToBinaryUtils;
import com.mitebex.gameplatform.utils.SDUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageDownloadUtils;
import com.mitebex.gameplatform.utils.imageloader.ImageVerifyUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;
import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人中心-棋友
 */
public class PersonCenterChessActivity extends BaseActivity {

    /**
     * Top bar container; initTop passes it to TopBarManager.marginTopTitle.
     */
    @ViewInject(R.id.personCenterChess_layoutTop)
    private LinearLayout layoutTop;

    // 个人中心-棋友的成就
    @ViewInject(R.id.personCenterChess_layoutAchievement)
    private LinearLayout layoutAchievement;

    // 个人中心-棋友的活动
    @ViewInject(R.id.personCenterChess_layoutActivity)
    private LinearLayout layoutActivity;

    // 个人中心-我的棋友会
    @ViewInject(R.id.personCenterChess_layoutChess)
    private LinearLayout layoutChess;

    // 个人中心-我的收藏
    @ViewInject(R.id.personCenterChess_layoutCollect)
    private LinearLayout layoutCollect;

    // 个人中心-我的福袋
    @ViewInject(R.id.personCenterChess_layoutEachChild)
    private LinearLayout layoutEachChild;

    // 个人中心-我的访客
    @ViewInject(R.id.personCenterChess_layoutVisitor)
    private LinearLayout layoutVisitor;

    // 个人中心-头像
    @ViewInject(R.id.personCenterChess_head)
    private ImageView im_head;

    /**
     * Lucky-bag indicator image; handler message 4007 makes it visible and 4008 hides it, both
     * triggered by the broadcast receiver.
     */
    @ViewInject(R.id.personCenter_ivEachChild)
    private ImageView ivEachChild;

    // 个人中心-我的棋友会

    @ViewInject(R.id.personCenterChess_tvMyChess)
    private TextView tvMyChess;

    // 个人中心-名字
    @ViewInject(R.id.personCenterChess_name)
    private TextView tv_uname;
    // 个人中心-段位
    @ViewInject(R.id.personCenterChess_level)
    private TextView tv_level;
    // 个人中心-邀请码
    @ViewInject(R.id.personCenterChess_invitation)
    private TextView tv_invitation;
    // 个人中心-帖子数
    @ViewInject(R.id.personCenterChess_postnumber)
    private TextView tv_post_number;
    // 个人中心-棋友会数
    @ViewInject(R.id.personCenterChess_chessnumber)
    private TextView tv_chess_number;
    // 个人中心-好友数
    @ViewInject(R.id.personCenterChess_friendsnumber)
    private TextView tv_friends_number;
    // 个人中心-逃跑数
    @ViewInject(R.id.personCenterChess_runawaynumber)
    private TextView tv_run_away;
    // 个人中心-体力

    @ViewInject(R.id.personCenterChess_tili)
    private TextView tv_tili;
    // 个人中心-总场数

    @ViewInject(R.id.personCenterChess_ly_tvVs)
    private TextView ly_tvVs;
    // 个人中心-棋星人

    @ViewInject(R.id.personCenterChess_ly_qy)
    private LinearLayout ly_qy;
    // 个人中心-我的帖子

    @ViewInject(R.id.personCenterChess_ly_tz)
    private LinearLayout ly_tz;
    // 个人中心-我的好友

    @ViewInject(R.id.personCenterChess_ly_friends)
    private LinearLayout ly_friends;
    // 个人中心-我的对战

    @ViewInject(R.id.personCenterChess_ly_vs)
    private LinearLayout ly_vs;

    /**
     * This activity itself, set in init; used as the Context for intents, toasts, requests and
     * receiver registration.
     */
    private Activity context;
    /**
     * Shared by several click handlers and onActivityResult, each overwriting it before starting
     * an activity.
     */
    private Intent intent;
    /**
     * Reads and writes the personCenter.txt profile cache and turns a picked image URI into a file
     * path.
     */
    private SDUtils sdUtils;
    /**
     * Parsed profile data; only element 0 is ever read, and every reader checks for null or empty
     * first except setTextView, whose callers check.
     */
    private List<PersonCenterEntity> mList;
    /**
     * String form of the avatar file, written on the scaleImg worker thread and read by
     * requestRegHeadPic after message 2005.
     */
    private String imgPath;
    private ImageVerifyUtils imageVerifyUtils;
    /**
     * User flag from preferences; the value "1" switches the club label to "我的舵" and the post type
     * to "2".
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // x.view().inject must run before any of the following calls, since they all use
        // @ViewInject fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcenterchess);
        x.view().inject(this);
        // initTop creates top, which click() then uses, so it has to run first.
        initTop();
        init();
        initView();
        click();
        // The network request runs after the cached profile has been shown, so the screen has data
        // while waiting.
        requestPersonInfo();
        // Needs context, which init has already set.
        registerBroadCast();

    }

    /**
     * Builds the top bar: back on the left, and scan, QR code and settings icons on the right.
     */
    private void initTop() {
        top = new TopBarManager(this, R.string.centerChess_titel);
        top.marginTopTitle(layoutTop);
        top.setReText13Visible(View.GONE);
        top.setImRight3ImageBackground(R.drawable.center_scan);
        top.setImRight2ImageBackground(R.drawable.center_qrcode);
        top.setImRight1ImageBackground(R.drawable.center_set);
        top.setImLeftImageBackground(R.drawable.gb_back);
        top.setTvLeft(R.string.gb_back);
    }

    /**
     * Sets up context and helpers, picks the club label from the user flag, then shows any cached
     * profile.
     */
    private void init() {
        context = PersonCenterChessActivity.this;
        sdUtils = new SDUtils(PersonCenterChessActivity.this);
        imageVerifyUtils = new ImageVerifyUtils(PersonCenterChessActivity.this);

        type = PreferencesGobang.getUserFend(context);
        // When checkNullMethod rejects type, the else branch falls back to the default label, the
        // same as any value other than "1".
        if (GbUtils.checkNullMethod(type)) {
            if (type.equals("1")) {
                tvMyChess.setText("我的舵");
            } else {
                tvMyChess.setText("我的棋友会");
            }
        } else {
            tvMyChess.setText("我的棋友会");
        }

        // Shows the last saved server reply before the network answers; an empty or unparsable
        // cache leaves the views untouched.
        sdUtils.readDatasInFile("personCenter.txt", new SDUtils.readFileCallback() {
            @Override
            public void readFile(String fileContent) {
                mList = ParsingUtils.personCenterListDatasBack(fileContent);
                if ((mList != null) && mList.size() > 0) {
                    setTextView(mList);
                }
            }
        });
    }

    /**
     * Runs after init and replaces mList with an empty list.
     */
    private void initView() {
        mList = new ArrayList<PersonCenterEntity>();
    }

    /**
     * Wires every click target; settings (1002), scan (1001) and lucky bag (1108) are started for
     * a result that onActivityResult handles.
     */
    private void click() {
        top.setReLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GbUtils.LeftToRight(context);
            }
        });
        // 设置
        top.setImgRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, SettingActivity.class);
                startActivityForResult(intent, 1002);
                GbUtils.rightToLeft(context);
            }
        });
        // 我的二维码
        top.setImgRight2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, TwoDimenSionalCodeActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
        // 扫一扫
        top.setImgRight3ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera permission check returns false, no scanner is started.
                if (GbUtils.getCameraPermission(context)) {
                    intent = new Intent();
                    intent.setClass(context, CaptureActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing CaptureActivity
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1001);
                }
            }
        });

        // 棋星人
        ly_qy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent psIntent = new Intent(context, PostStarPlayersActivity.class);
                startActivity(psIntent);
                GbUtils.rightToLeft(context);
            }
        });

        // 我的帖子
        ly_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent qsintent = new Intent(context, PostListActivity.class);
                Bundle qsbundle = new Bundle();
                // Opens the post list for the current user, whose id is passed under "qishouid".
                qsbundle.putString("qishouid", PreferencesGobang.getUserInfoId(GBApplication.getContext()));
                qsintent.putExtras(qsbundle);
                startActivity(qsintent);
                GbUtils.rightToLeft(context);
            }
        });

        // 我的好友
        ly_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it_vip = new Intent(context, FriendsListActivity.class);
                // Tells FriendsListActivity which screen opened it, through the "className" extra.
                it_vip.putExtra("className", "PersonCenterChessActivity");
                startActivity(it_vip);
                GbUtils.rightToLeft(context);
            }
        });

        // 个人中心-棋友的成就
        layoutAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, AchievementActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
        // 个人中心-棋友的活动
        layoutActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(context, HomeNoticeActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
        // 个人中心-我的棋友会
        layoutChess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same target as the 我的对战 row below: both rows open MyVSListActivity.
                Intent it_vslist = new Intent(context, MyVSListActivity.class);
                startActivity(it_vslist);
                GbUtils.rightToLeft(context);
            }
        });
        // 我的对战
        ly_vs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it_vslist = new Intent(context, MyVSListActivity.class);
                startActivity(it_vslist);
                GbUtils.rightToLeft(context);
            }
        });
        // 个人中心-我的收藏
        layoutCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(context, CollectionActivity.class);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
        // 个人中心-我的福袋
        layoutEachChild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(context, LuckyBagActivity.class);
                // Request code 1108 makes onActivityResult reload the profile whatever the result
                // code.
                startActivityForResult(intent, 1108);
                GbUtils.rightToLeft(context);
            }
        });
        // 个人中心-我的访客
        layoutVisitor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(context, VisitorActivity.class);
                // The visitor screen gets the fixed marker "personCenter" plus the current user id
                // as "touserinfoid".
                intent.putExtra("FRIEDNDS_ID", "personCenter");
                Bundle bundle = new Bundle();
                bundle.putString("touserinfoid", PreferencesGobang.getUserInfoId(GBApplication.getContext()));
                intent.putExtras(bundle);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
        // 个人中心-头像
        im_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the photo-selection dialog; picked or captured images are handled in
                // onActivityResult under request codes 1 and 2.
                DialogUtils.showSelectPhotoDialog(context, 0, 1);
            }
        });

        tvMyChess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 个人信息尚未加载时无法跳转
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(context, StarPostActivity.class);
                // Sends the first profile entry's id and name so the post screen shows this user's
                // posts.
                intent.putExtra("qishouid", mList.get(0).getUserinfoid());
                intent.putExtra("qishouname", mList.get(0).getUname());

                // The post type follows the same rule as the label: "2" when type is "1",
                // otherwise "4".
                if (GbUtils.checkNullMethod(type)) {
                    if (type.equals("1")) {
                        intent.putExtra("tietype", "2");
                    } else {
                        intent.putExtra("tietype", "4");
                    }
                } else {
                    intent.putExtra("tietype", "4");
                }
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        });
    }

    /**
     * Posts the stored user id and token; on a non-empty parsed reply it refreshes the views and
     * caches the raw reply. Failure and cancel do nothing, so the cached values stay on screen.
     */
    private void requestPersonInfo() {
        RequestParams params = new RequestParams(UrlDef.PRACTICE_PERSONINFO);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));

        //创建请求对象
        GbRequest gbRequest = new GbRequest(this);
        gbRequest.parseJsonPostJSONObject(context, params, new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {

            }

            @Override
            public void OnLoginComplete(Object result) {
                mList = ParsingUtils.personCenterListDatasBack(result.toString());
                if ((mList != null) && mList.size() > 0) {
                    setTextView(mList);
                    // The cache is rewritten only when the reply parsed to data, so an empty reply
                    // never wipes the saved profile.
                    sdUtils.saveDatasInFile(result.toString(), "personCenter.txt");
                } else {
                    TipToast.getToast(context).show("网络数据为空");
                }
            }

            @Override
            public void OnLoginCancel() {

            }
        }, true);
    }

    /**
     * Fills the header from list.get(0), so callers must pass a non-empty list. The avatar URL is
     * UrlDef.DOMAIN_NAME followed by the relative facepic path.
     */
    protected void setTextView(List<PersonCenterEntity> list) {
        ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME + list.get(0).getFacepic(),
                R.drawable.gb_toast_icon, true, true);
        tv_uname.setText(list.get(0).getUname());
        // duanwei must be a decimal integer string; anything else makes Integer.parseInt throw
        // NumberFormatException.
        tv_level.setText(GbUtils.getDuanwei(Integer.parseInt(list.get(0).getDuanwei())));
        tv_invitation.setText(list.get(0).getYaoqingma());
        tv_post_number.setText(list.get(0).getTiezishu());
        tv_chess_number.setText(list.get(0).getQiyouhuishu());
        tv_friends_number.setText(list.get(0).getHaoyoushu());
        tv_run_away.setText(list.get(0).getTaopao());
        tv_tili.setText(list.get(0).getTili());
        ly_tvVs.setText(list.get(0).getZongchang());
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" start time into "<whole days elapsed>/365". It returns null
     * for a start time that checkNullMethod rejects, or when an android.net.ParseException is
     * caught.
     */
    private static String getTimeLevel(String startTime) {
        String endTime = null;
        Date endDate;
        Date startData;
        long day = 0;
        if (!GbUtils.checkNullMethod(startTime)) {
            endTime = null;
        } else {
            try {
                endDate = GbUtils.longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                startData = GbUtils.stringToDate(startTime, "yyyy-MM-dd HH:mm:ss");
                // 60*60*24*1000 = 86,400,000 ms per day, and the long division truncates: a start
                // 47 hours ago gives day = 1 and the string "1/365".
                day = (endDate.getTime() - startData.getTime()) / (60 * 60 * 24 * 1000);
                endTime = String.valueOf(day) + "/" + "365";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return endTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns an image URI; it is resolved to a local path, shown at once and then
        // uploaded.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            String path = sdUtils.getUriPath(data.getData());
            // An unresolvable URI stops here, with no preview and no upload.
            if (path == null) {
                return;
            }
            //Uri 转化成文件路径
            ImageDownloadUtils.displayImages(im_head, path,
                    R.drawable.gb_toast_icon, true, true);
            // The static SDUtils.cameraFile is what scaleImg reads, so it must be set before that
            // call.
            SDUtils.cameraFile = (new File(path));

            scaleImg();
        } else if ((requestCode == 2) && (resultCode == Activity.RESULT_OK) && (SDUtils.cameraFile != null)) {
            // The photo is previewed and uploaded only when checkFileNull accepts its path.
            if (sdUtils.checkFileNull(SDUtils.cameraFile.getAbsolutePath())) {
                ImageDownloadUtils.displayImages(im_head, SDUtils.cameraFile.getPath(),
                        R.drawable.default_pictures_400, true, true);
                scaleImg();
            }
        } else if ((requestCode == 1002) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            //获取昵称的返回结果
            //修改姓名
            String newName = data.getStringExtra("newName");
            // A null or empty name leaves the displayed name unchanged.
            if (!TextUtils.isEmpty(newName)) {
                tv_uname.setText(newName);
            }
            //获取段位的返回结果
            String newDan = data.getStringExtra("newDan");
            if (!TextUtils.isEmpty(newDan)) {
            }
        } else if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            //扫描结果返回
            String userinfoid = data.getStringExtra("result");
            // The scanner result is used as a user id and opens that user's page under the extra
            // "id"; an empty result is ignored.
            if (GbUtils.checkNullMethod(userinfoid)) {
                intent = new Intent(context, MyIndexActivity.class);
                intent.putExtra("id", userinfoid);
                startActivity(intent);
                GbUtils.rightToLeft(context);
            }
        } else if (requestCode == 1108) {
            requestPersonInfo();
        }
    }

    /**
     * File work runs off the main thread. The worker replaces SDUtils.cameraFile with the result
     * of getModificationFile, stores its string form in imgPath, then sends 2005 so the upload
     * starts on the handler's thread.
     */
    public void scaleImg() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtils.cameraFile = imageVerifyUtils.getModificationFile(SDUtils.cameraFile);
                imgPath = ReadFileToBinaryUtils.getFileToString(SDUtils.cameraFile.getAbsolutePath());
                handler.sendEmptyMessage(2005);
            }
        });
        thread.start();
    }

    /**
     * Uploads imgPath as the new avatar, with uname and duanwei sent empty. Failure, cancel and a
     * "false" reply each put the server's previous avatar back from mList.
     */
    protected void requestRegHeadPic() {
        RequestParams params = new RequestParams(UrlDef.USERS_SET);
        params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(this));
        params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(this));
        params.addBodyParameter("uname", "");
        params.addBodyParameter("duanwei", "");
        params.addBodyParameter("facepic", imgPath);

        //创建请求对象
        GbRequest gbRequest = new GbRequest(this);
        GbOnRequestListener onRequesListener = new GbOnRequestListener() {
            @Override
            public void OnLoginFailed() {
                if (mList != null && mList.size() > 0) {
                    ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME + mList.get(0).getFacepic(),
                            R.drawable.gb_toast_icon, true, false);
                }
            }

            @Override
            public void OnLoginComplete(Object result) {
                // The same reply is read twice, first by nomalDatasBack for success or failure,
                // then by updateHeadPicDatasBack for the new picture path.
                ParsingUtils.nomalDatasBack(result.toString(), new ParsingUtils.datasBackCallback() {
                    @Override
                    public void datasBack(String success, String message) {
                        if (success.equals("true")) {
                            TipToast.getToast(context).show("头像修改成功");
                        } else if (success.equals("false")) {
                            TipToast.getToast(context).show("头像修改失败，请重新修改");
                            if (mList != null && mList.size() > 0) {
                                ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME + mList.get(0).getFacepic(),
                                        R.drawable.gb_toast_icon, true, false);
                            }
                        }
                    }
                });
                ParsingUtils.updateHeadPicDatasBack(result.toString(), new ParsingUtils.updateHeadPicCallback() {

                    @Override
                    public void updateHeadPic(String success,
                                              String message, String facepic) {
                        if (success.equals("true")) {
                            // Keeps the server-returned picture path in preferences so other
                            // screens see the new avatar.
                            PreferencesGobang.saveUserFPic(getApplicationContext(), facepic);
                            TipToast.getToast(context).show("头像修改成功");
                        } else if (success.equals("false")) {
                            TipToast.getToast(context).show("头像修改失败，请重新修改");
                            if (mList != null && mList.size() > 0) {
                                ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME + mList.get(0).getFacepic(),
                                        R.drawable.gb_toast_icon, true, false);
                            }
                        }
                    }
                });
            }

            @Override
            public void OnLoginCancel() {
                if (mList != null && mList.size() > 0) {
                    ImageDownloadUtils.displayImages(im_head, UrlDef.DOMAIN_NAME + mList.get(0).getFacepic(),
                            R.drawable.gb_toast_icon, true, false);
                }
            }
        };
        gbRequest.parseJsonPostString(context, params, onRequesListener, true);
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so its
     * messages run there. Codes: 2005 starts the upload, 4000 opens a PayWindow, 4007 and 4008
     * show and hide the lucky-bag indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2005) {
                requestRegHeadPic();
            } else if (msg.what == 4000) {
                PayWindow payWindow = new PayWindow(context, 100);
                payWindow.showPayWindow();
            } else if (msg.what == 4007) {//显示荧光
                ivEachChild.setVisibility(View.VISIBLE);
            } else if (msg.what == 4008) {//隐藏荧光
                ivEachChild.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myBroadcastReceiver is set in its field initializer, so the check passes and the
        // receiver from registerBroadCast is removed here.
        if (myBroadcastReceiver != null) { // 注销广播
            unregisterReceiver(myBroadcastReceiver);
        }
    }

    private IntentFilter intentFilter;

    private void registerBroadCast() {
        // Listens only for the "broadCast_notice" action.
        intentFilter = new IntentFilter("broadCast_notice");
        context.registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Turns push notices into indicator changes; the intent must carry a "pushType" extra, because
     * a missing one makes equals throw NullPointerException.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent receivedIntent) {
            String pushType = receivedIntent.getStringExtra("pushType");
            // "fudai_noread" shows the indicator and "fudai_over" hides it, each after a 200 ms
            // delay; any other value is ignored.
            if (pushType.equals("fudai_noread")) {
                handler.sendEmptyMessageDelayed(4007, 200);
            } else if (pushType.equals("fudai_over")) {
                handler.sendEmptyMessageDelayed(4008, 200);
            }
        }
    };
}
