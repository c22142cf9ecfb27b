/*
 * Sends HTTP requests to a JSON API on Android and returns either the raw response text or an
 * object parsed by Gson. The base URL is read once from an asset properties file. Each public
 * request method takes the current parameter map, then runs on a shared cached thread pool. On
 * that worker, sendRequest checks connectivity and retries getJson, and getJson builds the HTTP
 * call. getJson also replays and records a cookie for the slot chosen by URL_INDEX. The context,
 * the properties, the cookie slots, the pool and the log stream are static and shared by every
 * instance, so a JsonReqUtil(Context) call must come before the no-argument constructor can load
 * the properties.
 */
package com.custom.util.jmvc;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.minovik.lib.base.bean.CarInfoList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tamsiree.rxkit.RxTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 请求通用类
 */
public class JsonReqUtil {

	private static final String TAG = "JsonReqUtil";

	/**
	 * Each call to the Context constructor overwrites this shared context. Connectivity checks and
	 * asset loading on every instance use it.
	 */
	public static Context cxt;

	/**
	 * Key prefix in the properties file; the index is appended to it, so index 0 reads the key
	 * ending in "url0".
	 */
	public static String CONFIG_URL = "com.zqh.json.api.url";

	/**
	 * When set, getUrl keeps only the path of the configured URL and puts mIP and mPORT in front
	 * of it.
	 */
	public static boolean hasSetIpAndPort = false;

	public static String mIP;

	public static String mPORT;

	/**
	 * Only REQUEST_GET changes behaviour, in getJson(path, params). Any other value of requstType
	 * sends a form POST.
	 */
	public static int REQUEST_POST = 1;

	public static int REQUEST_GET = 2;

	/**
	 * Returned by sendRequest in place of a network call while isTestOpen is true.
	 */
	public String TestData;

	private static final String charset = "UTF-8";

	/**
	 * Copied by reflection into the private "obj" field of each new GsonObj when useFieldSetEnable
	 * is true.
	 */
	public Object obj;

	/**
	 * Filled lazily by initProperties and then reused by all instances.
	 */
	private static Properties pro;

	/**
	 * All headers of the latest 200 response on this instance; getHeader searches them.
	 */
	public Header[] responeHeader;

	public boolean useFieldSetEnable = false;

	public boolean isTestOpen = false;

	/**
	 * Chooses both the properties key and the cookieHeader slot. The slot array has five entries,
	 * so only 0 to 4 index it.
	 */
	public int URL_INDEX = 0;

	private int code = 0;

	private boolean netstate = false;

	private boolean isrespone = false;

	/**
	 * Both timeouts are in milliseconds and are set on each new client created in getJson.
	 */
	private int timeoutConnection = 5000;

	private int timeoutSocket = 5000;

	/**
	 * Pause in milliseconds after a failed attempt, before the next try or before giving up.
	 */
	private int reQuestiontime = 500;

	private int retryCount = 0;

	/**
	 * With maxtry 1, a first failure leaves retryCount at 1, which is not above 1, so the request
	 * is retried. A second failure makes it 2 and the call returns null, so there are at most two
	 * attempts.
	 */
	private int maxtry = 1;

	private int requstType = REQUEST_POST;

	private boolean saveLog = false;

	/**
	 * The log directory and stream are static, so every instance writes to the same per-day file.
	 */
	private static File targetDir;

	private static FileOutputStream outputStream;

	/**
	 * Base address that getJson(path, params) puts in front of each relative path.
	 */
	public String URL;

	/**
	 * Extra headers, applied last to every request.
	 */
	private Header[] headers;

	/**
	 * Current parameter map; each request takes the reference it holds at call time.
	 */
	private Map<String, Object> params;

	private HttpClient httpclient;

	/**
	 * Cached pool with no fixed thread limit; callbacks run on its worker threads, not on the
	 * calling thread.
	 */
	private static ExecutorService executors = Executors.newCachedThreadPool();

	/**
	 * One stored Cookie header per URL_INDEX slot, shared across instances so a session carries
	 * over.
	 */
	private static Header cookieHeader[] = new BasicHeader[5];

