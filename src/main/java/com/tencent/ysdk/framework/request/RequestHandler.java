/*
 * Receives the outcome of a BaseRequest's HTTP call and turns it into that request's callbacks
 * plus two reports. onResponse parses the body as JSON and calls onJsonResponse with the "ret"
 * value, or falls back to onTextResponse with 100104 when parsing fails. onFailure always calls
 * onTextResponse with 100000 or 100102. After a callback runs, the request path, the time elapsed
 * since request.startTime and a result code are reported to ReportManager and ErrorReporter.
 */
package com.tencent.ysdk.framework.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import com.tencent.ysdk.libware.util.SafeJsonObject;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.report.ReportManager;
import com.tencent.ysdk.module.stat.ErrorReporter;
import com.tencent.ysdk.libware.log.Logger;

class RequestHandler extends ResponseHandler {

	final BaseRequest request;

	RequestHandler(BaseRequest request) {
		this.request = request;
	}

	/**
	 * result is 0 for responses and -1 for failures. statusCode holds whatever ysdkRet or HTTP
	 * code the caller passes in.
	 */
	public void reportRequest(int statusCode, int result, String msg, int errorCode) {

		Map<String,String> paramMap = new HashMap<>();

		paramMap.put("path", request.path);
		paramMap.put("requestCost", String.valueOf(System.currentTimeMillis() - request.startTime));
		paramMap.put("statusCode", String.valueOf(statusCode));
		paramMap.put("errorCode", String.valueOf(errorCode));
		ErrorReporter.report("ysdkHttpRequest", result, msg,
				paramMap, request.startTime, true);
	}

	@Override
	public void onResponse(int ysdkRet, String respBodyStr) {
		try {
			// An empty body is reported with 100103, and neither callback is invoked.
			if (StringUtil.isEmpty(respBodyStr)) {
				Logger.log("YSDK_REQUEST", "responseBody is null");
				ReportManager.getInstance().report(request.path, request.startTime, 0, 0, 100103);
				reportRequest(ysdkRet, 0, "responseBody is null", 100103);
				return;
			}
			int retCode;
			try {
				SafeJsonObject jsonObject = new SafeJsonObject(respBodyStr);
				int ysdkErrCode = jsonObject.getInt("ret");
				// The reported code prefers "errcode" over "ret", but onJsonResponse always
				// receives "ret".
				if (jsonObject.has("errcode")) {
					retCode = jsonObject.getInt("errcode");
				}else{
					retCode = ysdkErrCode;
				}
				// 耗时上报
				jsonObject.put("duration_time", System.currentTimeMillis() - request.startTime);
				request.onJsonResponse(ysdkErrCode, jsonObject);
			} catch (JSONException e) {
				// A body that is not valid JSON reaches the subclass as text, with 100104 as both
				// its code and the reported code.
				retCode = 100104;
				request.onTextResponse(100104, respBodyStr);
			}
			// 上报请求结果
			ReportManager.getInstance().report(request.path, request.startTime, 0, respBodyStr.length(), retCode);
			reportRequest(ysdkRet, 0, "http request success", retCode);
		}catch (Exception e){
            ErrorReporter.report(null, e);
            Logger.log("YSDK_REQUEST", e);
		}
	}

	@Override
	public void onFailure(int httpCode, String respBodyStr) {

		int errorCode = 100000;
		// Codes 301 and up map to 100102, while 0 through 300 stay at 100000; for example, 404
		// gives 100102 and 0 gives 100000.
		if (httpCode != 0 && httpCode > 300) {
			errorCode = 100102;
		}
		// String concatenation turns a null body into text such as "null statusCode=500".
		respBodyStr = respBodyStr + " statusCode=" + httpCode;
		request.onTextResponse(errorCode, respBodyStr);
		ReportManager.getInstance().report(request.path, request.startTime, 0, null==respBodyStr?0:respBodyStr.length(), errorCode);
		reportRequest(httpCode, -1, "http request failed", errorCode);
	}
}
