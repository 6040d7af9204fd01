/*
 * Builds the full backend request URLs as public static strings, each assembled once from Android
 * string resources. The getter methods pick three base hosts (main, chat, game), each from a
 * formal or an alternate resource according to VersionType.ISFORMAL_SERVER. The remaining parts
 * are read directly. Almost every endpoint is DOMAIN_NAME, then DOMAIN_NAME_WET, then a literal
 * path, then DOMAIN_NAME_END, evaluated in declaration order during static initialization. The
 * fields are computed then and never rebuilt, so later changes to the flag or to a base field do
 * not reach the composed URLs.
 */
package com.mitebex.gameplatform.protocol;

import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.R;
import com.mitebex.gameplatform.VersionType;

public class UrlDef {
	/**
	 * Reads the main host anew on each call: resource DOMAIN_NAME when ISFORMAL_SERVER is true,
	 * DOMAIN_NAME2 otherwise. If the flag changes after startup, this can differ from the
	 * DOMAIN_NAME field, which is set only once.
	 */
	public static String getDOMAIN_NAME() {
		return VersionType.ISFORMAL_SERVER ? GBApplication
				.getContext().getResources()
				.getString(R.string.DOMAIN_NAME) : GBApplication
				.getContext().getResources()
				.getString(R.string.DOMAIN_NAME2);
	}

	/**
	 * Applies the same switch to the chat host, choosing DOMAIN_NAME_CHAT or DOMAIN_NAME_CHAT2.
	 * Its result feeds the DOMAIN_NAME_CHAT field, not the DOMAIN_NAME2 field below, which comes
	 * from a different resource.
	 */
	public static String getDOMAIN_NAME2() {
		return VersionType.ISFORMAL_SERVER ? GBApplication
				.getContext().getResources()
				.getString(R.string.DOMAIN_NAME_CHAT) : GBApplication
				.getContext().getResources()
				.getString(R.string.DOMAIN_NAME_CHAT2);
	}

	/**
	 * Applies the same switch to the game resource, GAME_URL or GAME_URL2; in this class its
	 * result is used only for DOMAIN_GAME.
	 */
	public static String getDOMAIN_GAME() {
		return VersionType.ISFORMAL_SERVER ? GBApplication
				.getContext().getResources()
				.getString(R.string.GAME_URL) : GBApplication
				.getContext().getResources()
				.getString(R.string.GAME_URL2);
	}

	/**
	 * Static initializers run top to bottom on first use of the class, so these base parts must
	 * stay above every field that concatenates them. Each calls GBApplication.getContext(); if
	 * that returns null at that moment, initialization throws ExceptionInInitializerError and
	 * later accesses to the class throw NoClassDefFoundError.
	 */
	public static String DOMAIN_NAME = getDOMAIN_NAME();
	/**
	 * Holds the chat host chosen by getDOMAIN_NAME2 and is copied unchanged into CHAT.
	 */
	public static String DOMAIN_NAME_CHAT = getDOMAIN_NAME2();
	public static String DOMAIN_GAME = getDOMAIN_GAME();
	/**
	 * Read from resource DOMAIN_NAME3 with no ISFORMAL_SERVER switch, so it is the same in both
	 * server modes. GB_INVIT_REFUSE is the only URL here built on it.
	 */
	public static String DOMAIN_NAME2 = GBApplication.getContext()
			.getResources().getString(R.string.DOMAIN_NAME3);
	public static String DOMAIN_SHARENAME = GBApplication.getContext()
			.getResources().getString(R.string.DOMAIN_SHARENAME);
	/**
	 * Inserted between the main host and each literal path below. The two friendgame URLs and
	 * GB_INVIT_REFUSE, which uses a literal "/web" instead, do not include it.
	 */
	public static String DOMAIN_NAME_WET = GBApplication
			.getContext().getResources()
			.getString(R.string.DOMAIN_NAME_WET);
	/**
	 * Appended after each path. The two friendgame URLs leave it off and end in "?type=" or "?",
	 * so text a caller appends becomes part of their query string.
	 */
	public static String DOMAIN_NAME_END = GBApplication
			.getContext().getResources()
			.getString(R.string.DOMAIN_NAME_END);
	public static String DOMAIN_NAME_GAME = GBApplication
			.getContext().getResources()
			.getString(R.string.DOMAIN_NAME_GAME);
	public static String DOMAIN_NAME_LOOK = GBApplication
			.getContext().getResources()
			.getString(R.string.DOMAIN_NAME_LOOK);

