/*
 * Integer message codes that tell a handler which event a message reports, grouped by range. The
 * 2000s cover loading steps, user registration, a general tip and the Alipay and WeChat payment
 * flow. The 3000s cover content requests, mostly as success and failure pairs. The 4000s cover
 * payment types and results, circle events and screen removal. Two values sit outside these
 * ranges: 0 for an empty load URL and -1 for a changed eventId. The class holds only constants, so
 * a sender and a receiver match an event only when both use the same constant.
 */
package com.mitebex.gameplatform.utils;

/**
 * HANDLER 事件通知类型管理
 *
 */
public class HandlerTypeUtils {

    /**
     * 下一步事件完成
     */
    public static final int HANDLER_TYPE_LOAD_NEXT_OVER = 2001;
    /**
     * 事件开始
     */
    public static final int HANDLER_TYPE_LOAD_STEP_OVER = 2000;
    /**
     * 加载URL为空
     */
    public static final int HANDLER_TYPE_LOAD_DATA_NULL = 0;
    /**
     * eventId已变更
     */
    public static final int HANDLER_TYPE_LOAD_DATA_ERROR = -1;
    /**
     * 所有加载结束
     */
    public static final int HANDLER_TYPE_LOAD_ALL_OVER = 2002;
    /**
     * 获取验证码成功
     */
    public static final int HANDLER_TYPE_USER_GETSMS_OVER = 2003;
    /**
     * 注册成功
     */
    public static final int HANDLER_TYPE_USER_RESTISTER_OVER = 2004;
    /**
     * 注册信息提交成功
     */
    public static final int HANDLER_TYPE_USER_RESTISTERPIC_OVER = 2005;
    /**
     * 通用提示
     */
    public static final int HANDLER_TYPE_TOAST_TIPS = 2020;

    /**
     * 支付宝支付
     */
    public static final int HANDLER_TYPE_ALI_PAY = 4002;

    /**
     * 微信支付
     */
    public static final int HANDLER_TYPE_WEIXIN_PAY = 4001;
    /**
     * 支付结果
     */
    public static final int HANDLER_TYPE_PAY = 4000;


