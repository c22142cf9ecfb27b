/*
 * Drives a vehicle video server for one Activity. Legacy queries go through the static
 * UIDataProcess.reqData, and the webApi methods send JSON POSTs with OkHttp to the ip and port
 * kept in the "SettingFragment" preferences that setSettingInfo writes. Each legacy method writes
 * the shared static UIDataProcess fields before its request and passes the outcome to an
 * IscanMcSdkListener, with failures turned into string resources by dealFailResource. A successful
 * webApiLogin stores a session id in a static field that later webApi calls send as a header,
 * while AppCookieJar keeps cookies in one static list for every instance. Video helpers wrap
 * IscanMcVideoView, and talk audio needs initTalkingContext to bind TalkService first.
 */
package com.minovik.lib.base.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.custom.util.jmvc.IResponseListener;
import com.custom.util.jmvc.JsonReqUtil;
import com.custom.util.resoperate.PreferenceOperateUtils;
import com.minovik.lib.base.R;
import com.minovik.lib.base.bean.CarChannelList;
import com.minovik.lib.base.bean.CarInfo;
import com.minovik.lib.base.bean.CarInfoList;
import com.minovik.lib.base.bean.FindImagelList;
import com.minovik.lib.base.bean.LoginBean;
import com.minovik.lib.base.bean.Organization;
import com.minovik.lib.base.bean.ResponseBean;
import com.minovik.lib.base.bean.SettingBean;
import com.minovik.lib.base.bean.VideoMoniBean;
import com.minovik.lib.base.okhttp.AppCookieJar;
import com.minovik.lib.base.util.ITalkListener;
import com.minovik.lib.base.util.ResponseListener;
import com.minovik.lib.base.util.TalkService;
import com.minovik.lib.base.util.UIDataProcess;
import com.minovik.lib.base.view.IscanMcVideoView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Each instance is tied to the Activity given to its constructor, which supplies service binding,
 * video views and failure strings. The static context field must be assigned before any legacy
 * request, because each request copies it into UIDataProcess.cxt.
 */
public class IscanMcSdk {
	/**
	 * 应用程序上下文
	 */
	public static Context context;
	/**
	 * 当前activity
	 */
	private Activity act;
	/**
	 * 讲话服务
	 */
	protected TalkService talkService;
	/**
	 * 客户端对象
	 */
	private OkHttpClient client;
	/**
	 * json格式
	 */
	private final static MediaType JSON = MediaType.get("application/json; charset=utf-8");

	/**
	 * Tags every Log call here except those in the login and face-image callbacks, which log under
	 * "dcw".
	 */
	private static String TAG = IscanMcSdk.class.getCanonicalName();

	/**
	 * Builds one OkHttp client per instance. Its cookie jar stores into AppCookieJar's static
	 * list, so cookies saved from a response on any instance are offered to matching requests from
	 * every other instance.
	 */
	public IscanMcSdk(Activity act) {
		this.act = act;
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		// HEADERS level logs request and response lines with their headers but not bodies, so this
		// interceptor does not write the JSON bodies, including the pwd field of webApiLogin.
		interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
		// 会话相关的请求头不写入日志
		interceptor.redactHeader("jssesionId");
		interceptor.redactHeader("Cookie");
		interceptor.redactHeader("Set-Cookie");
		client = new OkHttpClient.Builder()
				.cookieJar(new AppCookieJar())
				.addInterceptor(interceptor)
				.build();
	}

	/**
	 * Set by initTalkingContext and read by unInitTalkingContext. It stays null until the first
	 * init, so an unInit before any init does nothing.
	 */
	private ServiceConnection mSc;

	/**
	 * 停止对讲音频
	 */
	public void stopTalkAudio() {
		// talkService is assigned only once the bind completes in onServiceConnected, so a call
		// made before that point does nothing.
		if (talkService != null) {
			talkService.stopTalk();
			// Clears the listener after stopping, so no listener stays attached once talking has
			// stopped.
			talkService.setITalkListener(null);
		}
	}