	/**
	 * GAME and LOOKVS join the main host directly to a resource suffix, without DOMAIN_NAME_WET or
	 * DOMAIN_NAME_END.
	 */
	public static String GAME = DOMAIN_NAME + DOMAIN_NAME_GAME;
	public static String LOOKVS = DOMAIN_NAME + DOMAIN_NAME_LOOK;

	/**
	 * Shows the common pattern: with parts D, W and E, this field is D + W +
	 * "/zhifu/weixinperpayid" + E. The field is not final, yet assigning a new DOMAIN_NAME later
	 * leaves this string unchanged; only assigning this field itself alters it.
	 */
	public static String WEIXIN_PAY = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/zhifu/weixinperpayid" + DOMAIN_NAME_END;

	public static String ALI_PAY = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/zhifu/taobaopaysign" + DOMAIN_NAME_END;
	public static String PAY_LIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqshangpin/shangpinlist" + DOMAIN_NAME_END;
	public static String USERS_REGISTER = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/user/appregist" + DOMAIN_NAME_END;
	public static String USERS_LOGIN = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/login/appweblogin" + DOMAIN_NAME_END;
	public static String USERS_GETSMS_CODE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/login/appphonevalidcode" + DOMAIN_NAME_END;
	public static String USERS_CHANGE_PWD = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/user/appupdatenewpass" + DOMAIN_NAME_END;
	public static String USERS_FORGET_GETSMS_CODE = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/login/apppassphonevalidcode"
			+ DOMAIN_NAME_END;
	public static String USERS_FORGET_POSTPWD = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/user/appupdatewangjipass" + DOMAIN_NAME_END;
	public static String USERS_SET = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/user/appupdatetouxiang" + DOMAIN_NAME_END;
	public static String USERS_ISLOGIN = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/login/appxintiao" + DOMAIN_NAME_END;

	/**
	 * Field prefixes do not follow the path prefixes. PRACTICE_ uses a /wqxinxi path and
	 * PRACTICE_SIGN uses /wqqiandao, so look up an endpoint by its path, not by the name of its
	 * field group.
	 */
	public static String PRACTICE_ = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqxinxi/xiulianinfo" + DOMAIN_NAME_END;
	public static String PRACTICE_SIGN = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiandao/addqiandao" + DOMAIN_NAME_END;
	public static String PRACTICE_SIGNLIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiandao/qiandaolist" + DOMAIN_NAME_END;
	public static String PRACTICE_VIDEOLIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/video/videolist" + DOMAIN_NAME_END;
	public static String PRACTICE_VIDEOComplet = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/video/addguankan" + DOMAIN_NAME_END;
	public static String PRACTICE_OBSTACLELIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqsihuoti/sihuotilist" + DOMAIN_NAME_END;
	public static String PRACTICE_OBSTACLELISTComplet = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqsihuoti/sihuotiwancheng" + DOMAIN_NAME_END;
	public static String PRACTICE_SYSTEMREMIND = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqxinxi/xitongxinxilist" + DOMAIN_NAME_END;
	/**
	 * Built from the same path as PAY_LIST, so the two fields hold equal strings; editing one path
	 * does not update the other.
	 */
	public static String PRACTICE_ATTENTION = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqshangpin/shangpinlist" + DOMAIN_NAME_END;
	public static String PRACTICE_COMMENTlIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtiexinxi/tiepinglunlist" + DOMAIN_NAME_END;
	public static String PRACTICE_ADDFRIENDS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/addhaoyou" + DOMAIN_NAME_END;
	public static String PRACTICE_OPEN_PERSONINFO = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqhuiyuan/gongkaiinfo" + DOMAIN_NAME_END;
	public static String PRACTICE_OPEN_ADDVISITOR = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqhuiyuan/addfangke" + DOMAIN_NAME_END;
	public static String PRACTICE_PERSONINFO = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuiyuan/huiyuaninfo" + DOMAIN_NAME_END;
	public static String PRACTICE_MYFRIENDS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/haoyoulist" + DOMAIN_NAME_END;
	public static String PRACTICE_MYFRIENDS_INVITATION = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqhaoyou/friendplayinglist"
			+ DOMAIN_NAME_END;
	/**
	 * The bare chat host with no path or suffix, unlike the CHAT_RECORD_ URLs that follow, which
	 * use the main host.
	 */
	public static String CHAT = DOMAIN_NAME_CHAT;
	public static String CHAT_RECORD_PERSON = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqfriendmsg/friendmsglist"
			+ DOMAIN_NAME_END;
	public static String CHAT_RECORD_GROUP = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqgroupmsg/groupmsglist" + DOMAIN_NAME_END;
	public static String FRIENDS_CHAT_LIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqfriendmsg/myfriendmsglist" + DOMAIN_NAME_END;
	public static String NON_FRIENDS_CHAT_LIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqfriendmsg/nofriendmsglist" + DOMAIN_NAME_END;
	public static String SYSTEMNOTICE_READ_STATUS = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqxinxi/zuixinxiaoxi" + DOMAIN_NAME_END;
	public static String groupChatList1 = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiyouhui/huoyueqiyoulist" + DOMAIN_NAME_END;
	public static String groupChatList2 = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/fenduo/huoyuebangzhonglist" + DOMAIN_NAME_END;