    /**
     * 首页广告列表
     */
    public static final int HANDLER_TYPE_AD_SUCCESS = 3005;
    /**
     * Failure code for the home ad list. Across this block each FAIL code is its SUCCESS code plus
     * one, here 3005 and 3006, so the success code is odd and the failure code even.
     */
    public static final int HANDLER_TYPE_AD_FAIL = 3006;
    /**
     * 动作
     */
    public static final int HANDLER_TYPE_ACTION_SUCCESS = 3007;
    public static final int HANDLER_TYPE_ACTION_FAIL = 3008;
    /**
     * 发布信息
     */
    public static final int HANDLER_TYPE_POST_SUCCESS = 3009;
    public static final int HANDLER_TYPE_POST_FAIL = 3010;
    /**
     * 详情打点
     */
    public static final int HANDLER_TYPE_CICLEPOST_SUCCESS = 3011;
    public static final int HANDLER_TYPE_CICLEPOST_FAIL = 3012;
    /**
     * 主页联赛
     */
    public static final int HANDLER_TYPE_HOMELEAGUE_SUCCESS = 3013;
    /**
     * Failure code for the home league request, paired with 3013.
     */
    public static final int HANDLER_TYPE_HOMELEAGUE_FAIL = 3014;
    /**
     * 明星球队
     */
    public static final int HANDLER_TYPE_STARPLAYERS_SUCCESS = 3015;
    public static final int HANDLER_TYPE_STARPLAYERS_FAIL = 3016;
    /**
     * 详情球员个性术语
     */
    public static final int HANDLER_TYPE_POSTCONTENT_SUCCESS = 3017;
    public static final int HANDLER_TYPE_POSTCONTENT_FAIL = 3018;
    /**
     * 详情点赞
     */
    public static final int HANDLER_TYPE_POSTCOMMENT_SUCCESS = 3019;
    public static final int HANDLER_TYPE_POSTCOMMENT_FAIL = 3020;
    /**
     * 详情官方点赞
     */
    public static final int HANDLER_TYPE_FTPOST_SUCCESS = 3021;
    public static final int HANDLER_TYPE_FTPOST_FAIL = 3022;
    /**
     * 点赞
     */
    public static final int HANDLER_TYPE_POSTFB_SUCCESS = 3023;
    public static final int HANDLER_TYPE_POSTFB_FAIL = 3024;
    /**
     * 球员信息
     */
    public static final int HANDLER_TYPE_STARINFOPOST_SUCCESS = 3025;
    public static final int HANDLER_TYPE_STARINFOPOST_FAIL = 3026;
    /**
     * 首页明星球队
     */
    public static final int HANDLER_TYPE_STARPOST_SUCCESS = 3027;
    /**
     * Failure code paired with 3027. The next two codes, 3029 and 3030, have no failure
     * counterpart.
     */
    public static final int HANDLER_TYPE_STARPOST_FAIL = 3028;
    /**
     * 球队浏览数打点
     */
    public static final int HANDLER_TYPE_POSTFBSHOW_SUCCESS = 3029;
    /**
     * 球队关注
     */
    public static final int HANDLER_TYPE_POSTLOOKSHOW_SUCCESS = 3030;
    /**
     * 球队列表
     */
    public static final int HANDLER_TYPE_POSTLIST_SUCCESS = 3031;
    /**
     * Failure code for the team list, one above its success code 3031.
     */
    public static final int HANDLER_TYPE_POSTLIST_FAIL = 3032;
    /**
     * 魔拳公告
     */
    public static final int HANDLER_TYPE_POSTNOTICE_SUCCESS = 3033;
    public static final int HANDLER_TYPE_POSTNOTICE_FAIL = 3034;
    /**
     * 魔拳打点
     */
    public static final int HANDLER_TYPE_POSTCOLLECT_SUCCESS = 3033;
    public static final int HANDLER_TYPE_POSTCOLLECT_FAIL = 3034;
    /**
     * 魔拳回粉
     */
    public static final int HANDLER_TYPE_POSTFRIENDS_SUCCESS = 3035;
    /**
     * Failure code paired with 3035. The codes from 3037 to 3043 are single events with no success
     * and failure split, except the visitor pair 3039 and 3040.
     */
    public static final int HANDLER_TYPE_POSTFRIENDS_FAIL = 3036;
    /**
     * 消息列表刷新
     */
    public static final int HANDLER_TYPE_ONREFRESH = 3037;
    /**
     * 消息列表加载
     */
    public static final int HANDLER_TYPE_ONLOAD = 3038;
    /**
     * 访客头像
     */
    public static final int HANDLER_TYPE_VISITORS_SUCCESS = 3039;
    /**
     * 访客头像
     */
    public static final int HANDLER_TYPE_VISITORS_FAIL = 3040;
    /**
     * 图片列表
     */
    public static final int HANDLER_TYPE_STARPHOTO = 3041;
    /**
     * 获取视频链接
     */
    public static final int HANDLER_TYPE_STARVIDEO = 3042;
    /**
     * 八强
     */
    public static final int HANDLER_TYPE_ONEHTTPLOAD = 3043;

    /**
     * 界面内容添加
     */
    public static final int HANDLER_TYPE_POSTCONTENTADD_SUCCESS = 3117;

    /**
     * 移除界面
     */
    public static final int HANDLER_TYPE_REMOVE = 4006;
    /**
     * 圈子部分
     */
    public static final int HANDLER_TYPE_CIRCLE_HEADLIST = 4003;
    /**
     * Circle events take the consecutive codes 4003 to 4005, starting with the header list.
     */
    public static final int HANDLER_TYPE_CIRCLE_LIST = 4004;
    public static final int HANDLER_TYPE_CIRCLE_GONE = 4005;
    /**
     * 4007 and 4008 form a consecutive pair after HANDLER_TYPE_REMOVE at 4006.
     */
    public static final int HANDLER_FUDAI = 4007;
    public static final int HANDLER_FUDAI_OVER = 4008;
    /**
     * 支付宝支付
     */
    public static final int HANDLER_STARTALi_PAY = 2021;
    /**
     * Alipay outcome codes 2022 to 2024 follow the start code 2021. They are separate from
     * HANDLER_TYPE_ALI_PAY, which is 4002, so a handler must check the constant it actually
     * receives.
     */
    public static final int HANDLER_ALiPAY_SUCCESS = 2022;
    public static final int HANDLER_ALiPAY_FAILED = 2023;
    public static final int HANDLER_ALiPAY_CANCEL = 2024;

     /*支付宝支付异常*/
    public static final int HANDLER_ALiPAY_NETERROR = 2025;
    /**
     * WeChat success and failure take 2026 and 2027, while the WeChat start code comes after them
     * at 2028, so these codes are not in the order the payment steps happen.
     */
    public static final int HANDLER_WEIXINPAY_SUCCESS = 2026;
    public static final int HANDLER_WEIXINPAY_FAILED = 2027;
    public static final int HANDLER_STARTWX_PAY = 2028;
}
