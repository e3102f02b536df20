/*
 * Turns each public call into one blocking HTTP exchange: the public methods only name the path,
 * model class and parameter pairs, and hand them to get or post. Both build the request with url
 * and encode, send it with request, and turn the body into the model with parse; get alone also
 * writes the body to the cache and reads it back when request fails. The only state kept between
 * calls is the cache files. No call may run on the main thread, where Android forbids network
 * access.
 */
package com.evvenix.net;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evvenix.base.FileUtil;
import com.evvenix.base.InitHelper;
import com.evvenix.model.AdModel;
import com.evvenix.model.AppVersionModel;
import com.evvenix.model.BookModel;
import com.evvenix.model.CataAndFilterModel;
import com.evvenix.model.CatalogModel;
import com.evvenix.model.CommentModel;
import com.evvenix.model.DataModel;
import com.evvenix.model.GameVideoModel;
import com.evvenix.model.InfoDetailModel;
import com.evvenix.model.InfoItemModel;
import com.evvenix.model.InfoItemUserDegreeModel;
import com.evvenix.model.LoginModel;
import com.evvenix.model.PostFileModel;
import com.evvenix.model.RegisterModel;
import com.evvenix.model.RingModel;
import com.evvenix.model.VideoUpdateModel;
import com.evvenix.model.WallModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP client of the old pages (news, guides, videos, books, rings, wallpapers, login...).
 * Every call blocks, so callers run it from a task or a thread; on any failure it returns null.
 *
 * Wire format: a read is an HTTP GET of InitHelper.SERVER_URL + path + "?" + query, a write is an
 * HTTP POST of InitHelper.SERVER_URL + path with a form body (application/x-www-form-urlencoded,
 * UTF-8). Empty or null parameters are left out. The answer (HTTP 200) is one JSON object
 * {"code": "200", "message": "...", "data": ...} whose data has the shape of the model the method
 * returns (com.evvenix.model.*; field names are the model's property names).
 * The answer of a GET is kept in FileUtil.cacheDir under FileUtil.getFileName(url); when the
 * request fails, that copy is answered instead.
 *
 * Calls (path, parameters -> model):
 *   GET  /catalog/list      cattype, subtype                          -> CatalogModel
 *   GET  /news/list         cattype, catid, page                      -> InfoItemModel
 *   GET  /guide/list        cattype, subtype, catid, page             -> InfoItemModel
 *   GET  /info/list         type, catid, subcatid, page               -> InfoItemModel
 *   GET  /ad/list           cattype                                   -> AdModel
 *   GET  /info/detail       itemid                                    -> InfoDetailModel
 *   GET  /info/degree       itemid, userid                            -> InfoItemUserDegreeModel
 *   GET  /info/hotcomment   itemid                                    -> DataModel (data: text)
 *   GET  /comment/list      itemid                                    -> CommentModel
 *   POST /comment/add       userid, token, itemid, content            -> DataModel
 *   POST /info/action       userid, token, itemid, action (good|bad|fav|defav) -> DataModel
 *   POST /share/report      itemid, userid, platform                  -> DataModel
 *   POST /video/feedback    userid, token, itemid, result, device     -> DataModel
 *   GET  /search/info       keyword, page                             -> InfoItemModel
 *   GET  /search/list       type, roleid | instanceid, keyword, lastid (items after that id) -> InfoItemModel
 *   POST /user/login        account, password                         -> LoginModel
 *   POST /user/register     email, password, username                 -> RegisterModel
 *   POST /user/thirdlogin   step, openid, token, username, avatar, from -> LoginModel
 *   POST /user/bindsns      snsuserid, userid, snstoken, platform     -> DataModel
 *   POST /user/avatar       userid, token, avatar (Base64 of the image file) -> PostFileModel (data: url)
 *   GET  /user/favs         userid                                    -> InfoItemModel
 *   GET  /user/comments     userid                                    -> CommentModel
 *   POST /user/password     userid, token, oldpassword, newpassword (MD5s, as login's) -> DataModel
 *   POST /user/findpassword email                                     -> DataModel (data: the mail sent)
 *   GET  /book/list         page                                      -> BookModel
 *   GET  /ring/list         type, page                                -> RingModel
 *   GET  /wall/list         catid, width, page                        -> WallModel
 *   GET  /video/list        keyword, page                             -> GameVideoModel
 *   GET  /video/updates     type                                      -> VideoUpdateModel
 *   GET  /video/categories  type                                      -> CataAndFilterModel
 *   GET  /app/version                                                 -> AppVersionModel
 * Pages count from 1. Feedback is posted to InitHelper.FEEDBACK_URL itself, the feedback service's address:
 *   POST FEEDBACK_URL       content, contact                          -> DataModel
 */
public class ApiClient {

	private static final String TAG = "ApiClient";

	/**
	 * Milliseconds, applied separately to connecting and to each read, so one call can wait longer
	 * than 15 seconds in total.
	 */
	private static final int TIMEOUT = 15000;

	public static boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable();
	}

	public static boolean isOnline() {
		return NetworkUtil.isNetworkAvailable();
	}

	// ---------------- news and guides ----------------

	public static CatalogModel fetchCatalogs(String catType, String subType) {
		// Parameters given as null or empty are dropped, so fetchCatalogs(t, null) asks without
		// subtype.
		return get("/catalog/list", CatalogModel.class, "cattype", catType, "subtype", subType);
	}

	public static InfoItemModel fetchNewsItems(String catType, String catId) {
		// Shorthand for the first page.
		return fetchNewsItemsPage(catType, catId, 1);
	}

	public static InfoItemModel fetchNewsItemsPage(String catType, String catId, int page) {
		// The int page becomes text; zero or negative pages are sent as they are, with no check.
		return get("/news/list", InfoItemModel.class, "cattype", catType, "catid", catId, "page", "" + page);
	}

	public static InfoItemModel fetchGuideItems(String catType, String subType, String catId) {
		return fetchGuideItemsPage(catType, subType, catId, 1);
	}

	public static InfoItemModel fetchGuideItemsPage(String catType, String subType, String catId, int page) {
		return get("/guide/list", InfoItemModel.class, "cattype", catType, "subtype", subType, "catid", catId,
				"page", "" + page);
	}

	public static InfoItemModel getInfoList(String type, String catId, String subCatId, int page) {
		return get("/info/list", InfoItemModel.class, "type", type, "catid", catId, "subcatid", subCatId,
				"page", "" + page);
	}

	public static AdModel fetchAds(String catType) {
		return get("/ad/list", AdModel.class, "cattype", catType);
	}

	public static InfoDetailModel getInfoDetail(String itemId) {
		return get("/info/detail", InfoDetailModel.class, "itemid", itemId);
	}

	public static InfoItemUserDegreeModel getUserDegree(String itemId, String userId) {
		return get("/info/degree", InfoItemUserDegreeModel.class, "itemid", itemId, "userid", userId);
	}

	/** The url getUserDegree reads; its answer is cached under this url's file name. */
	public static String getUserDegreeUrl(String itemId, String userId) {
		// Builds the same string get builds for getUserDegree; keep the pair order identical, or
		// the url, and so the cache file name, differ.
		return url("/info/degree", "itemid", itemId, "userid", userId);
	}

	public static DataModel getHotComment(String itemId) {
		return get("/info/hotcomment", DataModel.class, "itemid", itemId);
	}

	public static CommentModel getComments(String itemId) {
		return get("/comment/list", CommentModel.class, "itemid", itemId);
	}

	/**
	 * A write: post caches nothing, so on failure the caller gets null with no stored fallback.
	 */
	public static DataModel postComment(String userId, String token, String itemId, String content) {
		return post("/comment/add", DataModel.class, "userid", userId, "token", token, "itemid", itemId,
				"content", content);
	}

	public static DataModel postUserAction(String userId, String token, String itemId, String action) {
		return post("/info/action", DataModel.class, "userid", userId, "token", token, "itemid", itemId,
				"action", action);
	}

	public static DataModel reportShare(String itemId, String userId, String platform) {
		return post("/share/report", DataModel.class, "itemid", itemId, "userid", userId, "platform", platform);
	}

	public static DataModel sendPlayFeedback(String userId, String token, String itemId, String result,
			String deviceInfo) {
		return post("/video/feedback", DataModel.class, "userid", userId, "token", token, "itemid", itemId,
				"result", result, "device", deviceInfo);
	}

	// ---------------- search ----------------

	public static InfoItemModel searchInfo(String keyword, int page) {
		return get("/search/info", InfoItemModel.class, "keyword", keyword, "page", "" + page);
	}

	public static InfoItemModel searchNews(String type, String keyword) {
		// A null lastId is dropped, so the first request carries no lastid at all.
		return searchNewsMore(type, keyword, null);
	}

	public static InfoItemModel searchNewsMore(String type, String keyword, String lastId) {
		// Example: type "t", keyword "a b" and lastId "57" give
		// /search/list?type=t&keyword=a+b&lastid=57.
		return get("/search/list", InfoItemModel.class, "type", type, "keyword", keyword, "lastid", lastId);
	}

	public static InfoItemModel searchGuide(String type, String roleId, String keyword) {
		return searchGuideMore(type, roleId, keyword, null);
	}

	/**
	 * With roleId null this sends the same request as searchNewsMore.
	 */
	public static InfoItemModel searchGuideMore(String type, String roleId, String keyword, String lastId) {
		return get("/search/list", InfoItemModel.class, "type", type, "roleid", roleId, "keyword", keyword,
				"lastid", lastId);
	}

	public static InfoItemModel searchInstance(String type, String instanceId, String keyword) {
		return searchInstanceMore(type, instanceId, keyword, null);
	}

	public static InfoItemModel searchInstanceMore(String type, String instanceId, String keyword, String lastId) {
		return get("/search/list", InfoItemModel.class, "type", type, "instanceid", instanceId, "keyword", keyword,
				"lastid", lastId);
	}

	// ---------------- user ----------------

	public static LoginModel login(String account, String password) {
		return post("/user/login", LoginModel.class, "account", account, "password", password);
	}

	public static RegisterModel register(String email, String password, String username) {
		return post("/user/register", RegisterModel.class, "email", email, "password", password,
				"username", username);
	}

	public static LoginModel thirdLogin(int step, String openId, String thirdToken, String username,
			String avatarUrl, String from) {
		// The int step is sent as text, in the pair order written here, whatever the argument
		// order.
		return post("/user/thirdlogin", LoginModel.class, "step", "" + step, "openid", openId, "token", thirdToken,
				"username", username, "avatar", avatarUrl, "from", from);
	}

	public static DataModel bindSnsAccount(String snsUserId, String userId, String snsToken, String platform) {
		return post("/user/bindsns", DataModel.class, "snsuserid", snsUserId, "userid", userId,
				"snstoken", snsToken, "platform", platform);
	}

	/** Sends the image file at the given path as the user's avatar; data of the answer is its url. */
	public static PostFileModel uploadAvatar(String userId, String token, String path) {
		String avatar;
		try {
			// The whole file is read into memory, and readBytes closes the stream. NO_WRAP keeps
			// line breaks out of the value, and encode later escapes the '+', '/' and '=' that
			// Base64 may contain.
			avatar = Base64.encodeToString(readBytes(new FileInputStream(new File(path))), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.w(TAG, "avatar not readable: " + path, e);
			// A missing or unreadable file ends the call here, before any request is sent.
			return null;
		}
		// Base64 grows the data by a third, so a 300 KB picture becomes about 400 KB of form text
		// before URL escaping adds more.
		return post("/user/avatar", PostFileModel.class, "userid", userId, "token", token, "avatar", avatar);
	}

	public static InfoItemModel getUserFavs(String userId) {
		return get("/user/favs", InfoItemModel.class, "userid", userId);
	}

	public static CommentModel getUserComments(String userId) {
		return get("/user/comments", CommentModel.class, "userid", userId);
	}

	public static DataModel changePassword(String userId, String token, String oldPassword, String newPassword) {
		// The passwords are sent exactly as passed; no hashing happens in this method.
		return post("/user/password", DataModel.class, "userid", userId, "token", token, "oldpassword", oldPassword,
				"newpassword", newPassword);
	}

	public static DataModel findPassword(String email) {
		return post("/user/findpassword", DataModel.class, "email", email);
	}

	// ---------------- media ----------------

	public static BookModel getBookList(String page) {
		// page is text here; an empty or null page is left out of the query.
		return get("/book/list", BookModel.class, "page", page);
	}

	public static RingModel getRingList(String type, String page) {
		return get("/ring/list", RingModel.class, "type", type, "page", page);
	}

	public static WallModel getWallList(String catId, String width, String page) {
		return get("/wall/list", WallModel.class, "catid", catId, "width", width, "page", page);
	}

	public static GameVideoModel getGameVideoList(int page, String keyword) {
		// Pairs go out keyword first, then page, whatever the argument order.
		return get("/video/list", GameVideoModel.class, "keyword", keyword, "page", "" + page);
	}

	public static VideoUpdateModel fetchVideoUpdates(String type) {
		return get("/video/updates", VideoUpdateModel.class, "type", type);
	}

	public static CataAndFilterModel fetchCategories(String type) {
		return get("/video/categories", CataAndFilterModel.class, "type", type);
	}

	// ---------------- settings ----------------

	/** The server's answer only: a cached one would hide that the check failed. */
	public static AppVersionModel getLatestVersion() {
		// request with a null form makes a GET, and with no pairs url adds no '?'.
		return parse(request(url("/app/version"), null), AppVersionModel.class);
	}

	public static DataModel sendFeedback(String content, String contact) {
		// Bypasses post, which would prefix SERVER_URL. encode returns an empty string, never
		// null, so even with both values empty this is a POST with an empty body.
		return parse(request(InitHelper.FEEDBACK_URL, encode("content", content, "contact", contact)), DataModel.class);
	}

	// ---------------- transport ----------------

	/** SERVER_URL + path, with the non-empty name/value pairs as query. */
	private static String url(String path, String... params) {
		String query = encode(params);
		// Example: path "/book/list" with the pair "page", "2" gives SERVER_URL +
		// "/book/list?page=2"; with every value empty the url is SERVER_URL + path alone.
		return InitHelper.SERVER_URL + path + (query.length() > 0 ? "?" + query : "");
	}

	private static String encode(String... params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Walks name/value pairs; the test i + 1 < length stops before a trailing name with no
			// value, which is ignored.
			for (int i = 0; i + 1 < params.length; i += 2) {
				// A null or empty value drops its whole pair, name included.
				if (params[i + 1] == null || params[i + 1].length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Only the value is URL-encoded, as UTF-8 with spaces turned into '+': "a b&c"
				// becomes a+b%26c. Names go out as written.
				sb.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this unchecked rethrow is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static <T> T get(String path, Class<T> type, String... params) {
		// This url is both the request target and, through getFileName, the cache key, so equal
		// pairs in equal order share one cache file.
		String url = url(path, params);
		// without a cache directory answers are not kept
		String cachePath = FileUtil.cacheDir == null ? null : FileUtil.cacheDir + FileUtil.getFileName(url);
		String body = request(url, null);
		if (body != null) {
			// A fresh body replaces the stored copy; a failed write is only logged, and the fresh
			// body is still parsed and returned.
			if (cachePath != null && !FileUtil.writeFile(body, cachePath)) {
				Log.w(TAG, "cache not written: " + cachePath);
			}
		} else if (cachePath != null && new File(cachePath).isFile()) {
			// Offline or on a non-200 answer, the last stored body is parsed as if fresh and the
			// caller cannot tell the two apart; with no stored copy, body stays null and the call
			// returns null.
			body = FileUtil.readFile(cachePath);
		}
		return parse(body, type);
	}

	private static <T> T post(String path, Class<T> type, String... params) {
		// encode yields "" rather than null even with no pairs, so request always sends a POST
		// from here.
		return parse(request(InitHelper.SERVER_URL + path, encode(params)), type);
	}

	private static <T> T parse(String body, Class<T> type) {
		// Null stands for every failure upstream; it returns quietly because request has already
		// logged the cause.
		if (body == null || body.length() == 0) {
			return null;
		}
		try {
			// fastjson fills the model from the JSON keys that match its property names.
			return JSON.parseObject(body, type);
		} catch (Exception e) {
			Log.w(TAG, "bad answer for " + type.getSimpleName() + ": " + body, e);
			return null;
		}
	}

	/** GET when form is null, POST of the form otherwise. The body of an HTTP 200 answer, or null. */
	private static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			// Only http and https urls give an HttpURLConnection; another scheme fails the cast,
			// which the catch below turns into null.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				// Bytes, not chars, set the length: "é" is one char but two UTF-8 bytes.
				byte[] bytes = form.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Must be set before getOutputStream; it sends the exact Content-Length and
				// streams the body without buffering it again.
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			// For a GET this call is what sends the request. Any status other than 200 gives null,
			// so get can fall back to its cache.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, url + " answered " + conn.getResponseCode());
				return null;
			}
			// The body is decoded as UTF-8 whatever charset the answer names.
			return new String(readBytes(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			// Timeouts, unreachable hosts and bad urls all land here and give null; only the
			// exception's text is logged.
			Log.w(TAG, url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs after each return as well, releasing the connection on every path.
				conn.disconnect();
			}
		}
	}

	private static byte[] readBytes(InputStream in) throws java.io.IOException {
		try {
			// The finally closes the stream even when reading throws, so callers hand the stream
			// over and must not use it again.
			return FileUtil.readAll(in);
		} finally {
			in.close();
		}
	}
}
