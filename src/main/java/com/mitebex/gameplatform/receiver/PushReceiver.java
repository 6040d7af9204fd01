/*
 * Handles JPush broadcasts: each call installs the default notification style, logs the intent
 * extras and then branches on the action. When a notification arrives, ParsingUtils parses its
 * EXTRA_EXTRA JSON. Depending on the parsed type, the code either shows an in-app challenge dialog
 * or sends a local "broadCast_notice" broadcast that refreshes unread markers. When a notification
 * is opened, the same JSON chooses the screen to start. That screen is the target activity when
 * PreferencesGobang reports the app is running, and SplashActivity with a destination "type" extra
 * otherwise. onReceive sets the context field first, and every helper and callback reads it, so
 * the helpers depend on onReceive having run.
 */
package com.mitebex.gameplatform.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.activity.BaseActivity;
import com.mitebex.gameplatform.activity.ChatActivity;
import com.mitebex.gameplatform.activity.HomeNoticeDetailsActivity;
import com.mitebex.gameplatform.activity.NoticeActivity;
import com.mitebex.gameplatform.activity.PostDetailsActivity;
import com.mitebex.gameplatform.activity.SplashActivity;
import com.mitebex.gameplatform.activity.VSSet2Activity;
import com.mitebex.gameplatform.utils.DialogUtils;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.ParsingUtils;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Description : jpush接收广播
 */
public class PushReceiver extends BroadcastReceiver{