	public JsonReqUtil(Context cxt) {
		// Stored statically so that later no-argument instances and static helpers can reach
		// assets and connectivity.
		this.cxt = cxt;
		if (URL == null)
			URL = getUrl(cxt);
		if (targetDir == null && saveLog) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String date = sdf.format(new Date());
				// Log folder named by the current day in yyyyMMdd form, under the app files
				// directory.
				String dirPath = RxTool.getContext().getFilesDir() + "/log/"+ date + "/";
				targetDir = new File(dirPath);
				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}
				File file = new File(targetDir, "log.txt");
				if(outputStream==null){
					// Opened without append mode, so an existing log.txt for that day is
					// truncated.
					outputStream = new FileOutputStream(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public JsonReqUtil() {
		// Depends on the static cxt left by an earlier JsonReqUtil(Context), unless the properties
		// are already loaded.
		if (URL == null)
			URL = getUrl(cxt);
		if (saveLog && targetDir == null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String date = sdf.format(new Date());
				String dirPath = RxTool.getContext().getFilesDir() + "/log/"+ date + "/";
				targetDir = new File(dirPath);
				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}
				File file = new File(targetDir, "log.txt");
				if(outputStream==null) {
					outputStream = new FileOutputStream(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getUrl(Context cxt, int index) {
		initProperties(cxt);
		String key = CONFIG_URL + String.valueOf(index);
		String url = pro.getProperty(key);
		if (hasSetIpAndPort) {// 如果设置过ip和端口
			String str = url.replace("http://", "");
			int i = str.indexOf("/");
			String tail = str.substring(i);
			url = "http://" + mIP + ":" + mPORT + tail;
		}
		return url;
	}

	/**
	 * 获取属性文件中的路径
	 * 
	 * @param cxt
	 */
	private static void initProperties(Context cxt) {
		// Runs only on the first call; later calls reuse pro without reading the asset again.
		if (pro == null) {
			InputStream is = null;
			try {
				is = cxt.getResources().getAssets().open("pro.properties");
			} catch (IOException e) {
				e.printStackTrace();
			}
			pro = new Properties();
			try {
				pro.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否有网络
	 * 
	 * @param cxt
	 * @return
	 */
	public static boolean getNetwork(Context cxt) {
		ConnectivityManager connectivityManager = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return false;
		}
		// Only mobile and Wi-Fi count as connected; any other network type returns false.
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 移动网络
			return true;
		}
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 新建参数列表
	 * 
	 * @return
	 */
	public Map<String, Object> newParams() {
		// Replaces the instance map, and the caller fills the map it gets back. Requests already
		// started keep the map they captured.
		params = new HashMap<String, Object>();
		return params;
	}

	/**
	 * 请求完整地址
	 * 
	 * @param url
	 * @param callback
	 */
	public void requestURL(final String url, final JsonCallBack callback) {

		// The URL is used as given, without URL or params. The callback gets the raw string, or
		// null with the exception when the device is offline.
		executors.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = sendRequest(url);
				} catch (NetworkErrorException e) {
					e.printStackTrace();
					callback.handler(result, e);
					return;
				}
				callback.handler(result, null);
			}
		});

	}

	/**
	 * 使用指定的基础地址请求
	 * 
	 * @param msg
	 * @param callback
	 * @param url
	 */
	public void request(String msg, JsonCallBack callback, String url) {
		// Changes the base URL of this instance for this request and for all later ones.
		URL = url;
		request(msg, callback);
	}

	/**
	 * 请求数据
	 * 
	 * @param msg
	 * @param callback
	 */
	public void request(final String msg, final JsonCallBack callback) {
		// The parameters are taken when request() is called, so a later request on this instance
		// does not change what this one sends.
		final Map<String, Object> params = this.params;
		executors.execute(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = sendRequest(msg, params);
				} catch (NetworkErrorException e) {
					e.printStackTrace();
					callback.handler(result, e);
					return;
				}
				callback.handler(result, null);
			}
		});

	}

	/**
	 * 使用指定的基础地址请求
	 * 
	 * @param clazz
	 * @param callback
	 * @param url
	 */
	public void request(Class clazz, JsonCallBack callback, String url) {
		URL = url;
		request(clazz, callback);
	}

