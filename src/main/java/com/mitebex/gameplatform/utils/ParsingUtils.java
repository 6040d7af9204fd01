/*
 * Turns server JSON responses and push payloads into the app's entity objects or callback
 * arguments, and builds the JSON command strings sent for chat. Parsers that take a String catch
 * JSONException and return or deliver whatever was read before a failure. Most parsers that take
 * an already parsed JSONObject let exceptions reach the caller, and the Gson-based methods return
 * a one-element list holding the whole response. Callback-style methods pass plain string fields
 * to a caller-supplied interface instead of returning a value. Chat message types are shifted when
 * sent, local 0–3 going out as 1–4, and the receiving parsers map them back.
 */
package com.mitebex.gameplatform.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.mitebex.gameplatform.GBApplication;
import com.mitebex.gameplatform.entity.AccountInfo;
import com.mitebex.gameplatform.entity.AlcListEntity;
import com.mitebex.gameplatform.entity.ChatEntity;
import com.mitebex.gameplatform.entity.CommentEntity;
import com.mitebex.gameplatform.entity.FriendsEnity;
import com.mitebex.gameplatform.entity.GroupChatListEntity;
import com.mitebex.gameplatform.entity.HomeAdvertisementEntity;
import com.mitebex.gameplatform.entity.HomeLeagueEntity;
import com.mitebex.gameplatform.entity.HomeNoticeEntity;
import com.mitebex.gameplatform.entity.HomePostEntity;
import com.mitebex.gameplatform.entity.LuckyBagEntity;
import com.mitebex.gameplatform.entity.MyVSListEntity;
import com.mitebex.gameplatform.entity.ObstacleEntity;
import com.mitebex.gameplatform.entity.OpenPersonInfoEntity;
import com.mitebex.gameplatform.entity.PayListEntity;
import com.mitebex.gameplatform.entity.PersonCenterEntity;
import com.mitebex.gameplatform.entity.PostCommentEntity;
import com.mitebex.gameplatform.entity.PostDetailsEntity;
import com.mitebex.gameplatform.entity.PostStarPlayersEntity;
import com.mitebex.gameplatform.entity.PracticeEntity;
import com.mitebex.gameplatform.entity.SignListEntity;
import com.mitebex.gameplatform.entity.StarPlayersEntity;
import com.mitebex.gameplatform.entity.StarPostFriendsEntity;
import com.mitebex.gameplatform.entity.SystemRemindEntity;
import com.mitebex.gameplatform.entity.VideoEntity;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Has no fields; each method makes its own JSONObject or Gson instance, so no parsing state
 * carries over from one call to the next.
 */
public class ParsingUtils {