    /**
     * Log tag used only by the android.util.Log calls in printBundle; all other logging goes
     * through LogUtil.
     */
    private static final String TAG = "JPush";
    /**
     * Context from the latest onReceive call; setNotification, sendBroadCast, intentMethod and
     * their anonymous callbacks read this field, since none of them takes a context parameter.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Assigned before any branch runs, because the helpers called below read the field, not
        // the parameter.
        this.context = context;

        // The builder is rebuilt and set as the default on every broadcast, so the icon,
        // auto-cancel and sound settings apply to notifications JPush shows from then on.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.gb_icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        if(builder!=null){
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }

        // Limits the status bar to the latest three notifications from this app.
        JPushInterface.setLatestNotificationNumber(context,3);

        // printBundle and every branch below read from this bundle, so each incoming action is
        // expected to carry extras.
        Bundle bundle = intent.getExtras();
        // The extras are logged for every action, including actions that no branch below handles.
        LogUtil.i("-----[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Registration IDs and custom messages are only logged; nothing else reacts to them.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.i("[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //收到推送下来的通知
            LogUtil.i("-------EXTRA_MESSAGE--------->"+bundle.getString(JPushInterface.EXTRA_MESSAGE));
            LogUtil.i("-------EXTRA_ALERT--------->"+bundle.getString(JPushInterface.EXTRA_ALERT));
            LogUtil.i("-------EXTRA_EXTRA--------->"+bundle.getString(JPushInterface.EXTRA_EXTRA));

            // EXTRA_EXTRA holds the JSON payload attached to the notification; setNotification
            // reads its type to decide what happens while the notification is showing.
            setNotification(bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //用户点击打开了通知
            setDatas(bundle.getString(JPushInterface.EXTRA_EXTRA));

        }
    }

    //收到推送dialog消息处理
    private void setNotification(final String jsonString) {
        //1-推送圈子消息的标记，2-推送练习或福袋的标记  3-推送系统公告标记 4-推送约战标记
        ParsingUtils.getPushTypeDatasBack(jsonString, new ParsingUtils.pushDatasCallback() {
            @Override
            public void pushDatasCallbacks(String type, String leixing, String title) {
                // For type "4" (challenge), the dialog appears only when the app is in the
                // foreground and BaseActivity.activity is non-null; otherwise nothing happens
                // here, and the status-bar notification can still be opened through setDatas.
                if(GbUtils.checkNullMethod(type)&&type.equals("4")){
                    // 在app中显示dialog
                    if(GbUtils.isAppOnForeground(context)&&BaseActivity.activity!=null){
                        // 约战推送，前台显示弹框，点击跳转挑战
                        DialogUtils.showMyDialog(BaseActivity.activity, title,
                                new DialogUtils.dialogCallback() {
                            @Override
                            public void dialogCallback(String etString) {
                                // Confirming the dialog clears all of this app's status-bar
                                // notifications before opening VSSet2Activity, which removes the
                                // matching notification from the bar.
                                JPushInterface.clearAllNotifications(context);
                                Intent intent = new Intent(context, VSSet2Activity.class);
                                // getPushInvitationDatasBack puts the invitation fields from the
                                // JSON onto the intent and returns an intent; the local variable
                                // is replaced, so the extras below go onto the returned intent.
                                intent=ParsingUtils.getPushInvitationDatasBack(jsonString,intent);
                                intent.putExtra("type","4");//  1-聊天页，2-通知页，3-二级约战页，4-挑战，5-自设页，6-写题页
                                // Sends the same "type" "4" and "siPush" true pair that
                                // intentMethod sends for indexType "4", so VSSet2Activity receives
                                // identical markers from both paths.
                                intent.putExtra("siPush", true);
                                //下面几个属性表示点击状态栏的控件之后，开启一个新的Activity
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // FLAG_ACTIVITY_NEW_TASK, set just above, is required because the
                                // receiver's context is not an Activity; CLEAR_TOP removes
                                // activities above an existing instance of the target in its task.
                                context.startActivity(intent);

                            }
                        },true);
                    }
                } else if(GbUtils.checkNullMethod(type)&&type.equals("1")){
                    //圈子未读消息添加红点
                    sendBroadCast("circle_noread");
                } else if(GbUtils.checkNullMethod(type)&&type.equals("2")){
                    // Type "2" carries a subtype in leixing: "1" sends practice_noread, "2" sends
                    // fudai_noread, and any other value sends nothing.
                    if(GbUtils.checkNullMethod(leixing)&&leixing.equals("1")){
                        //练习信息刷新
                         sendBroadCast("practice_noread");
                    }else if(GbUtils.checkNullMethod(leixing)&&leixing.equals("2")){
                        //福袋信息刷新
                        sendBroadCast("fudai_noread");
                    }
                }else if(GbUtils.checkNullMethod(type)&&type.equals("3")){
                }
            }
        });
    }

    //发送广播
    private  void sendBroadCast(String pushType){
        // Every refresh event shares the single action "broadCast_notice" and differs only in the
        // pushType extra, so a listener registers once and switches on pushType.
        Intent intent = new Intent();
        intent.setAction("broadCast_notice");
        intent.putExtra("pushType",pushType);//广播名称标记死，区别由putExtra携带
        context.sendBroadcast(intent);
    }

    //点击打开通知处理
    private void setDatas(final String jsonString) {
        //跳转 1-聊天页，2-通知页，3-二级约战页，4-挑战，5-自设页，6-写题页 
        ParsingUtils.getPushTypeDatasBack(jsonString, new ParsingUtils.pushDatasCallback() {
            @Override
            public void pushDatasCallbacks(String indexType, String leixing, String title) {
                // Only an indexType that passes GbUtils.checkNullMethod is routed; the leixing and
                // title values are not used when a notification is opened.
                if(GbUtils.checkNullMethod(indexType)) {
                    //根据indexType 携带数据跳转
                    intentMethod(jsonString,indexType);
                }
            }
        });
    }

    //跳转处理 indexType 跳转pager隐差 1-聊天页，2-通知页，3-二级约战页，4-挑战，5-自设页，6-写题页
    private void intentMethod(String jsonString,String indexType){
        // Each branch chooses its target the same way, using the real screen when
        // PreferencesGobang.getIsInApp is true and SplashActivity otherwise; indexType values
        // other than "1" to "4" start nothing.
        if(indexType.equals("1")){
            // 聊天
            ParsingUtils.getPushChatDatasBack(jsonString, new ParsingUtils.getPushChatCallback() {
                @Override
                public void getPushChat(String fromId, String fromName, String type, String content, String tuisonginfoid) {
                    Intent intent2;
                    // Whichever activity is chosen receives the same chat extras, so
                    // SplashActivity gets type "1" plus the sender's id and name, exactly as
                    // ChatActivity would.
                    if(PreferencesGobang.getIsInApp(context)){
                        intent2 = new Intent(context, ChatActivity.class);
                        //是在app中
                    }else{
                        intent2 = new Intent(context, SplashActivity.class);
                    }
                    intent2.putExtra("type", "1");//1-聊天页，2-通知页，3-练习作答页
                    intent2.putExtra("siPush", true);
                    // isSingle is always true here, so a chat opened from a push is treated as
                    // one-to-one; the callback's type, content and tuisonginfoid values are not
                    // forwarded.
                    intent2.putExtra("isSingle",true);//1-单聊 2-群聊
                    intent2.putExtra("id",fromId);
                    intent2.putExtra("name",fromName);
                    //下面几个属性表示点击状态栏的控件之后，开启一个新的Activity
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // As in the dialog path, FLAG_ACTIVITY_NEW_TASK is what allows this start from
                    // the receiver's non-Activity context.
                    context.startActivity(intent2);
                }
            });
        }else if(indexType.equals("2")){
            // 通知
            Intent intent2;
            // No payload data is forwarded for notices; the target receives only the type and
            // siPush markers.
            if(PreferencesGobang.getIsInApp(context)){
                intent2 = new Intent(context, NoticeActivity.class);
            }else{
                intent2 = new Intent(context, SplashActivity.class);
            }
            intent2.putExtra("type", "2");//1-聊天页，2-通知页，3-练习作答页
            intent2.putExtra("siPush", true);
            //下面几个属性表示点击状态栏的控件之后，开启一个新的Activity
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent2);
        }else if(indexType.equals("3")){
            // 系统消息
            ParsingUtils.getPushSystemNoticeDatasBack(jsonString, new ParsingUtils.pushSystemNoticeCallback() {
                @Override
                public void pushSystemNoticeCallbacks(String systemType, String infoid, String infoid2) {
                    // The bundle is filled only on the in-app paths; the SplashActivity paths put
                    // the same id as plain extras next to a "1_" or "2_" type.
                    Bundle b = new Bundle();
                    // systemType "1" opens a post using infoid as tieid; "2" opens an activity
                    // notice using infoid2 as huodongid; any other value starts nothing.
                    if (GbUtils.checkNullMethod(systemType)&&systemType.equals("1")) {
                        Intent intent2;
                        if (PreferencesGobang.getIsInApp(context)) {
                            //是在app中
                            intent2 = new Intent(context, PostDetailsActivity.class);
                            b.putString("tieid", infoid);
                            intent2.putExtras(b);
                        } else {
                            intent2 = new Intent(context, SplashActivity.class);
                            // This type value differs from the plain "1" used by the chat branch,
                            // so the two destinations reach SplashActivity as distinct strings.
                            intent2.putExtra("type", "1_");//1-跳到发帖详情页
                            intent2.putExtra("tieid", infoid);//帖子id
                            intent2.putExtra("siPush", true);
                        }
                        //下面几个属性表示点击状态栏的控件之后，开启一个新的Activity
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);
                    } else if (GbUtils.checkNullMethod(systemType)&&systemType.equals("2")) {
                        Intent intent2;
                        if (PreferencesGobang.getIsInApp(context)) {
                            //是在app中
                            intent2 = new Intent(context, HomeNoticeDetailsActivity.class);
                            b.putString("huodongid", infoid2);
                            intent2.putExtras(b);
                        } else {
                            intent2 = new Intent(context, SplashActivity.class);
                            intent2.putExtra("type", "2_");//2-活动公告详情
                            intent2.putExtra("huodongid", infoid2);//活动id
                            intent2.putExtra("siPush", true);
                        }
                        //下面几个属性表示点击状态栏的控件之后，开启一个新的Activity
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);
                    }
                }
            });
        }else if(indexType.equals("4")){
            // 约战推送
            Intent intent2;
            if(PreferencesGobang.getIsInApp(context)){
                intent2 = new Intent(context, VSSet2Activity.class);
            }else{
                intent2 = new Intent(context, SplashActivity.class);
            }

            // The invitation fields go onto whichever intent was chosen, so SplashActivity
            // receives them too; the returned intent replaces intent2 before type and siPush are
            // added.
            intent2 = ParsingUtils.getPushInvitationDatasBack(jsonString, intent2);
            intent2.putExtra("type", "4");//1-聊天页，2-通知页，3-二级约战页，4-挑战，5-自设页，6-写题页
            intent2.putExtra("siPush", true);
            //下面几个属性表示点击状态栏的控件之后，开启一个新的Activity
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent2);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per key: the notification ID is read as an int, the
        // connection-change flag as a boolean, EXTRA_EXTRA is expanded into one line per JSON
        // field, and every other key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra JSON logs a note and skips this key, so it adds no line to the
                // result.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                     Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // For an extra of {"type":"4","title":"x"}, the loop appends two lines,
                    // "value: [type - 4]" and "value: [title - x]", each prefixed by the
                    // EXTRA_EXTRA key name, in the order the JSONObject iterates its keys.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs an error; this key adds no lines, and the loop
                    // moves on to the next key.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value that is not a String, so such keys are
                // appended as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
