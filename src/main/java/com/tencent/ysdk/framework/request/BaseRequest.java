/*
 * Builds the URL and signed query string for an HTTP request and receives its parsed response
 * through abstract callbacks. A subclass supplies a path and getRequestUrl. getFullUrl joins the
 * cached, resolved domain with that path. buildSignedQuery combines plain base parameters (appid,
 * timestamp, sig, app and device details) with an encrypted "sf" form that holds the extra and
 * device parameters. The timestamp put into the base parameters is also passed to the encryption,
 * so both halves of the query share one value. The static domain and originHost caches are filled
 * on first use and shared by every request instance.
 */
package com.tencent.ysdk.framework.request;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.framework.SdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.security.CryptoManager;
import com.tencent.ysdk.framework.request.security.SignatureUtil;
import com.tencent.ysdk.libware.apk.ApkUtils;
import com.tencent.ysdk.libware.apk.DownloaderPackageHolder;
import com.tencent.ysdk.libware.network.DeviceInfo;
import com.tencent.ysdk.libware.network.NetworkUtil;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.libware.util.UrlEncoder;
import com.tencent.ysdk.module.stat.ErrorReporter;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 主URL拼接，参数拼接.
 * 
 */
public abstract class BaseRequest {

	/**
	 * Stays empty until resolveDomain reads a non-empty YSDK_URL value. An empty config value is
	 * not cached, so the config is read again on each later call.
	 */
	protected static String domain = "";// 获取到的配置转换得到的域名，每次都读取不会变的，所以读一次缓存下
	protected static String originHost = "";// 缓存的原始服务器域名
	protected String path = "";// 获取到的配置转换得到的路径
	/**
	 * Read by RequestHandler, which reports the request cost as the current time in milliseconds
	 * minus this value.
	 */
	protected long startTime = 0;// 请求开始时间
	public byte[] postData = null;
	public HashMap params = new HashMap();// 参数表
	/**
	 * When false, addDeviceInfo leaves out the imei, qimei and imei2 keys, but qimei36, operator
	 * and apn are still added.
	 */
	protected boolean includeImei = true; // 针对不同接口进行设置是否上报imei、qimei、imei2

	/**
	 * Each request owns its own handler, which routes the response body back to this instance's
	 * onJsonResponse or onTextResponse.
	 */
	public ResponseHandler handler = new RequestHandler(this);

	/**
	 * A null or empty path is logged and stored as "", so getFullUrl then yields just the domain.
	 */
	protected BaseRequest(String path) {
		if (TextUtils.isEmpty(path)) {
			Logger.warn("YSDK_REQUEST", "path is null");
			this.path = "";
		} else {
			this.path = path;
		}
	}

	/**
	 * Called by RequestHandler when the body parses as JSON. ysdkRet is the body's "ret" value,
	 * and the object also carries an added duration_time in milliseconds.
	 */
	protected abstract void onJsonResponse(int ysdkRet, SafeJsonObject jsonObject);

	/**
	 * Called with 100104 when the body is not JSON. On failure it is called with 100000 or 100102,
	 * and the text then ends with " statusCode=<code>".
	 */
	protected abstract void onTextResponse(int ysdkRet, String respBodyStr);

	/**
	 * Empty by default. Subclasses may override it to set options on the HttpURLConnection.
	 */
	public void prepareConnection(HttpURLConnection connection) {

	}
	/**
	 * 获取该请求的完整URL
	 */
	protected abstract String getRequestUrl();


	/**
	 * Returns "" without caching when the server URL is empty after stripping, so later calls
	 * retry the lookup.
	 */
	public String getOriginHostName(){
		// 域名每次都读取不会变的，读一次缓存下
		if (StringUtil.isEmpty(originHost)) {
			originHost = SdkManager.getInstance().getServerUrl();
			originHost = originHost.replace("https://","");
			originHost = originHost.replace("http://","");
			if (StringUtil.isEmpty(originHost)) {
				Logger.log("YSDK_REQUEST","OriginHostName is not found in config file");
				return "";
			}
			Logger.log("YSDK_REQUEST","OriginHostName=" + originHost);
		}
		return originHost;
	}
	/**
	 * 主url填参数用，并且需要签名.
	 */
	protected String buildQuery(ePlatform platform, String openId) {
		// Passes no extra parameters, but the encrypted form still carries the device fields added
		// by addDeviceInfo.
		return buildSignedQuery(platform, openId, null);
	}