	/**
	 * 请求数据类
	 * 
	 * @param clazz
	 * @param callback
	 */
	public void request(final Class clazz, final JsonCallBack callback) {

		final Map<String, Object> params = this.params;
		// The class is instantiated on the worker thread; it must implement GsonObj and have an
		// accessible no-argument constructor.
		executors.execute(new Runnable() {
			@Override
			public void run() {
				Object object = null;
				GsonObj gsonobj = null;
				try {
					gsonobj = (GsonObj) clazz.newInstance();
					// Only a field declared directly on clazz is found; a missing field is logged
					// and the request goes on.
					if (useFieldSetEnable) {
						try {
							Field field = clazz.getDeclaredField("obj");
							if (field != null) {
								if (obj != null) {
									field.setAccessible(true);
									field.set(gsonobj, obj);
								}
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
					}

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				String result = null;
				try {
					// getInterface supplies the relative path that is appended to URL.
					result = sendRequest(gsonobj.getInterface(), params);
				} catch (NetworkErrorException e) {
					e.printStackTrace();
					callback.handler(result, e);
					return;
				}
				GsonBuilder builder = new GsonBuilder();
				// Only fields marked with Gson's Expose annotation are filled.
				builder.excludeFieldsWithoutExposeAnnotation();
				Type type = gsonobj.getTypeToken();
				// A null or empty body reaches the callback as a null object with no exception.
				if (result != null && !result.equals("")) {
					try {
						//判断code
						JsonObject jsonobject = (JsonObject) new JsonParser().parse(result);
						String codeStr = jsonobject.get("code").getAsString();
						// For CarInfoList the whole body is parsed; for every other class only the
						// "data" member is. A non-zero code leaves object null with no exception.
						if(clazz.getName().equals(CarInfoList.class.getName())){
							if(codeStr.equals("0")){
								Gson gson = builder.create();
								object = gson.fromJson(result, type);
							}else{

							}
						}else {
							// A body of the form {"code":"0","data":{...}} is parsed from its data
							// member; a code of "1" yields a null object.
							if (codeStr.equals("0")) {
								String str = jsonobject.get("data").toString();
								Gson gson = builder.create();
								object = gson.fromJson(str, type);
							} else {
								object = null;
							}
						}
					} catch (Exception e) {
						Log.e(TAG, "得到数据异常");
						callback.handler(object, e);
						return;
					}
				} else {
					object = null;
				}
				callback.handler(object, null);
			}
		});
	}

	/**
	 * 请求数据类
	 * 
	 * @param clazz
	 */
	private Object request(Class clazz) {
		// Blocking variant: it returns the parsed whole body without checking "code", and null
		// when offline or when parsing fails.
		Object object = null;
		GsonObj gsonobj = null;
		try {
			gsonobj = (GsonObj) clazz.newInstance();
			if (useFieldSetEnable) {
				try {
					Field field = clazz.getDeclaredField("obj");
					if (field != null) {
						if (obj != null) {
							field.setAccessible(true);
							field.set(gsonobj, obj);
						}
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = sendRequest(gsonobj.getInterface(), params);
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			return null;
		}
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Type type = gsonobj.getTypeToken();
		try {
			Gson gson = builder.create();
			object = gson.fromJson(result, type);
		} catch (Exception e) {
			Log.e(TAG, "得到数据异常");
			return null;
		}
		return object;
	}

	/**
	 * object is a String for the path and URL requests and a parsed model for class requests. e is
	 * non-null only when the request or parsing failed.
	 */
	public static interface JsonCallBack {
		public void handler(Object object, Exception e);
	}

	/**
	 * Describes one endpoint: the relative path to call and the Gson type that its data maps to.
	 */
	public static interface GsonObj {
		public String getInterface();

		public Type getTypeToken();
	}

	/**
	 * 发送请求
	 * 
	 * @param url
	 * @throws NetworkErrorException
	 */
	public String sendRequest(String url) throws NetworkErrorException {
		// Test mode waits two seconds and returns TestData, skipping the network entirely.
		if (isTestOpen)
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		if (isTestOpen)
			return TestData;
		String result = null;
		// Being offline is reported as an exception before any attempt, so no retries happen.
		netstate = getNetwork(cxt);
		if (!netstate) {
			throw new NetworkErrorException();
		}
		retryCount = 0;
		boolean isRetry = true;
		// Only the checked exceptions from getJson lead to a retry. A non-200 reply returns an
		// empty string, which ends the loop at once.
		while (isRetry) {
			try {
				retryCount++;
				result = getJson(url);
				isRetry = false;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e(TAG, "UnsupportedEncodingException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e3) {
					e3.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.e(TAG, "ClientProtocolException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e(TAG, "ParseException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "IOException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			}
		}
		// An empty body, as from a non-200 status, is returned as null.
		if (result == null || result.equals("")) {
			return null;
		} else {
			Log.d(TAG, result);
			try {
				if (saveLog) {
					if (outputStream != null) {
						outputStream.write(result.getBytes());
						outputStream.write(("\r\n").getBytes());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param str
	 * @return
	 * @throws NetworkErrorException
	 */
	private String sendRequest(String str, Map<String, Object> params)
			throws NetworkErrorException {
		if (isTestOpen)
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		if (isTestOpen)
			return TestData;
		String result = null;
		// A null path returns null before the connectivity check, so the callback gets no
		// exception.
		if (str == null) {
			Log.e(TAG, "rul is null");
			return null;
		}
		// The relative path and the parameters go to getJson() with this call, so requests running
		// at once on this instance each send their own.
		netstate = getNetwork(cxt);
		if (!netstate) {
			throw new NetworkErrorException();
		}
		// The retry counter is an instance field, so requests running at the same time on one
		// instance share it.
		retryCount = 0;
		boolean isRetry = true;
		while (isRetry) {
			try {
				retryCount++;
				result = getJson(str, params);
				isRetry = false;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e(TAG, "UnsupportedEncodingException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e3) {
					e3.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.e(TAG, "ClientProtocolException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e(TAG, "ParseException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "IOException:" + e.getMessage());
				try {
					Thread.sleep(reQuestiontime);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				if (retryCount > maxtry) {
					Log.e(TAG, "gt maxReTry count!!");
					return null;
				}
			}
		}
		// Here too an empty body becomes null; the text is logged and, when saveLog is set,
		// appended to the shared file.
		if (result == null || result.equals("")) {
			return null;
		} else {
			try {
				if (saveLog) {
					if (outputStream != null) {
						outputStream.write(result.getBytes());
						outputStream.write(("\r\n").getBytes());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d(TAG, result);
			return result;
		}
	}

	private String getJson(String url) throws UnsupportedEncodingException, ClientProtocolException, ParseException, IOException {
		isrespone = false;
		HttpUriRequest httprequest;
		StringBuffer sb = new StringBuffer();
		String BaseUrl = url;
		sb.append(BaseUrl);
		// A new client is built for each attempt and replaces the httpclient field.
		httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.connection.timeout",
				timeoutConnection);
		httpclient.getParams().setParameter("http.socket.timeout",
				timeoutSocket);
		try {
			if (saveLog) {
				if (sb.toString() != null && !"".equals(sb.toString())) {
					if (outputStream != null) {
						outputStream.write(sb.toString().getBytes());
						outputStream.write(("\r\n").getBytes());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String result = "";
		Log.d(TAG, sb.toString());
		long mTime = System.currentTimeMillis();
		httprequest = new HttpGet(URI.create(sb.toString()));
		URL urlhost = new URL(url);
		String host = urlhost.getHost();
		// The Host header is taken from the URL's host part.
		httprequest.addHeader("Host", host);
		httprequest.addHeader("Connection", "Keep-Alive");// 增加了header
		// Sends the cookie saved for the current URL_INDEX slot, if any.
		Header cookie = cookieHeader[URL_INDEX];
		if (cookie != null)
			httprequest.addHeader(cookie);
		setHeaders(httprequest);
		HttpResponse httpResponse = httpclient.execute(httprequest);
		// Response headers and cookies are recorded only for status 200; any other status returns
		// an empty string.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			responeHeader = httpResponse.getAllHeaders();
			if (responeHeader != null) {
				for (Header header : responeHeader) {
					// Only the first Set-Cookie header is kept. Its whole value becomes the Cookie
					// header sent on the next request for this slot.
					if ("Set-Cookie".equals(header.getName())) {
						cookieHeader[URL_INDEX] = new BasicHeader("Cookie",
								header.getValue());
						break;
					}
				}
			}
			result = EntityUtils.toString(httpResponse.getEntity(), charset);
			long currTime = System.currentTimeMillis();
			Log.d(TAG, "[" + url + "] result return OK!!! consume time:"
					+ (currTime - mTime) / 1000.0);
			return result;
		}
		return result;
	}

	private String getJson(String path, Map<String, Object> params) throws UnsupportedEncodingException,
			ClientProtocolException, ParseException, IOException {
		isrespone = false;
		HttpUriRequest httprequest;
		StringBuffer sb = new StringBuffer();
		// The path is appended to the base URL as is, so the base must end with "/" or the path
		// must begin with one.
		String BaseUrl = URL + path;
		sb.append(BaseUrl);
		sb.append("?");
		httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.connection.timeout",
				timeoutConnection);
		httpclient.getParams().setParameter("http.socket.timeout",
				timeoutSocket);
		// The POST is built first; the GET branch further down replaces it.
		httprequest = new HttpPost(BaseUrl);
		HttpPost httpost = (HttpPost) httprequest;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		if (params != null) {
			List<String> keys = new ArrayList<String>(params.keySet());
			// Keys are sorted so the logged query string has a fixed order. For {b=2, a="x y"} it
			// becomes "?a=x+y&b=2", because URLEncoder turns a space into "+".
			Collections.sort(keys);
			int size = keys.size();
			for (int i = 0; i < size; i++) {
				String paramsKey = keys.get(i);
				// Entries with null values are left out of both the form body and the logged
				// query.
				if (params.get(paramsKey) != null) {
					String paramsValue = params.get(paramsKey) + "";
					parameters.add(new BasicNameValuePair(paramsKey,
							paramsValue));
					String value = "";
					if (paramsValue != null)
						value = URLEncoder.encode(paramsValue, charset);
					if (i == size - 1) {
						sb.append(paramsKey + "=" + value);
					} else {
						sb.append(paramsKey + "=" + value + "&");
					}
				}
			}
			// The form body carries the same pairs, unencoded, and UrlEncodedFormEntity encodes
			// them in UTF-8.
			httpost.setEntity(new UrlEncodedFormEntity(parameters, charset));
		}
		try {
			if (saveLog) {
				if (sb.toString() != null && !"".equals(sb.toString())) {
					if (outputStream != null) {
						outputStream.write(sb.toString().getBytes());
						outputStream.write(("\r\n").getBytes());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		String result = "";
		Log.d(TAG, sb.toString());
		long mTime = System.currentTimeMillis();
		// For GET the query built in sb becomes the request URL, and the POST with its body is
		// dropped.
		if (requstType == REQUEST_GET) {
			httprequest = new HttpGet(URI.create(sb.toString()));
		}
		// Unlike getJson(url), this request does not set a Host header explicitly.
		httprequest.addHeader("Connection", "Keep-Alive");// 增加了header
		Header cookie = cookieHeader[URL_INDEX];
		if (cookie != null)
			httprequest.addHeader(cookie);
		setHeaders(httprequest);
		HttpResponse httpResponse = httpclient.execute(httprequest);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			responeHeader = httpResponse.getAllHeaders();
			if (responeHeader != null) {
				for (Header header : responeHeader) {
					if ("Set-Cookie".equals(header.getName())) {
						cookieHeader[URL_INDEX] = new BasicHeader("Cookie",
								header.getValue());
						break;
					}
				}
			}
			result = EntityUtils.toString(httpResponse.getEntity(), charset);
			long currTime = System.currentTimeMillis();
			Log.d(TAG, "[" + path + "] result return OK!!! consume time:"
					+ (currTime - mTime) / 1000.0);
			return result;
		}
		return result;
	}

	/**
	 * Header names are compared case-sensitively, and the first match from the latest 200 response
	 * is returned.
	 */
	public Header getHeader(String headerName) {
		if (responeHeader != null) {
			for (int i = 0; i < responeHeader.length; i++) {
				Header header = responeHeader[i];
				if (header.getName().equals(headerName)) {
					return header;
				}
			}
		}
		return null;
	}

	/**
	 * Each header replaces the request's header of the same name; the others, such as Keep-Alive,
	 * stay.
	 */
	private void setHeaders(HttpUriRequest request) {
		if (headers != null && headers.length > 0)
			for (Header header : headers)
				request.setHeader(header);
	}

	/**
	 * The constructors call this while URL_INDEX is still 0. To use another entry, set URL_INDEX
	 * first and then pass getUrl(cxt) to setURL.
	 */
	public String getUrl(Context cxt) {
		initProperties(cxt);
		String key = CONFIG_URL + String.valueOf(URL_INDEX);
		String url = pro.getProperty(key);
		if (hasSetIpAndPort) {// 如果设置过ip和端口
			String str = url.replace("http://", "");
			int i = str.indexOf("/");
			String tail = str.substring(i);
			url = "http://" + mIP + ":" + mPORT + tail;
		}
		return url;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public int getRequstType() {
		return requstType;
	}

	public int getResponeCode() {
		return code;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * These headers are applied after Keep-Alive and the cookie, so one with the same name
	 * replaces that value.
	 */
	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	/**
	 * Read only by getJson(path, params); requestURL always sends a GET.
	 */
	public void setRequstType(int requstType) {
		this.requstType = requstType;
	}

	/**
	 * Base URL for later relative-path requests on this instance.
	 */
	public void setURL(String URL) {
		this.URL = URL;
	}
}
