/*
 * Holds only compile-time constants that other classes share as codes and keys: message
 * attributes, intent extra keys, page sizes, roles and post states, push types, refresh states,
 * request codes, broadcast actions and express paging sizes. Many values repeat across groups. For
 * example, "2" is a role, a post type, a group chat type and a push type. A value therefore has
 * meaning only together with the field or key it was read from.
 */
package com.mitebex.gameplatform.utils;

public class YUtils {

    /**
     * Direction, type and status each start at 0, so a 0 read back means send, text or success
     * depending on which field it came from.
     */
    public static final int MESSAGEFROM_SEND = 0; // 消息方向是发送
    public static final int MESSAGEFROM_RECEIVE = 1; // 消息方向是接收

    public static final int MESSAGETYPE_TEXT = 0; // 消息类型是文本
    public static final int MESSAGETYPE_PITURE = 1; // 消息类型是图片
    public static final int MESSAGETYPE_VOICE = 2; // 消息类型是语音
    public static final int MESSAGETYPE_VIDEO = 3; // 消息类型是视频

    public static final int MESSAGESTATUS_SUCCESS = 0; // 发送成功
    public static final int MESSAGESTATUS_FAIL = 1; // 发送失败
    public static final int MESSAGESTATUS_SENDDING = 2; // 发送中

    /**
     * These notice codes start at 1, unlike the message codes above.
     */
    public static final int NOTICE_FRIENDS = 1; // 对好友发送公告
    public static final int NOTICE_NON_FRIENDS = 2; // 对非好友发送公告
    public static final String VALUE_SYSTEM_NOTICE = "systemNotice"; // 系统消息（发送）
    public static final String VALUE_COMMENT = "comment"; // 评论


    /**
     * These share the values 1 and 2 with NOTICE_FRIENDS and NOTICE_NON_FRIENDS, so a bare 1 or 2
     * does not tell the groups apart.
     */
    public static final int SELECT_GALLRY = 1; // 选择图片，表情图片
    public static final int SELECT_CAMERA = 2; // 拍照

    /**
     * The string value, not the field name, is what goes into the Intent, so sender and receiver
     * must use the same constant. INTENT_ISSIGN and INTENT_ISPUSH store "siSign" and "siPush", and
     * INTENT_FRIEDNDS stores the upper-case "FRIEDNDS_ID".
     */
    public static final String INTENT_ID = "id";
    public static final String INTENT_PATH = "path";
    public static final String INTENT_NAME = "name";
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_ISSIGN = "siSign"; // 标识是否签名
    public static final String INTENT_ISPUSH = "siPush"; // 标识是否推送
    public static final String INTENT_FRIEDNDS = "FRIEDNDS_ID"; // 好友id
    public static final String INTENT_ISSINGLE = "isSingle"; // 单人聊天
    public static final String INTENT_ISFIRST = "isFirst"; // 返回界面
    public static final String INTENT_ISINVITATION = "isInvitation"; // 邀请函
    public static final String INTENT_ISPAY = "isPay"; // 是否支付推广费
    public static final String INTENT_ISOPEN = "isOpen"; // 是打开还是删除
    public static final String INTENT_ISCLOSE = "isClose"; // 是否关闭圈子
    public static final String INTENT_ISCOMPLETION = "isCompletion"; // 是否补完聊天记录
    public static final String INTENT_PUSHTYPE = "pushType"; // 推送类型
    public static final String INTENT_HUODONG_ID = "huodongid"; // 活动id
    public static final String INTENT_TIE_ID = "tieid"; // 帖子id
    public static final String INTENT_HASSELECTED_PHOTOSUM = "hasSelectedPhotoSum"; // 当前选中的照片数
    public static final String INTENT_ALLOWSELECT_PHOTOSUM = "allowSelectPhotoSum"; // 可以选择的照片数
    public static final String INTENT_SUCCESS = "success"; // 操作是否成功
    public static final String INTENT_CLASSNAME = "className"; // intent 启动的class
    public static final String INTENT_ISALLOW_SAVE = "isAllowSave"; // intent 是否保存对象
    public static final String INTENT_SENDTIME = "sendTime"; // intent 推送开始时间
    public static final String INTENT_LIST = "list"; // intent 接收对象集合

    /**
     * Page sizes are kept as decimal strings, ranging from "1" for the first fetch up to "1000".
     */
    public static final String REFRESH_PAGER_SUM_1 = "1"; //初始化拉取一条
    public static final String REFRESH_PAGER_SUM = "10"; //拉取10条
    public static final String REFRESH_PAGER_SUM_20 = "20"; //拉取20条
    public static final String REFRESH_PAGER_SUM_1000 = "1000"; //拉取1000条

    public static final String ROLE_MEMBER = "1"; // 普通成员
    public static final String ROLE_CHESS = "2"; // 象棋手

    /**
     * The STARTPOST values 0, 1 and 4 form one set. STARTPOST_DUO below uses "2", which also
     * equals ROLE_CHESS and GROUPCHAT_CHESSPLAYER.
     */
    public static final String STARTPOST_JOINOK = "1"; // 已报名
    public static final String STARTPOST_JOINNO = "0"; // 未报名
    public static final String STARTPOST_CHESS = "4"; // 象棋手申请

    public static final String READ_NO = "0"; // 未读
    public static final String READ_YES = "1"; // 已读

    public static final String INVITATION_TRUE = "1"; // 表示是有邀请函
    public static final String INVITATION_FALSE = "0"; // 表示没有邀请函