	/**
	 * 主url填参数用，可附加额外参数
	 */
	protected String buildSignedQuery(ePlatform platform, String openId, Map extMap) {
		// getAppId runs inside this call and throws a RuntimeException on an invalid app id
		// config, which propagates to the caller.
		Map baseParams = buildBaseParams(platform, openId);

		Map finalParamMap = addDeviceInfo(extMap);

		String paramsString = buildQueryString(baseParams);
		// Reusing the base timestamp ties the encrypted form to the same value that went into the
		// signature.
		String form = buildSignedForm((String) baseParams.get("timestamp"), finalParamMap);

		// The leading "&" from buildQueryString is kept. addDeviceInfo always adds qimei36,
		// operator and apn, so the form part is never empty here.
		return paramsString + "&" + form;
	}

	/**
	 * Joins entries as "&k=v" in HashMap iteration order, so the order is not fixed. Values are
	 * written as-is, so they must already be URL-encoded. A null or empty map returns "" with no
	 * sk or sf keys.
	 */
	protected String buildSignedForm(String timestamp, Map paramsMap) {
		StringBuilder sb = new StringBuilder();
		String paramsString = "";
		if (null == paramsMap || paramsMap.isEmpty()) {
			return paramsString;
		}

		Iterator it = paramsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Entry) it.next();