	/*** 主界面 ***/
	public static String GB_SIDE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/news/bannerlist" + DOMAIN_NAME_END;
	public static String GB_SIDE_DETAILS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/news/bannerinfo" + DOMAIN_NAME_END;
	public static String GB_NOTICE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/news/gonggaolist" + DOMAIN_NAME_END;
	public static String GB_NOTICE_DETAILS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/news/gonggaoinfo" + DOMAIN_NAME_END;
	/* 帖子信息 */
	public static String GB_POSTS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/xitonglist" + DOMAIN_NAME_END;
	/* 分多 */
	public static String GB_ALC = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/fenduo/list" + DOMAIN_NAME_END;
	public static String GB_LEAGUE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/huiyuanpaihang" + DOMAIN_NAME_END;
	/**
	 * Uses the same path as PRACTICE_MYFRIENDS, so the two fields are equal strings.
	 */
	public static String GB_FRIENDS_LEAGUE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/haoyoulist" + DOMAIN_NAME_END;
	public static String GB_STARPLAYERS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiyouhui/qishoupaihang" + DOMAIN_NAME_END;

	/*** 帖子圈信息 ***/
	public static String GB_CICLEPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/quanzitie" + DOMAIN_NAME_END;
	public static String GB_FBPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/addtie" + DOMAIN_NAME_END;
	public static String GB_POSTCONTENT = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tieinfo" + DOMAIN_NAME_END;
	public static String GB_POSTCOMMENT = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tiepinglunlist" + DOMAIN_NAME_END;
	public static String GB_DELETEPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/deletetie" + DOMAIN_NAME_END;
	public static String GB_DELETEPOSTCOMMENT = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/deletetiepinglun" + DOMAIN_NAME_END;
	public static String GB_POSTFB = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tiepinglun" + DOMAIN_NAME_END;
	public static String GB_POSTZAMBIA = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tiezan" + DOMAIN_NAME_END;
	public static String GB_POSTZAMBIANO = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tienozan" + DOMAIN_NAME_END;
	public static String GB_POSTZAMBIAPL = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtiepinglun/tiepinglunzan" + DOMAIN_NAME_END;
	public static String GB_POSTZAMBIAPLNO = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtiepinglun/tiepinglunnozan" + DOMAIN_NAME_END;
	public static String GB_POSTVIEWNUMBER = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tiechakan" + DOMAIN_NAME_END;
	public static String GB_POSTVIEWCOLLECT = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tiecang" + DOMAIN_NAME_END;
	public static String GB_POSTVIEWCOLLECTNO = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tienocang" + DOMAIN_NAME_END;
	public static String GB_REPORTCOMMENTS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtiepinglun/tiepinglunjubao" + DOMAIN_NAME_END;
	public static String GB_REPORTPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqtie/tiejubao" + DOMAIN_NAME_END;

	/*** 其他玩家 ***/
	public static String GB_QSPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiyouhui/qiyouhuitie" + DOMAIN_NAME_END;
	public static String GB_QSQY = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiyouhui/qiyoulist" + DOMAIN_NAME_END;
	public static String GB_QSGKPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqishou/qishouinfo" + DOMAIN_NAME_END;
	public static String GB_QSADDPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiyouhui/addqiyouhui" + DOMAIN_NAME_END;
	// 离开群
	public static String GB_QSEXITPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqqiyouhui/delqiyouhui" + DOMAIN_NAME_END;
	/**
	 * The GB_BP fields mirror the GB_QS group above, with the /fenduo path prefix in place of
	 * /wqqiyouhui and /wqqishou.
	 */
	public static String GB_BPPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/fenduo/fenduotie" + DOMAIN_NAME_END;
	public static String GB_BPBZ = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/fenduo/bangzhonglist" + DOMAIN_NAME_END;
	public static String GB_BPGKPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/fenduo/fenduoinfo" + DOMAIN_NAME_END;
	public static String GB_BPADDPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/fenduo/addfenduo" + DOMAIN_NAME_END;