	// 通用登陆返回页
	public static void loginDatasBack(Context activity, String datas, String name, String password) {
		// Any JSONException, including one from the log statement, is only printed, so the caller
		// gets no signal that parsing the login response failed.
		try {
			JSONObject json = new JSONObject(datas);
			// optString returns an empty string for a missing key, so every value handed to
			// saveUserInfo is non-null.
			String userid = json.optString("userid");
			String token = json.optString("websUrlCode");
			String userinfoid = json.optString("userinfoid");
			String useruname = json.optString("uname");
			String userpic = json.optString("facepic");
			String urid = json.optString("urid");
			String duanwei = json.optString("fenduozhiwu");
			String isyaoqing = json.optString("isyaoqing");
			String viplevel = json.optString("viplevel");
			// When name is null, the uname sent by the server becomes the stored login name. The
			// login type is whatever AccountInfo.opentype holds when this runs, not a value from
			// the response, and one argument slot is passed as null.
			AccountInfo.saveUserInfo(activity, name == null ? useruname : name, password, userid, token, AccountInfo.opentype, userinfoid, useruname, userpic, urid, duanwei, null, isyaoqing, viplevel);
			// Unlike optString, getString throws when userinfoid is absent. Because this runs
			// after saveUserInfo, that exception only skips the log and does not undo the save.
			LogUtil.i("--AccountInfo" + "userid=" + userid + "opentype=" + AccountInfo.opentype + "userinfoid=" + json.getString("userinfoid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 通用没有数据反回页
	public static void nomalDatasBack(String datas, datasBackCallback callback) {
		// Returns without calling the callback when GbUtils.checkNullMethod rejects the input, so
		// callers cannot count on datasBack always firing.
		if (!GbUtils.checkNullMethod(datas)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(datas);
			String success = json.optString("success");
			String message = json.optString("message");
			// A parse failure above also skips the callback. Missing keys reach it as empty
			// strings.
			callback.datasBack(success, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the raw success flag and message strings exactly as the server sent them. No
	 * conversion to boolean is done here.
	 */
	public interface datasBackCallback {
		void datasBack(String success, String message);
	}

	/**
	 * Unlike nomalDatasBack, this has no pre-check on the input. A string that is not a JSON
	 * object lands in the catch, and the callback is skipped.
	 */
	public static void updateHeadPicDatasBack(String datas, updateHeadPicCallback callback) {
		try {
			JSONObject json = new JSONObject(datas);
			String success = json.optString("success");
			String message = json.optString("message");
			String facepic = json.optString("facepic");
			callback.updateHeadPic(success, message, facepic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface updateHeadPicCallback {
		void updateHeadPic(String success, String message, String facepic);
	}

	/**
	 * Gson maps fields by name onto PracticeEntity. A null or empty string gives null. Malformed
	 * JSON throws Gson's unchecked JsonSyntaxException straight to the caller, because nothing
	 * here catches it.
	 */
	public static PracticeEntity practiceDatasBack(String datas) {
		Gson gson = new Gson();
		PracticeEntity practiceDatas = gson.fromJson(datas, PracticeEntity.class);
		return practiceDatas;
	}

	/**
	 * Builds a sign-in strip of at least seven entries: one signed entry per server record, then
	 * unsigned placeholders until seven exist.
	 */
	public static void signListDatasBack(String datas, signListCallback callback) {
		List<SignListEntity> signList = new ArrayList<SignListEntity>();
		// Declared outside the try so the callback after it can still run after a parse failure,
		// receiving a null tixing.
		JSONObject json = null;
		String tixing = null;
		try {
			json = new JSONObject(datas);
			tixing = json.optString("tixing");
			// The response must contain a "list" array, because optJSONArray yields null when the
			// key is absent and the loop reads its length.
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				SignListEntity list = new SignListEntity();
				// Each element is read back through its string form and parsed again. A non-object
				// element makes this constructor throw, which ends the loop with the records
				// gathered so far.
				JSONObject object = new JSONObject(array.optString(i));
				list.setCtime(object.optString("ctime"));
				list.setUserinfoid(object.optString("userinfoid"));
				list.setSign(true);
				signList.add(list);
			}
			// Example: three records give entries 0–2 as signed and entries 3–6 as placeholders,
			// seven in total. Eight or more records are all kept, and no padding is added.
			if (array.length() < 7) {
				for (int i = array.length(); i < 7; i++) {
					SignListEntity list = new SignListEntity();
					// Placeholders carry fixed text in place of a time and have no userinfoid set.
					list.setCtime("未签到");
					list.setSign(false);
					signList.add(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after both success and JSONException, so the callback may receive fewer than seven
		// entries and a null tixing when parsing stopped early.
		callback.signList(signList, tixing);
	}

	public interface signListCallback {
		void signList(List<SignListEntity> list, String tixing);
	}

	/**
	 * Parses the whole response into one VideoEntity and wraps it in a list. The list always has
	 * exactly one element, which is null when Gson returns null for null or empty input.
	 */
	public static List<VideoEntity> videoListDatasBack(String datas) {
		List<VideoEntity> listDatas = new ArrayList<VideoEntity>();
		Gson gson = new Gson();
		VideoEntity vedioEntity = gson.fromJson(datas, VideoEntity.class);
		listDatas.add(vedioEntity);
		return listDatas;
	}

	/**
	 * Same one-element wrapping as videoListDatasBack, here for ObstacleEntity. Malformed JSON
	 * throws to the caller.
	 */
	public static List<ObstacleEntity> obstacleListDatasBack(String datas) {
		List<ObstacleEntity> listDatas = new ArrayList<ObstacleEntity>();
		Gson gson = new Gson();
		ObstacleEntity obstacleEntity = gson.fromJson(datas, ObstacleEntity.class);
		listDatas.add(obstacleEntity);
		return listDatas;
	}

	/**
	 * Same one-element Gson wrapping, for SystemRemindEntity.
	 */
	public static List<SystemRemindEntity> systemRemindListDatasBack(String datas) {
		List<SystemRemindEntity> listDatas = new ArrayList<SystemRemindEntity>();
		Gson gson = new Gson();
		SystemRemindEntity systemRemindEntity = gson.fromJson(datas, SystemRemindEntity.class);
		listDatas.add(systemRemindEntity);
		return listDatas;
	}

	/**
	 * Same one-element Gson wrapping, for CommentEntity.
	 */
	public static List<CommentEntity> commentListDatasBack(String datas) {
		List<CommentEntity> listDatas = new ArrayList<CommentEntity>();
		Gson gson = new Gson();
		CommentEntity commentEntity = gson.fromJson(datas, CommentEntity.class);
		listDatas.add(commentEntity);
		return listDatas;
	}

	/**
	 * Same one-element Gson wrapping, for AlcListEntity.
	 */
	public static List<AlcListEntity> alcListDatasBack(String datas) {
		List<AlcListEntity> listDatas = new ArrayList<AlcListEntity>();
		Gson gson = new Gson();
		AlcListEntity alcListEntity = gson.fromJson(datas, AlcListEntity.class);
		listDatas.add(alcListEntity);
		return listDatas;
	}

	/**
	 * Same one-element Gson wrapping, for OpenPersonInfoEntity.
	 */
	public static List<OpenPersonInfoEntity> openPersonInfoDatasBack(String datas) {
		List<OpenPersonInfoEntity> listDatas = new ArrayList<OpenPersonInfoEntity>();
		Gson gson = new Gson();
		OpenPersonInfoEntity openPersonInfoEntity = gson.fromJson(datas, OpenPersonInfoEntity.class);
		listDatas.add(openPersonInfoEntity);
		return listDatas;
	}

	// the sent type is one higher than the local message type
	public static String backObjectWhisperChat(String touserid, String msg, String time, int msgType, int length) {
		// Builds the sendSingleMsg command. Every value goes out as a string, so msgType and
		// length become decimal text.
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "sendSingleMsg");
			json.put("touserid", touserid);
			json.put("msg", msg);
			json.put("stime", time);
			// Example: local type 2 with length 15 is sent as type "3" with timesize "15".
			// receiveBackDatas maps an incoming "3" back to 2.
			json.put("type", String.valueOf(msgType + 1));
			json.put("timesize", String.valueOf(length));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Group counterpart of backObjectWhisperChat. It sends groupid instead of touserid and applies
	 * the same +1 type shift.
	 */
	public static String backObjectGroupChat(String groupid, String msg, String time, int msgType, int length) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "sendGroupMsg");
			json.put("groupid", groupid);
			json.put("msg", msg);
			json.put("stime", time);
			json.put("type", String.valueOf(msgType + 1));
			json.put("timesize", String.valueOf(length));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Unlike the message builders, type is forwarded as given with no shift.
	 */
	public static String backObjectJoinGroupChat(String groupid, String type) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "joinGroupCat");
			json.put("groupid", groupid);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Carries only the command name and group id. No type or time is included.
	 */
	public static String backObjectExitGroupChat(String groupid) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "exitGroupCat");
			json.put("groupid", groupid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Reads only the cmd field so the caller can route an incoming frame. Returns null if the text
	 * is not a JSON object, and an empty string if cmd is absent.
	 */
	public static String sendTypeBackDatas(String datas) {
		String sendType = null;
		JSONObject json = null;
		try {
			json = new JSONObject(datas);
			sendType = json.optString("cmd");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendType;
	}

	/**
	 * Receives the server's acknowledgement of a sent message: its success flag, the server time
	 * stamp and newid, all as raw strings.
	 */
	public interface sendStatusCallBack {
		void sendStatus(String status, String sendTime, String newid);
	}

	/**
	 * The callback fires only when the text parses as a JSON object. Absent fields arrive as empty
	 * strings.
	 */
	public static void sendStatusBackDatas(String datas, sendStatusCallBack callBack) {
		JSONObject json = null;
		try {
			json = new JSONObject(datas);
			String sendStatus = json.optString("success");
			String sendTime = json.optString("stime");
			String newid = json.optString("newid");
			callBack.sendStatus(sendStatus, sendTime, newid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the local copy of a message this user just sent, filled from the stored profile in
	 * PreferencesGobang rather than from any server reply.
	 */
	public static List<ChatEntity> sendBackDatas(String msg, String time, int messageType, int length) {
		List<ChatEntity> mysendDatas = new ArrayList<ChatEntity>();
		ChatEntity chat = new ChatEntity();
		chat.setHeadPath(PreferencesGobang.getUserFPic(GBApplication.getContext()));
		// 0 marks the message as the user's own. recordBackDatas and friendsChatListDatasBack
		// assign the same value when fromuser matches the given userinfoid.
		chat.setMessageFrom(0);
		// Stored unshifted. The +1 for the wire is applied only by the backObject builders.
		chat.setMessageType(messageType);
		chat.setName(PreferencesGobang.getUserUName(GBApplication.getContext()));
		chat.setText(msg);
		chat.setId(PreferencesGobang.getUserId(GBApplication.getContext()));
		chat.setTime(time);
		// Status 2 is set here and by no other method in this class. Parsed incoming entries leave
		// status at the entity default.
		chat.setStatus(2);
		chat.setLength(length);
		mysendDatas.add(chat);
		return mysendDatas;
	}

	/**
	 * Converts one incoming chat frame into a one-element list. messageFrom 1 marks it as coming
	 * from someone else.
	 */
	public static List<ChatEntity> receiveBackDatas(String datas) {
		List<ChatEntity> mysendDatas = new ArrayList<ChatEntity>();
		ChatEntity chat = new ChatEntity();
		JSONObject json;
		try {
			json = new JSONObject(datas);
			chat.setHeadPath(json.optString("facepic"));
			chat.setMessageFrom(1);
			String messageType = json.optString("type");
			// Maps wire types 1–4 back to local 0–3, undoing the send shift. For example, "4"
			// becomes 3. When checkNullMethod rejects the type string, 0 is used. A number outside
			// 1–4 leaves the entity default. Non-numeric text makes Integer.valueOf throw
			// NumberFormatException, which the JSONException catch does not handle.
			if (GbUtils.checkNullMethod(messageType)) {
				if (Integer.valueOf(messageType) == 1) {
					chat.setMessageType(0);
				} else if (Integer.valueOf(messageType) == 2) {
					chat.setMessageType(1);
				} else if (Integer.valueOf(messageType) == 3) {
					chat.setMessageType(2);
				}else if (Integer.valueOf(messageType) == 4) {
					chat.setMessageType(3);
				}
			} else {
				chat.setMessageType(0);
			}
			chat.setName(json.optString("uname"));
			chat.setText(json.optString("msg"));
			chat.setId(json.optString("fromuser"));
			chat.setTime(json.optString("stime"));
			chat.setNewid(json.optString("newid"));
			// optInt gives 0 when timesize is missing or cannot be read as a number.
			chat.setLength(json.optInt("timesize"));
			mysendDatas.add(chat);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mysendDatas;
	}

	/**
	 * Converts a stored conversation history. userinfoid decides which side each message is drawn
	 * on.
	 */
	public static List<ChatEntity> recordBackDatas(String datas, String userinfoid) {
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			// getJSONArray throws when "list" is missing, so a response without a list yields an
			// empty list through the catch.
			JSONArray array = json.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				// A non-object element throws here, and the method returns the entries parsed
				// before it.
				JSONObject json2 = array.getJSONObject(i);
				ChatEntity chat = new ChatEntity();
				chat.setNewid(json2.optString("id"));
				chat.setHeadPath(json2.optString("facepic"));
				chat.setName(json2.optString("uname"));
				chat.setText(json2.optString("content"));
				chat.setId(json2.optString("fromuser"));
				chat.setTime(json2.optString("stime"));
				chat.setLength(json2.optInt("timesize"));
				// The checkNullMethod guard runs before equals. A sender equal to userinfoid is
				// marked as the user's own (0). Any other sender, or one that fails the check, is
				// marked as the other side (1).
				if (GbUtils.checkNullMethod(chat.getId()) && chat.getId().equals(userinfoid)) {
					chat.setMessageFrom(0);
				} else {
					chat.setMessageFrom(1);
				}
				String messageType = json2.optString("type");
				// Same 1–4 to 0–3 mapping as receiveBackDatas, with the same behaviour on missing,
				// out-of-range or non-numeric types.
				if (GbUtils.checkNullMethod(messageType)) {
					if (Integer.valueOf(messageType) == 1) {
						chat.setMessageType(0);
					} else if (Integer.valueOf(messageType) == 2) {
						chat.setMessageType(1);
					} else if (Integer.valueOf(messageType) == 3) {
						chat.setMessageType(2);
					}else if (Integer.valueOf(messageType) == 4) {
						chat.setMessageType(3);
					}
				} else {
					chat.setMessageType(0);
				}
				list.add(chat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reports the group id and success flag from the server's reply to a join request.
	 */
	public interface joinGroupChatCallBack {
		void joinGroupChat(String groupid, String success);
	}

	/**
	 * The callback fires only when the reply parses. The groupid comes from the reply, not from
	 * the request.
	 */
	public static void joinGroupChatBackDatas(String datas, joinGroupChatCallBack callBack) {
		JSONObject json = null;
		try {
			json = new JSONObject(datas);
			String groupid = json.optString("groupid");
			String success = json.optString("success");
			callBack.joinGroupChat(groupid, success);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes an already parsed response. JSONException from getJSONObject propagates through the
	 * throws clause, and the response must contain "list".
	 */
	public static List<PostStarPlayersEntity> starPostPlayersListDataBack(JSONObject json) throws Exception {
		List<PostStarPlayersEntity> starList = new ArrayList<PostStarPlayersEntity>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			PostStarPlayersEntity starentity = new PostStarPlayersEntity();
			JSONObject json2 = array.getJSONObject(i);
			starentity.setUserinfoid(json2.optString("userinfoid"));
			starentity.setFacepic(json2.optString("facepic"));
			starentity.setUname(json2.optString("uname"));
			starentity.setDuanwei(json2.optString("duanwei"));
			starentity.setCtime(json2.optString("ctime"));

			starList.add(starentity);
		}
		return starList;
	}
	/**
	 * Same contract as starPostPlayersListDataBack, reading bag id, type, topic, time, tili and
	 * view flag from each element.
	 */
	public static List<LuckyBagEntity> luckyListDataBack(JSONObject json) throws Exception {
		List<LuckyBagEntity> starList = new ArrayList<LuckyBagEntity>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			LuckyBagEntity starentity = new LuckyBagEntity();
			JSONObject json2 = array.getJSONObject(i);
	        starentity.setFudaiid(json2.optString("fudaiid"));
	        starentity.setType(json2.optString("type"));
	        starentity.setTopic(json2.optString("topic"));
	        starentity.setCtime(json2.optString("ctime"));
	        starentity.setTili(json2.optString("tili"));
	        starentity.setIschakan(json2.optString("ischakan"));
			starList.add(starentity);
		}
		return starList;
	}
	/**
	 * Reads match counts from the keys prefixed with 79. visitorListDataBack fills the same entity
	 * from unprefixed keys, so each parser suits only its own response shape.
	 */
	public static List<StarPlayersEntity> starPlayersListDataBack(String datas) {
		List<StarPlayersEntity> starList = new ArrayList<StarPlayersEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				StarPlayersEntity starentity = new StarPlayersEntity();
				// optJSONObject is used here, so element access itself raises no JSONException.
				// Only the outer constructor can fail into the catch.
				JSONObject json2 = array.optJSONObject(i);
				starentity.setState(json2.optString("state"));
				starentity.setUserinfoid(json2.optString("userinfoid"));
				starentity.setFacepic(json2.optString("facepic"));
				starentity.setUname(json2.optString("uname"));
				starentity.setUrid(json2.optString("urid"));
				starentity.setDuanwei(json2.optString("duanwei"));
				starentity.setLevel(json2.optString("level"));
				starentity.setViplevel(json2.optString("viplevel"));
				starentity.setZongchang(json2.optString("79zongchang"));
				starentity.setShengchang(json2.optString("79shengchang"));
				starentity.setBaichang(json2.optString("79baichang"));
				starentity.setHuchang(json2.optString("79huchang"));
				starentity.setHuoyuedu(json2.optString("huoyuedu"));
				starList.add(starentity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return starList;
	}

	/**
	 * Fills StarPlayersEntity like starPlayersListDataBack, but from the plain zongchang,
	 * shengchang, baichang and huchang keys.
	 */
	public static List<StarPlayersEntity> visitorListDataBack(JSONObject json) throws Exception {
		List<StarPlayersEntity> starList = new ArrayList<StarPlayersEntity>();
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				StarPlayersEntity starentity = new StarPlayersEntity();
				JSONObject json2 = array.optJSONObject(i);
				starentity.setState(json2.optString("state"));
				starentity.setUserinfoid(json2.optString("userinfoid"));
				starentity.setFacepic(json2.optString("facepic"));
				starentity.setUname(json2.optString("uname"));
				starentity.setUrid(json2.optString("urid"));
				starentity.setDuanwei(json2.optString("duanwei"));
				starentity.setLevel(json2.optString("level"));
				starentity.setViplevel(json2.optString("viplevel"));
				starentity.setZongchang(json2.optString("zongchang"));
				starentity.setShengchang(json2.optString("shengchang"));
				starentity.setBaichang(json2.optString("baichang"));
				starentity.setHuchang(json2.optString("huchang"));
				starentity.setHuoyuedu(json2.optString("huoyuedu"));
				starList.add(starentity);
			}
		return starList;
	}

	/**
	 * Each post is copied field by field. picurls is kept as the single raw string from the
	 * response, not split.
	 */
	public static List<HomePostEntity> starPostListDataBack(String datas) {
		List<HomePostEntity> posts = new ArrayList<HomePostEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				HomePostEntity homePost = new HomePostEntity();
				JSONObject json2 = array.getJSONObject(i);
				homePost.setTieid(json2.optString("tieid"));
				homePost.setTietype(json2.optString("tietype"));
				homePost.setUserinfoid(json2.optString("userinfoid"));
				homePost.setUname(json2.optString("uname"));
				homePost.setFacepic(json2.optString("facepic"));
				homePost.setDuanwei(json2.optString("duanwei"));
				homePost.setUrid(json2.optString("urid"));
				homePost.setViplevel(json2.optString("viplevel"));
				homePost.setLevel(json2.optString("level"));
				homePost.setTopic(json2.optString("topic"));
				homePost.setCtime(json2.optString("ctime"));
				homePost.setContent(json2.optString("content"));
				homePost.setChakanshu(json2.optString("chakanshu"));
				homePost.setPinglunshu(json2.optString("pinglunshu"));
				homePost.setDianzanshu(json2.optString("dianzanshu"));
				homePost.setPicurls(json2.optString("picurls"));
				posts.add(homePost);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return posts;
	}

	/**
	 * Reads the home banner list into HomeAdvertisementEntity, including picurl.
	 */
	public static List<HomeAdvertisementEntity> starAdListDataBack(String datas) {
		List<HomeAdvertisementEntity> homeAd = new ArrayList<HomeAdvertisementEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				HomeAdvertisementEntity ad = new HomeAdvertisementEntity();
				// The cast throws ClassCastException, not JSONException, when an element is not an
				// object, so that case escapes the catch.
				JSONObject json2 = (JSONObject) array.get(i);
				ad.setLinkid(json2.optString("linkid"));
				ad.setTopic(json2.optString("topic"));
				ad.setPicurl(json2.optString("picurl"));
				ad.setNewsid(json2.optString("newsid"));
				ad.setLinktype(json2.optString("linktype"));
				homeAd.add(ad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return homeAd;
	}

	/**
	 * Reads the "gonggaolist" array into the same entity type as the ads but never sets picurl,
	 * which stays at the entity default.
	 */
	public static List<HomeAdvertisementEntity> starActionListDataBack(String datas) {
		List<HomeAdvertisementEntity> homeAd = new ArrayList<HomeAdvertisementEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("gonggaolist");
			for (int i = 0; i < array.length(); i++) {
				HomeAdvertisementEntity ad = new HomeAdvertisementEntity();
				JSONObject json2 = (JSONObject) array.get(i);
				ad.setLinkid(json2.optString("linkid"));
				ad.setTopic(json2.optString("topic"));
				ad.setNewsid(json2.optString("newsid"));
				ad.setLinktype(json2.optString("linktype"));
				homeAd.add(ad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return homeAd;
	}

	/**
	 * Unlike most JSONObject-taking parsers here, this one catches JSONException itself and
	 * returns the entries read before the failure.
	 */
	public static List<StarPostFriendsEntity> starPostFriendsDataBack(JSONObject json) {
		List<StarPostFriendsEntity> posts = new ArrayList<StarPostFriendsEntity>();
		try {
			JSONArray array = json.optJSONArray("list");

			for (int i = 0; i < array.length(); i++) {
				StarPostFriendsEntity homePost = new StarPostFriendsEntity();
				JSONObject json2 = array.getJSONObject(i);
				homePost.setUserinfoid(json2.optString("userinfoid"));
				homePost.setFacepic(json2.optString("facepic"));
				homePost.setUname(json2.optString("uname"));
				homePost.setUrid(json2.optString("urid"));
				homePost.setDuanwei(json2.optString("duanwei"));
				homePost.setLevel(json2.optString("level"));
				homePost.setViplevel(json2.optString("viplevel"));
				homePost.setZongchang(json2.optString("zongchang"));
				homePost.setShengchang(json2.optString("shengchang"));
				homePost.setBaichang(json2.optString("baichan"));
				homePost.setHuchang(json2.optString("huchang"));
				homePost.setTili(json2.optString("tili"));
				posts.add(homePost);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return posts;
	}

	/**
	 * Any JSONException from getJSONObject reaches the caller. Each notice keeps its time range,
	 * place, phone and headcount as raw strings.
	 */
	public static List<HomeNoticeEntity> starPostNoticeDataBack(JSONObject json) throws Exception {
		List<HomeNoticeEntity> notices = new ArrayList<HomeNoticeEntity>();

			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				HomeNoticeEntity homePost = new HomeNoticeEntity();
				JSONObject json2 = array.getJSONObject(i);
				homePost.setHuodongid(json2.optString("huodongid"));
				homePost.setActype(json2.optString("actype"));
				homePost.setTopic(json2.optString("topic"));
				homePost.setSummary(json2.optString("summary"));
				homePost.setContent(json2.optString("content"));
				homePost.setCtime(json2.optString("ctime"));
				homePost.setBegintime(json2.optString("begintime"));
				homePost.setEndtime(json2.optString("endtime"));
				homePost.setAddress(json2.optString("address"));
				homePost.setPhone(json2.optString("phone"));
				homePost.setRenshu(json2.optString("renshu"));
				homePost.setIscanyu(json2.optString("iscanyu"));
				notices.add(homePost);
			}

		return notices;
	}

	/**
	 * Reads a single notice object and wraps it in a one-element list. It also sets canyurenshu,
	 * isdianzan, dianzanshu, pinglunshu and chakanshu, which the list parser above leaves unset.
	 */
	public static List<HomeNoticeEntity> starNoticeInfoDataBack(JSONObject json) throws Exception {
		List<HomeNoticeEntity> notices = new ArrayList<HomeNoticeEntity>();
			HomeNoticeEntity homePost = new HomeNoticeEntity();
			homePost.setHuodongid(json.optString("huodongid"));
			homePost.setActype(json.optString("actype"));
			homePost.setTopic(json.optString("topic"));
			homePost.setSummary(json.optString("summary"));
			homePost.setContent(json.optString("content"));
			homePost.setCtime(json.optString("ctime"));
			homePost.setBegintime(json.optString("begintime"));
			homePost.setEndtime(json.optString("endtime"));
			homePost.setAddress(json.optString("address"));
			homePost.setPhone(json.optString("phone"));
			homePost.setRenshu(json.optString("renshu"));
			homePost.setCanyurenshu(json.optString("canyurenshu"));
			homePost.setIscanyu(json.optString("iscanyu"));
			homePost.setIsdianzan(json.optString("isdianzan"));
			homePost.setDianzanshu(json.optString("dianzanshu"));
			homePost.setPinglunshu(json.optString("pinglunshu"));
			homePost.setChakanshu(json.optString("chakanshu"));
			notices.add(homePost);
		return notices;
	}

	/**
	 * Uses the same 79-prefixed count keys as starPlayersListDataBack but fills HomeLeagueEntity.
	 */
	public static List<HomeLeagueEntity> homeRankingListDataBack(String datas) {
		List<HomeLeagueEntity> leagues = new ArrayList<HomeLeagueEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				HomeLeagueEntity homeLeag = new HomeLeagueEntity();
				JSONObject json2 = array.getJSONObject(i);
				homeLeag.setState(json2.optString("state"));
				homeLeag.setUserinfoid(json2.optString("userinfoid"));
				homeLeag.setFacepic(json2.optString("facepic"));
				homeLeag.setUname(json2.optString("uname"));
				homeLeag.setUrid(json2.optString("urid"));
				homeLeag.setDuanwei(json2.optString("duanwei"));
				homeLeag.setLevel(json2.optString("level"));
				homeLeag.setViplevel(json2.optString("viplevel"));
				homeLeag.setZongchang(json2.optString("79zongchang"));
				homeLeag.setShengchang(json2.optString("79shengchang"));
				homeLeag.setBaichang(json2.optString("79baichang"));
				homeLeag.setHuchang(json2.optString("79huchang"));
				homeLeag.setHuoyuedu(json2.optString("huoyuedu"));
				leagues.add(homeLeag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return leagues;
	}


	

	/**
	 * Each comment carries both its author's fields and the to-prefixed fields of the user being
	 * replied to, all kept as strings.
	 */
	public static List<PostCommentEntity> postDetailPLListDataBack(JSONObject json) throws Exception {
		List<PostCommentEntity> postlists = new ArrayList<PostCommentEntity>();
			JSONArray array = json.optJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					PostCommentEntity homePost = new PostCommentEntity();
					JSONObject json2 = array.optJSONObject(i);
					homePost.setPinglunid(json2.optString("pinglunid"));
					homePost.setType(json2.optString("type"));
					homePost.setTouserinfoid(json2.optString("touserinfoid"));
					homePost.setTouname(json2.optString("touname"));
					homePost.setTourid(json2.optString("tourid"));
					homePost.setToviplevel(json2.optString("toviplevel"));
					homePost.setUserinfoid(json2.optString("userinfoid"));
					homePost.setUname(json2.optString("uname"));
					homePost.setFacepic(json2.optString("facepic"));
					homePost.setUrid(json2.optString("urid"));
					homePost.setViplevel(json2.optString("viplevel"));
					homePost.setLevel(json2.optString("level"));
					homePost.setDuanwei(json2.optString("duanwei"));
					homePost.setCtime(json2.optString("ctime"));
					homePost.setContent(json2.optString("content"));
					homePost.setDianzanshu(json2.optString("dianzanshu"));
					homePost.setIsdianzan(json2.optString("isdianzan"));
					postlists.add(homePost);
				}
		return postlists;
	}


	/**
	 * Reads one post object and returns it as a one-element list. It adds the like, favourite and
	 * counter fields that starPostListDataBack does not read.
	 */
	public static List<PostDetailsEntity> postDetailInfoListDataBack(JSONObject json) throws Exception {
		List<PostDetailsEntity> postlists = new ArrayList<PostDetailsEntity>();
			PostDetailsEntity homePost = new PostDetailsEntity();
			homePost.setTieid(json.optString("tieid"));
			homePost.setTietype(json.optString("tietype"));
			homePost.setUserinfoid(json.optString("userinfoid"));
			homePost.setUname(json.optString("uname"));
			homePost.setFacepic(json.optString("facepic"));
			homePost.setLevel(json.optString("level"));
			homePost.setUrid(json.optString("urid"));
			homePost.setViplevel(json.optString("viplevel"));
			homePost.setDuanwei(json.optString("duanwei"));
			homePost.setCtime(json.optString("ctime"));
			homePost.setTopic(json.optString("topic"));
			homePost.setContent(json.optString("content"));
			homePost.setPicurls(json.optString("picurls"));
			homePost.setChakanshu(json.optString("chakanshu"));
			homePost.setPinglunshu(json.optString("pinglunshu"));
			homePost.setDianzanshu(json.optString("dianzanshu"));
			homePost.setDianzans(json.optString("disnzans"));
			homePost.setIsdianzan(json.optString("isdianzan"));
			homePost.setIsshoucang(json.optString("isshoucang"));
			postlists.add(homePost);
		return postlists;
	}


	/**
	 * Same one-element Gson wrapping, for PersonCenterEntity.
	 */
	public static List<PersonCenterEntity> personCenterListDatasBack(String datas) {
		List<PersonCenterEntity> listDatas = new ArrayList<PersonCenterEntity>();
		Gson gson = new Gson();
		PersonCenterEntity personCenter = gson.fromJson(datas, PersonCenterEntity.class);
		listDatas.add(personCenter);
		return listDatas;
	}

	/**
	 * Walks the array from last to first, so the returned order is reversed. For example, server
	 * order [A, B, C] becomes [C, B, A].
	 */
	public static List<FriendsEnity> friendsListDatasBack(String datas) {
		List<FriendsEnity> bodys = new ArrayList<FriendsEnity>();
		try {
			JSONObject json = new JSONObject(datas);

			JSONArray array = json.optJSONArray("list");
			for (int i = array.length() - 1; i >= 0; i--) {
				FriendsEnity friendsEnity = new FriendsEnity();
				JSONObject object = array.optJSONObject(i);
				friendsEnity.setBaichang(object.optString("baichang"));
				friendsEnity.setDuanwei(object.optString("duanwei"));
				friendsEnity.setFacepic(object.optString("facepic"));
				friendsEnity.setHuchang(object.optString("huchang"));
				friendsEnity.setHuoyuedu(object.optString("huoyuedu"));
				friendsEnity.setLevel(object.optString("level"));
				friendsEnity.setShengchang(object.optString("shengchang"));
				friendsEnity.setState(object.optString("state"));
				friendsEnity.setTili(object.optString("tili"));
				friendsEnity.setUname(object.optString("uname"));
				friendsEnity.setUrid(object.optString("urid"));
				// isplaying is read only by this parser. friendsHeadListDatasBack does not set it.
				friendsEnity.setIsplaying(object.optString("isplaying"));
				friendsEnity.setUserinfoid(object.optString("userinfoid"));
				friendsEnity.setViplevel(object.optString("viplevel"));
				friendsEnity.setZongchang(object.optString("zongchang"));
				bodys.add(friendsEnity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bodys;
	}

	/**
	 * Uses the same reversed walk, but over "shenqinglist", and additionally keeps guanxiid for
	 * each entry.
	 */
	public static List<FriendsEnity> friendsHeadListDatasBack(String datas) {
		List<FriendsEnity> bodys = new ArrayList<FriendsEnity>();
		try {
			JSONObject json = new JSONObject(datas);

			JSONArray array = json.optJSONArray("shenqinglist");
			for (int i = array.length() - 1; i >= 0; i--) {
				FriendsEnity friendsEnity = new FriendsEnity();
				JSONObject object = array.optJSONObject(i);
				friendsEnity.setBaichang(object.optString("baichang"));
				friendsEnity.setDuanwei(object.optString("duanwei"));
				friendsEnity.setFacepic(object.optString("facepic"));
				friendsEnity.setHuchang(object.optString("huchang"));
				friendsEnity.setHuoyuedu(object.optString("huoyuedu"));
				friendsEnity.setLevel(object.optString("level"));
				friendsEnity.setShengchang(object.optString("shengchang"));
				friendsEnity.setState(object.optString("state"));
				friendsEnity.setTili(object.optString("tili"));
				friendsEnity.setUname(object.optString("uname"));
				friendsEnity.setUrid(object.optString("urid"));
				friendsEnity.setUserinfoid(object.optString("userinfoid"));
				friendsEnity.setViplevel(object.optString("viplevel"));
				friendsEnity.setZongchang(object.optString("zongchang"));
				friendsEnity.setGuanxiid(object.optString("guanxiid"));
				bodys.add(friendsEnity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bodys;
	}

	/**
	 * Uses only opt accessors, which do not throw JSONException, so neither a catch nor a throws
	 * clause is needed.
	 */
	public static List<MyVSListEntity> myVSListListDatasBack(JSONObject json) {
		List<MyVSListEntity> bodys = new ArrayList<MyVSListEntity>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			MyVSListEntity myVSListEntity = new MyVSListEntity();
			JSONObject object = array.optJSONObject(i);
			myVSListEntity.setBaizi(object.optString("baizi"));
			myVSListEntity.setBduanwei(object.optString("bduanwei"));
			myVSListEntity.setBfacepic(object.optString("bfacepic"));
			myVSListEntity.setBuname(object.optString("buname"));
			myVSListEntity.setCtime(object.optString("ctime"));
			myVSListEntity.setHduanwei(object.optString("hduanwei"));
			myVSListEntity.setHeizi(object.optString("heizi"));
			myVSListEntity.setHfacepic(object.optString("hfacepic"));
			myVSListEntity.setHuname(object.optString("huname"));
			myVSListEntity.setId(object.optString("id"));
			myVSListEntity.setType(object.optString("type"));
			myVSListEntity.setMessage(object.optString("message"));
			myVSListEntity.setSuccess(object.optString("success"));
			bodys.add(myVSListEntity);
		}
		return bodys;
	}

	/**
	 * Same one-element Gson wrapping, for GroupChatListEntity.
	 */
	public static List<GroupChatListEntity> groupChatDatasBack(String datas) {
		List<GroupChatListEntity> listDatas = new ArrayList<GroupChatListEntity>();
		Gson gson = new Gson();
		GroupChatListEntity vedioEntity = gson.fromJson(datas, GroupChatListEntity.class);
		listDatas.add(vedioEntity);
		return listDatas;
	}

	/**
	 * Every field, including money, is kept as the raw string. No number parsing is done here.
	 */
	public static List<PayListEntity> RechargeListDatasBack(JSONObject json) {
		List<PayListEntity> bodys = new ArrayList<PayListEntity>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			PayListEntity payListListEntity = new PayListEntity();
			JSONObject object = array.optJSONObject(i);
			payListListEntity.setId(object.optString("id"));
			payListListEntity.setType(object.optString("type"));
			payListListEntity.setMoney(object.optString("money"));
			payListListEntity.setContent(object.optString("content"));
			payListListEntity.setName(object.optString("name"));
			payListListEntity.setTili(object.optString("tili"));
			payListListEntity.setShebei(object.optString("shebei"));
			bodys.add(payListListEntity);
		}
		return bodys;
	}

	/**
	 * Same side and type mapping as recordBackDatas. It additionally keeps state and user, but
	 * does not read timesize, so length stays at the entity default.
	 */
	public static List<ChatEntity> friendsChatListDatasBack(String datas, String userinfoid) {
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		try {
			JSONObject json = new JSONObject(datas);
			JSONArray array = json.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json2 = array.getJSONObject(i);
				ChatEntity chat = new ChatEntity();
				chat.setNewid(json2.optString("id"));
				chat.setHeadPath(json2.optString("facepic"));
				chat.setName(json2.optString("uname"));
				chat.setText(json2.optString("content"));
				chat.setId(json2.optString("fromuser"));
				chat.setTime(json2.optString("stime"));
				chat.setState(json2.optString("state"));
				chat.setUser(json2.optString("user"));
				if (GbUtils.checkNullMethod(chat.getId()) && chat.getId().equals(userinfoid)) {
					chat.setMessageFrom(0);
				} else {
					chat.setMessageFrom(1);
				}
				String messageType = json2.optString("type");
				if (GbUtils.checkNullMethod(messageType)) {
					if (Integer.valueOf(messageType) == 1) {
						chat.setMessageType(0);
					} else if (Integer.valueOf(messageType) == 2) {
						chat.setMessageType(1);
					} else if (Integer.valueOf(messageType) == 3) {
						chat.setMessageType(2);
					}else if (Integer.valueOf(messageType) == 4) {
						chat.setMessageType(3);
					}
				} else {
					chat.setMessageType(0);
				}
				list.add(chat);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public interface pushDatasCallback {
		void pushDatasCallbacks(String pushType, String type, String msg);
	}

	/**
	 * The push envelope carries its payload as a JSON string under msg, so it is parsed a second
	 * time. If msg is absent, optString yields an empty string, the second constructor throws, and
	 * the callback is skipped.
	 */
	public static void getPushTypeDatasBack(String datas, ParsingUtils.pushDatasCallback callback) {
		try {
			JSONObject json = new JSONObject(datas);
			JSONObject json2 = new JSONObject(json.optString("msg"));
			// The null fallback lets the callback tell a missing field (null) apart from an empty
			// one.
			String pushType = json2.optString("pushType", null);
			String type = json2.optString("type", null);
			String msg = json2.optString("msg", null);
			callback.pushDatasCallbacks(pushType, type, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface pushSystemNoticeCallback {
		void pushSystemNoticeCallbacks(String type, String infoid, String newid);
	}

	/**
	 * Same two-step parse as getPushTypeDatasBack. Missing fields are passed as null.
	 */
	public static void getPushSystemNoticeDatasBack(String datas, ParsingUtils.pushSystemNoticeCallback callback) {
		try {
			JSONObject json = new JSONObject(datas);
			JSONObject json2 = new JSONObject(json.optString("msg"));
			String type = json2.optString("type", null);
			String infoid = json2.optString("infoid", null);
			String newid = json2.optString("newid", null);
			callback.pushSystemNoticeCallbacks(type, infoid, newid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface getPushChatCallback {
		void getPushChat(String fromuser, String uname, String type, String msg, String newid);
	}

	public static void getPushChatDatasBack(String datas, ParsingUtils.getPushChatCallback callback) {
		try {
			JSONObject json = new JSONObject(datas);
			JSONObject json2 = new JSONObject(json.optString("msg"));
			// Uses plain optString, so missing fields reach the callback as empty strings, unlike
			// the two push parsers above, which pass null.
			callback.getPushChat(json2.optString("fromuser"), json2.optString("uname"), json2.optString("type"), json2.optString("msg"), json2.optString("newid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface systemNoticeReadCallBack {
		void systemNoticeRead(String systemNotice, String comment);
	}

	/**
	 * Passes the two read-state values from the xitong_state and pinglun_state keys to the
	 * callback as raw strings.
	 */
	public static void getSystemNoticeReadBackDatas(String datas, ParsingUtils.systemNoticeReadCallBack systemNoticeRead) {
		try {
			JSONObject json = new JSONObject(datas);
			String systemNotice = json.optString("xitong_state");
			String comment = json.optString("pinglun_state");
			systemNoticeRead.systemNoticeRead(systemNotice, comment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the invitation payload into the given Intent's extras and returns that same Intent.
	 * Fields with no default are stored as null when absent. The others fall back to fixed
	 * strings, so the receiver always finds a value for them.
	 */
	public static Intent getPushInvitationDatasBack(String datas, Intent intent) {
		try {
			JSONObject json = new JSONObject(datas);
			JSONObject json2 = new JSONObject(json.optString("msg"));
			intent.putExtra("qipan",json2.optString("qipan", null));
			intent.putExtra("fromuser",json2.optString("fromuser", null));
			intent.putExtra("fromuname",json2.optString("fromuname", null));
			// These fallbacks apply only when the key is missing: xiantype "2", zitype "1", rangzi
			// "0", timesize "1" and dum "1".
			intent.putExtra("xiantype",json2.optString("xiantype", "2"));
			intent.putExtra("zitype",json2.optString("zitype", "1"));
			intent.putExtra("rangzi",json2.optString("rangzi", "0"));
			intent.putExtra("timesize",json2.optString("timesize", "1"));
			intent.putExtra("dum",json2.optString("dum", "1"));
			intent.putExtra("roomid",json2.optString("roomid", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returned even after a parse failure. In that case no extras are added, because both
		// parses happen before the first putExtra.
		return intent;
	}
	public interface commonReadCallBack {
		void commonReadCallBacks(String xitongxiaoxiNum, String fudaiNum, String liaotianNum);
	}
	/**
	 * Reads three unread counts as strings and passes them on. A missing count arrives as an empty
	 * string, not "0".
	 */
	public static void getCommonReadBackDatas(String datas, ParsingUtils.commonReadCallBack systemNoticeRead) {
		try {
			JSONObject json = new JSONObject(datas);
			String xitongxiaoxiNum = json.optString("xitongxiaoxi_num");
			String fudaiNum = json.optString("fudai_num");
			String liaotianNum = json.optString("liaotian_num");
			systemNoticeRead.commonReadCallBacks(xitongxiaoxiNum, fudaiNum, liaotianNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