			sb.append("&");
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
		}
		paramsString = sb.toString();

		// encrypt drops the leading "&" first; for example, "&a=1&b=2" is encrypted as "a=1&b=2".
		return "sk=default&sf=" + encrypt(timestamp, paramsString);
	}


	/**
	 * Works on a copy, so the argument map is never modified. A caller key that matches a device
	 * key is overwritten by the device value.
	 */
	protected Map addDeviceInfo(Map map) {
		Map params = new HashMap();
		if (map != null && !map.isEmpty()) {
			params.putAll(map);
		}

		if (!TextUtils.isEmpty(Build.BRAND)) {
			params.put("pay_brand", UrlEncoder.encode(Build.BRAND));
		}
		if (!TextUtils.isEmpty(Build.MODEL)) {
			params.put("pay_model", UrlEncoder.encode(Build.MODEL));
		}
		if(includeImei){
			// imei2 below takes element 1 of the array from getImeis, so that array must have at
			// least two entries.
			params.put("imei", UrlEncoder.encode(DeviceInfo.getImei(SdkManager.getInstance()
					.getAppContext())));
			params.put("qimei", UrlEncoder.encode(DeviceInfo.getQimei()));
			params.put("imei2", UrlEncoder.encode(DeviceInfo.getImeis(SdkManager.getInstance()
					.getAppContext())[1]));
		}
		params.put("qimei36", UrlEncoder.encode(DeviceInfo.getQImei36()));
		params.put("operator", UrlEncoder.encode(NetworkUtil.getOperatorName(SdkManager
				.getInstance().getAppContext())));
		params.put("apn", UrlEncoder.encode(NetworkUtil.getNetworkTypeString(SdkManager
				.getInstance().getAppContext())));

		return params;
	}

	/**
	 * 生成主URL.
	 */
	protected String getFullUrl() {
		// resolveDomain returns "" when YSDK_URL is unset, which leaves only the path.
		return resolveDomain() + path;
	}

    /**
     * A WX id must be non-empty and start with "wx". For any other platform, the QQ id must parse
     * as a positive long, and Long.parseLong throws NumberFormatException on non-numeric text. All
     * of these failures surface as unchecked exceptions.
     */
    private String getAppId(ePlatform platform) {
        String appId = "";
        if (platform.val() == ePlatform.WX.val()) {
            appId = SdkManager.getInstance().getWxAppId();
            if (TextUtils.isEmpty(appId) || !appId.startsWith("wx")) {
                throw new RuntimeException("应用WXAppid配置错误，请检查YSDKConfig.ini");
            }
        } else {// ePlatform.QQ
            appId = SdkManager.getInstance().getQqAppId();
            if (TextUtils.isEmpty(appId) || Long.parseLong(appId) <= 0) {
                throw new RuntimeException("应用QQAppid配置错误，请检查YSDKConfig.ini");
            }
        }
        return appId;
    }

	// 生成基础参数（含签名）
	protected Map buildBaseParams(ePlatform platform, String openId) {
		Map baseParams = new HashMap();

		// 非QQ、WX平台都按QQ取appid
		ePlatform appIdPlatform = platform;
		// Only the app id lookup is redirected to QQ; loginplatform below still records the
		// original platform value.
		if (ePlatform.QQ != platform && ePlatform.WX != platform) {
			appIdPlatform = ePlatform.QQ;
		}

		String appId = getAppId(appIdPlatform);

		// This one string goes into the signature, the plain query and, through buildSignedQuery,
		// the encryption of the sf form.
		String timestamp = String.valueOf(System.currentTimeMillis());
		baseParams.put("timestamp", timestamp);

		baseParams.put("appid", appId);
		String sig = "";
		// A signing failure is reported and logged, and sig is then sent as "" instead of stopping
		// the request.
		try {
			// 根据request参数拼加密串
			sig = SignatureUtil.sign(timestamp, appId, openId, SdkManager.getInstance().getSdkVersion());
		} catch (Exception e) {
            ErrorReporter.report(null, e);
            Logger.log("YSDK_REQUEST", e);
		}
		baseParams.put("sig", sig);
		baseParams.put("version", UrlEncoder.encode(SdkManager.getInstance().getSdkVersion()));
		baseParams.put("openid", UrlEncoder.encode(openId));
		// loginplatform and pay_os are stored as ints rather than encoded strings;
		// buildQueryString writes them out through string conversion.
		baseParams.put("loginplatform", platform.val());
		baseParams.put("pay_os", Build.VERSION.SDK_INT);
		// 应用宝安装信息
		// 1)应用宝是否安装;2)如果安装,其版本名、版本号和应用名
		try {
			PackageInfo info = DownloaderPackageHolder.getDownloaderPackageInfo();
			if (null != info) {
				baseParams.put("yyb_install", UrlEncoder.encode(String.valueOf(1)));
				baseParams.put("yyb_vername",
					UrlEncoder.encode(String.valueOf(info.versionName)));
				baseParams.put("yyb_vercode",
					UrlEncoder.encode(String.valueOf(info.versionCode)));
				baseParams.put("yyb_app", UrlEncoder.encode(String.valueOf(info.applicationInfo
					.loadLabel(
						SdkManager.getInstance().getAppContext().getPackageManager()))));
			} else {
				baseParams.put("yyb_install", UrlEncoder.encode(String.valueOf(0)));
			}
		}catch (Exception e){
			baseParams.put("yyb_install", UrlEncoder.encode(String.valueOf(0)));
			Logger.log("YSDK_REQUEST", "get YYBInstallInfo err");
		}
		// 游戏当前应用名和版本名
		baseParams.put("app_name", UrlEncoder.encode(ApkUtils.getAppLabel(SdkManager.getInstance()
				.getAppContext())));
		baseParams.put("app_version", UrlEncoder.encode(ApkUtils.getVersionName(SdkManager
				.getInstance().getAppContext())));
		// Both the QQ and WX ids are always sent, whereas appid carries only the one chosen above.
		baseParams.put("qq_appid", UrlEncoder.encode(SdkManager.getInstance().getQqAppId()));
		baseParams.put("wx_appid", UrlEncoder.encode(SdkManager.getInstance().getWxAppId()));
		baseParams.put("offerid", UrlEncoder.encode(SdkManager.getInstance().getOfferId()));
		baseParams.put("channel_id", UrlEncoder.encode(SdkManager.getInstance().getPlatformKey()));

		// 设备屏幕方向和分辨率
		baseParams.put("orientation", UrlEncoder.encode(String.valueOf(DeviceInfo.getOrientation(SdkManager
				.getInstance().getAppContext()))));
		baseParams.put("resolution", UrlEncoder.encode(DeviceInfo.getScreenResolution(SdkManager.getInstance()
				.getAppContext())));

		// Stored as returned, without URL encoding.
		baseParams.put("anti_hope_switch", SdkManager.getInstance().getAntiAddictionSwitch());
		return baseParams;
	}

	/**
	 * rand receives the request timestamp. Returns "" when nothing is left after one leading "&"
	 * is removed.
	 */
	private String encrypt(String rand, String paramsString) {
		if (TextUtils.isEmpty(paramsString)) {
			return "";
		}
		if (paramsString.startsWith("&")) {
			paramsString = paramsString.substring(1);
		}
		if (TextUtils.isEmpty(paramsString)) {
			return "";
		}
		return CryptoManager.getInstance().encrypt(rand, paramsString);
	}

	/**
	 * Returns "" for an empty map; otherwise every entry, including the first, is prefixed with
	 * "&".
	 */
	private String buildQueryString(Map paramsMap) {
		StringBuilder sb = new StringBuilder();
		Iterator it = paramsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Entry) it.next();

			sb.append("&");
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * Only the config read is cached; DomainResolver.resolve runs on every call.
	 */
	private String resolveDomain() {
		// 域名每次都读取不会变的，读一次缓存下
		if (StringUtil.isEmpty(domain)) {
			domain = Config.readConfig("YSDK_URL", "");
			if (StringUtil.isEmpty(domain)) {
				Logger.log("YSDK_REQUEST", "Domain is not found in config file");
				return "";
			}
			return DomainResolver.getInstance().resolve(domain);
		}
		return DomainResolver.getInstance().resolve(domain);
	}

}