    public static final String STARTPOST_DUO = "2"; // 普通帖子

    public static final String GROUPCHAT_DUO = "1"; // 普通群聊
    public static final String GROUPCHAT_CHESSPLAYER = "2"; // 象棋手
    /**
     * The practice, lucky-bag and circle push types are word keys. Invitation, chat, system
     * message and official notice use the digit strings "4", "1", "2" and "3".
     */
    public static final String PUSHTYPE_PRACTICE_NOREAD = "practice_noread"; // 练习题没读
    public static final String PUSHTYPE_PRACTICE_OVER = "practice_over"; // 练习题 读了
    public static final String PUSHTYPE_FUDAI_OVER = "fudai_over"; // 正常福袋 抽到了
    public static final String PUSHTYPE_FUDAI_NOREAD = "fudai_noread"; // 正常福袋 没抽到
    public static final String PUSHTYPE_CIRCLE_OVER = "circle_over"; // 圈福袋 读了
    public static final String PUSHTYPE_CIRCLE_NOREAD = "circle_noread"; // 圈福袋 没读
    public static final String PUSHTYPE_INVITATION = "4"; // 邀请函
    public static final String PUSHTYPE_CHAT = "1"; // 聊天

    public static final String PUSHTYPE_SYSTEM_MSG = "2"; // 系统通知
    /**
     * System message and official notice each have their own sub-codes "1" and "2", which repeat
     * the top-level push codes. A sub-code can only be read correctly once the top-level type is
     * known.
     */
    public static final String PUSHTYPE_SYSTEM_MSG_MESSAGE = "1";
    public static final String PUSHTYPE_SYSTEM_MSG_FUDAI = "2"; // 校外福袋
    public static final String PUSHTYPE_SYSTEM_NOTICE = "3"; // 官方通知
    public static final String PUSHTYPE_SYSTEM_NOTICE_ANNOUNCEMENT = "1"; // 公告
    public static final String PUSHTYPE_SYSTEM_NOTICE_ACTIVE = "2"; // 活动
    /**
     * With the trailing underscore these are different strings from "1" and "2", so comparing them
     * with equals against the plain codes never matches.
     */
    public static final String PUSHTYPE_SYSTEM_NOTICE_ANNOUNCEMENT_ = "1_"; // 公告
    public static final String PUSHTYPE_SYSTEM_NOTICE_ACTIVE_ = "2_"; // 活动

    /**
     * Refresh states run from 1 to 4, and no state uses 0.
     */
    public static final int REGRESH_HEAD = 1; // 作用描述:  头部刷新
    public static final int REGRESH_FOOT = 2; // 作用描述:  底部加载更多
    public static final int REGRESH_OVER = 3; // 作用描述:  全部加载完
    public static final int REGRESH_HEAD_AUTO = 4; // 作用描述:  自动刷新

    /**
     * Request codes 1000 to 1006 are distinct from each other. MSG_1000 and MSG_1001 repeat the
     * values of REQUEST_CODE_1000 and REQUEST_CODE_1001.
     */
    public static final int REQUEST_CODE_1000 = 1000; // 作用描述: 拍照
    public static final int REQUEST_CODE_1001 = 1001; // 作用描述: 系统通知

    public static final int REQUEST_CODE_1002 = 1002; // 作用描述: 象棋手选择评论跳转

    public static final int REQUEST_CODE_1003 = 1003; // 作用描述: 筛选

    public static final int REQUEST_CODE_1004 = 1004; // 作用描述: 福袋过来 删除
    public static final int REQUEST_CODE_1005 = 1005; // 作用描述: 练习题过来 删除
    public static final int REQUEST_CODE_1006 = 1006; // 作用描述: 圈子过来 删除

    /**
     * Report, star and detail codes fill 1101 to 1111 with each value distinct; 1103 and 1105 are
     * not used here.
     */
    public static final int REPORT_CICLE = 1101; // 作用描述: 圈子
    public static final int REPORT_FENDUO = 1102; // 作用描述: 棋友圈发多帖子
    public static final int REPORT_PLAYERS = 1104; // 作用描述: 象棋手

    public static final int STAR_POST = 1106; // 作用描述: 象棋手帖子
    public static final int STAR_MINE_POST = 1107; // 作用描述: 象星久经帖子
    public static final int STAR_LUCKY = 1108; // 作用描述: 象星久经帖子详情幸运编号
    public static final int STAR_DETAIL = 1109; // 作用描述: 象星久经帖子详情

    public static final int HOME_DETAIL = 1111;

    public static final int REPORT_DETAIL = 1110;

    /**
     * Broadcast action strings, which must match exactly between the sender and the receiver's
     * filter.
     */
    public static final String BROADCAST_NOTICE = "broadCast_notice";
    public static final String BROADCAST_EXIT = "broadCast_exit";
    public static final String BROADCAST_READSTATUS = "broadCast_readStatus";


    public static final int express_page = 5; // 作用描述: 每页5条数据
    /**
     * 5 * 4 + 1 evaluates to 21.
     */
    public static final int express_pageItemCount = 5 * 4 + 1;
    /**
     * 21 * 5 gives 105, which equals express_pageItemCount times express_page. Both factors are
     * written as literals, though, so changing either of those fields does not update this one.
     */
    public static final int express_counts = 21 * 5;

    public static final int MSG_1000 = 1000;
    public static final int MSG_1001 = 1001;

}