	/* 收藏 */
	public static String GB_COLLECT = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuiyuan/cangtie" + DOMAIN_NAME_END;
	/* 首页公告 */
	public static String GB_HOMENOTICE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/allhuodonglist" + DOMAIN_NAME_END;
	public static String GB_HOMENOTICE_NUME = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/huodongchakan" + DOMAIN_NAME_END;
	public static String GB_ADDHOMENOTICE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/addhuodong" + DOMAIN_NAME_END;
	public static String GB_HOMENOTICEINFO = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/huodonginfo" + DOMAIN_NAME_END;
	public static String GB_HOMENOTICE_ZAN = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/huodongzan" + DOMAIN_NAME_END;
	public static String GB_HOMENOTICE_ZANNO = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/huodongnozan" + DOMAIN_NAME_END;
	public static String GB_HOMENOTICE_PINGLUN = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/huodongpinglun" + DOMAIN_NAME_END;
	public static String GB_HOMENOTICE_LIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuodong/huodongpinglunlist" + DOMAIN_NAME_END;

	/* 我的 */
	public static String GB_MINEPOST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuiyuan/huiyuantie" + DOMAIN_NAME_END;
	public static String GB_MINEPOSTSTAR = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuiyuan/guanzhuqishoulist" + DOMAIN_NAME_END;
	public static String GB_MINEPOSTVISITOR = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuiyuan/gongkaifangkelist" + DOMAIN_NAME_END;
	public static String GB_FRIENDS_REFUSAL = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/jujuehaoyou" + DOMAIN_NAME_END;
	public static String GB_FRIENDS_REMOVE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/shanchuhaoyou" + DOMAIN_NAME_END;
	public static String GB_FRIENDS_ARGEE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhaoyou/tongyihaoyou" + DOMAIN_NAME_END;
	public static String GB_SETTING_NOTIC = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqxinxi/shezhitongzhi" + DOMAIN_NAME_END;
	public static String GB_LUCKY_LIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqxinxi/fudailist" + DOMAIN_NAME_END;
	public static String GB_ADD_LUCKY = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqxinxi/lingfudai" + DOMAIN_NAME_END;

	/**
	 * Its /watching prefix is also used by GB_INVIT_REFUSE below, but that URL has a different
	 * host and middle part.
	 */
	public static String GB_MYVS_LIST = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/watching/watchinglist" + DOMAIN_NAME_END;

	/**
	 * The only final field in the class, so it alone cannot be reassigned at run time. It is still
	 * computed during static initialization like the others.
	 */
	public final static String GB_INV_CODE = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/user/yaoqingma" + DOMAIN_NAME_END;
	public static String GB_TAFRIENDS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqhuiyuan/gongkaihuiyuanlist" + DOMAIN_NAME_END;
	/**
	 * Uses neither DOMAIN_NAME_WET nor DOMAIN_NAME_END and ends with "?type=", so callers append
	 * the type value directly. With host D the result is D + "/friendgame.shtml?type=".
	 */
	public static String GB_INVIT_FRIENDS = DOMAIN_NAME
			+ "/friendgame.shtml?type=";
	/**
	 * Built on DOMAIN_NAME2 rather than the switched main host, with a literal "/web" where other
	 * URLs insert DOMAIN_NAME_WET. Unlike the friendgame URLs, it still ends with DOMAIN_NAME_END.
	 */
	public static String GB_INVIT_REFUSE = DOMAIN_NAME2 + "/web"
			+ "/watching/nowatching" + DOMAIN_NAME_END;
	/**
	 * Ends with a bare "?" and no DOMAIN_NAME_END, so the caller supplies the whole query string.
	 */
	public static String GB_INVIT_ACCEPT = DOMAIN_NAME
			+ "/friendgame.shtml?";
	/* 是否有未读消息 */
	public static String GB_MESSAGE_STATUS = DOMAIN_NAME + DOMAIN_NAME_WET
			+ "/wqxinxi/weidulist" + DOMAIN_NAME_END;
	/* 系统消息已读 */
	public static String GB_READEDNOTICE_STATUS = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqxinxi/xiaoxiaoxiyidu" + DOMAIN_NAME_END;
	/* 聊天消息已读 */
	public static String GB_READEDMESSAGE_STATUS = DOMAIN_NAME
			+ DOMAIN_NAME_WET + "/wqxinxi/liaotianyidu" + DOMAIN_NAME_END;
}