	/**
	 * 初始化对讲音频的上下文
	 */
	public void initTalkingContext() {
		// Binding is asynchronous: talkService is filled only when the system calls
		// onServiceConnected, and the cast succeeds only when the binder is a
		// TalkService.LocalBinder.
		mSc = new ServiceConnection() {
			public void onServiceConnected(ComponentName name,
										   IBinder service) {

				Log.d(TAG, "talk service connected");
				talkService = ((TalkService.LocalBinder) service)
						.getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// talkService keeps its old reference when the service disconnects.
				Log.d(TAG, "talk service disconnected");
			}

		};
		Intent intent = new Intent(act, TalkService.class);
		// BIND_AUTO_CREATE creates TalkService if it is not already running, for as long as this
		// binding lasts.
		act.bindService(intent, mSc, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 注销对讲音频上下文
	 */
	public void unInitTalkingContext() {
		// mSc is not cleared after unbinding, so call this once per initTalkingContext. Android
		// throws IllegalArgumentException when asked to unbind a connection that is no longer
		// bound.
		if (mSc != null)
			act.unbindService(mSc);
	}

	/**
	 * 获取请求接口的配置信息
	 *
	 * @return
	 */
	public SettingBean getSettingInfo() {
		// Each value missing from the preferences falls back to the default given on its line.
		SettingBean settingBean = new SettingBean();
		PreferenceOperateUtils preferenceOperateUtils = new PreferenceOperateUtils("SettingFragment");
		settingBean.setIp(preferenceOperateUtils.getString("ip", "203.0.113.1"));
		// Port, numbers and interval are stored as strings by setSettingInfo and parsed back here.
		// For example, port 8080 is saved as "8080" and read as 8080; a stored non-numeric string
		// makes parseInt throw NumberFormatException.
		settingBean.setPort(Integer.parseInt(preferenceOperateUtils.getString("port", "52467")));
		settingBean.setNumbers(Integer.parseInt(preferenceOperateUtils.getString("numbers", "1")));
		settingBean.setInterval(Integer.parseInt(preferenceOperateUtils.getString("interval", "10")));
		// The net type is the only value stored as an int, with a default of 1.
		settingBean.setNetType(preferenceOperateUtils.getInt("type", 1));
		return settingBean;
	}

	/**
	 * 保存请求接口的配置信息
	 *
	 * @param ip
	 * @param port
	 * @param snapshot
	 * @param interval
	 */
	public void setSettingInfo(String ip, int port, int snapshot, int interval, int type) {
		// Writes to the same "SettingFragment" preference file that getSettingInfo and the webApi
		// methods read; the snapshot value is stored under the key "numbers".
		PreferenceOperateUtils preferenceOperateUtils = new PreferenceOperateUtils("SettingFragment");
		preferenceOperateUtils.setString("ip", ip);
		preferenceOperateUtils.setString("port", String.valueOf(port));
		preferenceOperateUtils.setString("numbers", String.valueOf(snapshot));
		preferenceOperateUtils.setString("interval", String.valueOf(interval));
		preferenceOperateUtils.setInt("type", type);
	}

	/**
	 * 创建视频窗口
	 *
	 * @param width
	 * @param height
	 * @param name
	 * @param index
	 * @param listener
	 * @return
	 */
	public IscanMcVideoView createVideoView(int width, int height, String name, int index, View.OnClickListener listener) {
		IscanMcVideoView videoView = new IscanMcVideoView(act, width, height, name);
		// index is stored on the view, so a listener shared by several views can read it to tell
		// which one was clicked.
		videoView.index = index;
		videoView.play_icon.setOnClickListener(listener);
		// The same listener receives clicks from both the play icon and the whole view.
		videoView.setOnClickListener(listener);
		return videoView;
	}

	/**
	 * 切换音频开关（仅在播放时）
	 *
	 * @param videoView
	 */
	public void switchAudio(IscanMcVideoView videoView) {
		// When the view is not playing, the call returns without touching audio and without
		// telling the caller. openAudio and closeAudio use the same guard.
		if (!videoView.isPlaying) {
			return;
		}
		Log.d(TAG, "begin switch audio");
		videoView.closeOrOpenAudio();
	}

	/**
	 * 播放视频
	 *
	 * @param videoView
	 * @param channelList
	 * @param termSn
	 * @param channel
	 */
	public void playVideo(IscanMcVideoView videoView, CarChannelList channelList, String termSn, String channel) {
		videoView.path = "rtsp://" + channelList.svrIp + ":" + channelList.svrPort + "/" + channelList.fepIp + "_"
				+ channelList.fepPort + "_" + termSn + "_" + channel + "_" + channelList.videoId + ".iscan";
		Log.e(TAG, "begin play video " + videoView.path);
		videoView.play(true);
	}

	/**
	 * 打开音频（仅在播放时）
	 *
	 * @param videoView
	 */
	public void openAudio(IscanMcVideoView videoView) {
		if (!videoView.isPlaying) {
			return;
		}
		Log.d(TAG, "begin open audio");
		videoView.setAudioOpen(true);
	}

	/**
	 * 关闭音频（仅在播放时）
	 *
	 * @param videoView
	 */
	public void closeAudio(IscanMcVideoView videoView) {
		if (!videoView.isPlaying) {
			return;
		}
		Log.d(TAG, "begin close audio");
		videoView.setAudioOpen(false);
	}

	/**
	 * 音频是否打开
	 *
	 * @param videoView
	 * @return
	 */
	public boolean isAudioOpen(IscanMcVideoView videoView) {
		// Has no isPlaying guard, so it reports the view's audio state even when the view is not
		// playing.
		return videoView.isAudioOpen();
	}

	/**
	 * 停止视频并关闭音频
	 *
	 * @param videoView
	 */
	public void stopVideo(IscanMcVideoView videoView) {
		videoView.stopVideo();
		// Unlike the other audio methods, this sets audio off without an isPlaying check, so it
		// also acts on a view that has stopped.
		videoView.setAudioOpen(false);
		Log.d(TAG, "begin stop video");
	}

	/**
	 * 退出所有视频：暂停播放并释放重试线程
	 *
	 * @param videoViews
	 */
	public void exitVideo(List<IscanMcVideoView> videoViews) {
		// The emptiness check only decides whether the log line is written; a null list throws.
		if (!videoViews.isEmpty()) {
			for (int i = 0; i < videoViews.size(); i++) {
				IscanMcVideoView videoView = videoViews.get(i);
				// Views are paused rather than stopped, and their audio state is not changed,
				// unlike in stopVideo.
				videoView.pauseVideo();
				videoView.releaseRetryPlayThread();
			}
			Log.d(TAG, "begin exit video");
		}
	}

	/**
	 * 接口登录
	 *
	 * @param username
	 * @param password
	 * @param apiV
	 * @param appV
	 * @param sign
	 * @param listener
	 */
	public void loginSystem(String username, String password, String apiV, String appV, String sign, final IscanMcSdkListener listener) {
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("name", username);
		paramsMap.put("pwd", password);
		paramsMap.put("apiv", apiV);
		paramsMap.put("appv", appV);
		paramsMap.put("sign", sign);
		// REQUEST_TYPE is a shared static field, so the POST set here stays in effect for later
		// calls that do not assign it.
		UIDataProcess.REQUEST_TYPE = JsonReqUtil.REQUEST_POST;
		UIDataProcess.cxt = context;
		UIDataProcess.reqData(String.class, paramsMap, "loginReturnJson.dcw", new ResponseListener(act) {

			@Override
			public void onSuccess(Object resultObj) {
				String str = (String) resultObj;
				Log.e("dcw", "登录返回值：" + str);
				// Only code "0" logs in; a missing answer or any other code is a failure.
				if (str == null || !str.contains("\"0\"")) {
					// Example: a body such as {"code":"-3"} does not contain "0", so it takes the
					// "-3" branch and selects R.string.wuxiao_yonghu. An unlisted code such as
					// "-5" falls through to data_query_fail.
					if (str == null) {
						dealFailResource(R.string.data_query_fail, listener);
					} else if (str.contains("\"-2\"")) {
						dealFailResource(R.string.yonghuming_mima_cuowu, listener);
					} else if (str.contains("\"-3\"")) {
						dealFailResource(R.string.wuxiao_yonghu, listener);
					} else if (str.contains("\"-4\"")) {
						dealFailResource(R.string.yonghu_youxiaoqi_guoqi, listener);
					} else if (str.contains("\"-6\"")) {
						dealFailResource(R.string.yonghu_yizaiqitadenglu, listener);
					} else {
						dealFailResource(R.string.data_query_fail, listener);
					}
				} else {
					// Success carries no data; it only tells the caller that login passed.
					listener.onSuccess(null);
				}
			}

			@Override
			public void onFailure(Object error) {
				dealFailResource(R.string.data_query_fail, listener);
			}
		});
	}


	/**
	 * 获取图片URL
	 *
	 * @param userId
	 * @param mediaId
	 * @param termSn
	 * @param alarmTime
	 * @param listener
	 */
	public void getFaceIMG(String userId, String mediaId, String termSn,
						   String alarmTime, final IscanMcSdkListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("mediaId", mediaId);
		params.put("termSn", termSn);
		params.put("alarmTime", alarmTime);
		UIDataProcess.REQUEST_TYPE = JsonReqUtil.REQUEST_POST;
		UIDataProcess.cxt = context;

		UIDataProcess.reqData(String.class, params, "app/gallery/getFaceInfoByParams.dcw",
				new ResponseListener(act) {
					@Override
					public void onSuccess(Object resultObj) {
						String str = (String) resultObj;
						Log.e("dcw", "str:" + str);
						// Both branches pass str on unchanged, so the listener receives the raw
						// response text or null.
						if (str != null) {
							listener.onSuccess(str);
						} else {
							listener.onSuccess(null);
						}
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}

				});
	}

	/**
	 * 获取当前登陆用户权限下的组织结构和在线车辆的统计信息
	 *
	 * @param userId
	 * @param listener
	 */
	public void getOrganization(String userId, final IscanMcSdkListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		UIDataProcess.REQUEST_TYPE = JsonReqUtil.REQUEST_POST;
		UIDataProcess.cxt = context;
		// Passes no path here, unlike the login, face-image and snapshot calls.
		UIDataProcess.reqData(Organization.class, params, null,
				new ResponseListener(act) {
					@Override
					public void onSuccess(Object resultObj) {
						// For this type the result arrives as an array and is copied into a List,
						// so an empty array gives an empty list and a null result throws in the
						// loop.
						Organization[] org = (Organization[]) resultObj;
						List<Organization> organization = new ArrayList<>();
						for (int i = 0; i < org.length; i++) {
							organization.add(org[i]);
						}
						listener.onSuccess(organization);
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}

				});
	}

	/**
	 * 获取车辆列表
	 *
	 * @param id
	 * @param listener
	 */
	public void getCarList(String id, final IscanMcSdkListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		UIDataProcess.REQUEST_TYPE = JsonReqUtil.REQUEST_POST;
		UIDataProcess.cxt = context;
		UIDataProcess.reqData(CarInfoList.class, map, null,
				new ResponseListener(act) {
					@Override
					public void onSuccess(Object resultObj) {
						// The parsed CarInfoList is passed to the listener unchanged.
						listener.onSuccess(resultObj);
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}

				});
	}

	/**
	 * 获取车载视频通道信息
	 *
	 * @param termSn
	 * @param ipType
	 * @param lip
	 * @param listener
	 */
	public void getCarChannels(String termSn, int ipType, String lip,
							   final IscanMcSdkListener listener) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("termSn", termSn);
		// type, clientType and chn are fixed at 1 on every call; only termSn, ipType and localIp
		// change between calls.
		map.put("type", 1);
		map.put("ipType", ipType);
		map.put("clientType", 1);
		map.put("chn", 1);
		map.put("localIp", lip);

		UIDataProcess.REQUEST_TYPE = JsonReqUtil.REQUEST_POST;
		UIDataProcess.cxt = context;
		UIDataProcess.reqData(CarChannelList.class, map, null,
				new ResponseListener(act) {
					@Override
					public void onSuccess(Object resultObj) {
						listener.onSuccess(resultObj);
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}
				});

	}

	/**
	 * PTZ控制
	 *
	 * @param termSn
	 * @param channel
	 * @param command
	 * @param speed
	 * @param listener
	 */
	public void pizContralCMD(String termSn, String channel, String command,
							  String speed, final IscanMcSdkListener listener) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("termSn", termSn);
		map.put("channel", channel);
		map.put("cmd", command);
		map.put("speed", speed);

		// REQUEST_TYPE is not assigned here, so this request uses whatever value the last caller
		// left in the shared field. The same holds for getCarLocation, findCaptureImgList and
		// sendCaptureCommand.
		UIDataProcess.cxt = context;
		UIDataProcess.reqData(String.class, map, "term/ptzControl.dcw",
				new IResponseListener() {
					@Override
					public void onSuccess(Object resultObj) {
						// Success means the raw result equals "0" including its quotes. For
						// example, the text "0" in quotes gives true, while 0 without quotes or
						// any other text gives false.
						if ("\"0\"".equals(resultObj))
							listener.onSuccess(true);
						else
							listener.onSuccess(false);
					}

					@Override
					public void onFailure(Object error) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onReqStart() {

					}

					@Override
					public void onRuning(Object bytesRead) {

					}
				});

	}

	/**
	 * 获取车载最新的位置信息
	 *
	 * @param termSn
	 * @param listener
	 */
	public void getCarLocation(String termSn, final IscanMcSdkListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("termSn", termSn);
		UIDataProcess.cxt = context;

		UIDataProcess.reqData(String.class, map, "busmanager/getTermInfo.dcw",
				new IResponseListener() {

					@Override
					public void onReqStart() {

					}

					@Override
					public void onSuccess(Object resultObj) {
						String str = (String) resultObj;
						if (str != null) {
							try {
								JsonParser parser = new JsonParser();
								// The body must be a JSON object whose "code" converts to a
								// string. A top-level array, a missing code field or bad JSON
								// throws and is caught below as a failure.
								JsonObject obj = (JsonObject) parser.parse(str);
								// Only code "0" carries a position.
								if (!"0".equals(obj.get("code").getAsString())) {
									dealFailResource(R.string.data_query_fail, listener);
									return;
								}
								// data is re-parsed from its JSON text into a standalone
								// JsonObject. For example, {"code":"0","data":{"speed":40}} hands
								// {"speed":40} to the listener; a missing or non-object data
								// throws and lands in the catch.
								obj = (JsonObject) parser.parse(obj.get("data")
										.toString());
								listener.onSuccess(obj);
							} catch (Exception e) {
								e.printStackTrace();
								dealFailResource(R.string.data_query_fail, listener);
							}
						}
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}

					@Override
					public void onRuning(Object bytesRead) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * 获取报警图片列表
	 *
	 * @param id
	 * @param startTime
	 * @param dateTime
	 * @param startPage
	 * @param pageTotal
	 * @param listener
	 */
	public void findCaptureImgList(String id, String startTime, String dateTime, int startPage, int pageTotal,
								   final IscanMcSdkListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("startTime", startTime);
		// dateTime is sent under the endTime key, and startPage and pageTotal are sent as page and
		// rows.
		map.put("endTime", dateTime);
		map.put("page", startPage);
		map.put("rows", pageTotal);

		UIDataProcess.cxt = context;
		UIDataProcess.reqData(FindImagelList.class, map, null,
				new ResponseListener(act) {
					@Override
					public void onSuccess(Object resultObj) {
						listener.onSuccess(resultObj);
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}

				});
	}

	/**
	 * 抓拍
	 *
	 * @param termSn
	 * @param channel
	 * @param maxcount
	 * @param captureType
	 * @param listener
	 */
	public void sendCaptureCommand(String termSn, String channel, String maxcount,
								   String captureType, IscanMcSdkListener listener) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("termSn", termSn);
		map.put("channel", channel);

		UIDataProcess.cxt = context;
		UIDataProcess.reqData(String.class, map, "term/snapshot.dcw",
				new ResponseListener(act) {
					@Override
					public void onSuccess(Object resultObj) {
						listener.onSuccess(resultObj);
					}

					@Override
					public void onFailure(Object error) {
						dealFailResource(R.string.data_query_fail, listener);
					}

				});

	}

	/**
	 * 统一处理接口请求错误问题
	 *
	 * @param resId
	 * @param listener
	 */
	private void dealFailResource(int resId,
								  final IscanMcSdkListener listener) {
		// Resolves the text through the Activity's resources, so it needs a live act, and the
		// listener must be non-null.
		String str = act.getResources().getString(resId);
		listener.onFailure(str);
	}


	/**
	 * Holds the session id from the last successful webApiLogin. Because it is static, every
	 * instance shares it, and webApiGetVideoUrls and webApiCloudControl send it as the jssesionId
	 * header; they send the initial value until a login succeeds.
	 */
	private static String jssesionId = "";

	/**
	 * api接口登录
	 *
	 * @param account
	 * @param password
	 * @param listener
	 */
	public void webApiLogin(String account, String password, final IscanMcSdkListener listener) {
		PreferenceOperateUtils preferenceOperateUtils = new PreferenceOperateUtils("SettingFragment");
		String ip = preferenceOperateUtils.getString("ip", "203.0.113.2");
		// The default applies only when the key is absent, so this branch runs only when an empty
		// ip has been saved.
		if (ip.isEmpty()) {
			listener.onFailure("登陆失败，原因：IP 地址未设置");
			return;
		}
		String port = preferenceOperateUtils.getString("port", "52467");
		//进行登录请求
		String url = "http://" + ip + ":" + port + "/openApi" + "/login.dcw";
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("pwd", password);
		} catch (Exception e) {
			listener.onFailure("请求失败，原因：参数格式错误");
		}
		RequestBody requestBody = RequestBody.create(json.toString(), JSON);
		Request request = new Request.Builder().url(url).post(requestBody).build();
		// enqueue runs the call on OkHttp's dispatcher threads, and both callbacks run there too,
		// so a listener must switch to the main thread before touching views.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onFailure("请求失败，原因：" + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Two checks apply in turn: the HTTP status must be 2xx, and then the body's code
				// field must be 200. Otherwise the failure message reports whichever code failed.
				if (response.isSuccessful()) {
					String json = response.body().string();
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the full type
					// ResponseBean<LoginBean>, so Gson fills data as a LoginBean instead of a map.
					ResponseBean<LoginBean> bean = gson.fromJson(json, new TypeToken<ResponseBean<LoginBean>>() {
					}.getType());
					if (bean.code == 200) {
						// The session id is stored before the listener is notified, so a webApi
						// call started from onSuccess already sends it.
						jssesionId = bean.data.jssesionId;
						listener.onSuccess(bean.data);
					} else listener.onFailure("请求失败，代码：" + bean.code + ", 原因 : " + bean.msg);
				} else listener.onFailure("请求失败，代码：" + response.code() + ", 原因 : " + response.message());
			}
		});
	}

	/**
	 * 获取视频播放地址
	 *
	 * @param nmsName
	 * @param channelId
	 * @param stamp
	 * @param talkId
	 * @param listener
	 */
	public void webApiGetVideoUrls(String nmsName, String channelId, String stamp, String talkId, final IscanMcSdkListener listener) {
		PreferenceOperateUtils preferenceOperateUtils = new PreferenceOperateUtils("SettingFragment");
		String ip = preferenceOperateUtils.getString("ip", "203.0.113.2");
		if (ip.isEmpty()) {
			listener.onFailure("请求失败：IP地址未设置");
			return;
		}
		String port = preferenceOperateUtils.getString("port", "52467");
		String url = "http://" + ip + ":" + port + "/openApi" + "/videoMoni.dcw";
		JSONObject json = new JSONObject();
		try {
			json.put("nmsName", nmsName);
			json.put("channelId", channelId);
			json.put("stamp", stamp);
			json.put("talkId", talkId);
		} catch (Exception e) {
			listener.onFailure("请求失败：参数格式错误");
		}
		Log.d(TAG, json.toString());
		RequestBody requestBody = RequestBody.create(json.toString(), JSON);
		// The login session id goes out as a header, and the cookie jar adds any matching cookies
		// it has stored, so call this after webApiLogin has succeeded.
		Request request = new Request.Builder()
				.post(requestBody)
				.url(url)
				.header("jssesionId", jssesionId)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onFailure("请求失败，原因：" + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String json = response.body().string();
					Log.d(TAG, json);
					Gson gson = new Gson();
					ResponseBean<VideoMoniBean> bean = gson.fromJson(json, new TypeToken<ResponseBean<VideoMoniBean>>() {
					}.getType());
					if (bean.code == 200) listener.onSuccess(bean.data);
					else listener.onFailure("请求失败，代码：" + bean.code + ", 原因 : " + bean.msg);
				} else listener.onFailure("请求失败，代码：" + response.code() + ", 原因 : " + response.message());
			}
		});
	}

	/**
	 * PTZ 控制
	 *
	 * @param nmsName
	 * @param channel
	 * @param cmd
	 * @param listener
	 */
	public void webApiCloudControl(String nmsName, String channel, String cmd,
								   IscanMcSdkListener listener) {
		PreferenceOperateUtils preferenceOperateUtils = new PreferenceOperateUtils("SettingFragment");
		// The default here is empty, so with no saved ip the method returns at once.
		String ip = preferenceOperateUtils.getString("ip", "");
		if (ip.isEmpty()) {
			// The listener may be null in this method, and every outcome is also logged under TAG.
			if (listener != null) {
				listener.onFailure("请求失败：IP地址未设置");
			}
			Log.d(TAG, "请求失败：IP地址未设置");
			return;
		}
		String port = preferenceOperateUtils.getString("port", "52467");
		String url = "http://" + ip + ":" + port + "/openApi" + "/requestPtzControl.dcw";
		JSONObject json = new JSONObject();
		try {
			json.put("nmsName", nmsName);
			json.put("channel", channel);
			json.put("cmd", cmd);
			// Speed is fixed at 0x10 (16) and is not a parameter.
			json.put("speed", 0x10);
		} catch (Exception e) {
			if (listener != null) {
				listener.onFailure("请求失败：参数格式错误");
			}
			Log.d(TAG, "请求失败：参数格式错误");
		}
		Log.d(TAG, json.toString());
		RequestBody requestBody = RequestBody.create(json.toString(), JSON);
		Request request = new Request.Builder()
				.post(requestBody)
				.url(url)
				.header("jssesionId", jssesionId)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				String str = "请求失败：" + e.getMessage();
				if (listener != null) {
					listener.onFailure(str);
				}

				Log.d(TAG, str);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String json = response.body().string();
					Log.d(TAG, json);
					Gson gson = new Gson();
					ResponseBean<String> bean = gson.fromJson(json, new TypeToken<ResponseBean<String>>() {
					}.getType());
					// On code 200 the listener gets a fixed success text, not bean.data.
					if (bean.code == 200) {
						if (listener != null) {
							listener.onSuccess("请求成功");
						}
						Log.d(TAG, "请求成功");
					} else {
						String str = "请求失败，代码：" + bean.code + ", 原因 : " + bean.msg;
						if (listener != null) {
							listener.onFailure(str);
						}
						Log.d(TAG, str);
					}
				} else {
					String str = "请求失败，代码：" + response.code() + ", 原因 : " + response.message();
					if (listener != null) {
						listener.onFailure(str);
					}
					Log.d(TAG, str);
				}
			}
		});
	}

	public boolean openTalkAudio(CarInfo carInfo, ITalkListener talkListener, IscanMcSdkListener listener) {
		return true;
	}
}
