/*
 * Talks to the server whose address is in the purl string resource, using three actions:
 * checkversion (GET), homejump (GET) and modifyurl (form POST). Parsed values are stored in public
 * static fields that callers read after the call returns. For example, LoadingActivity reads
 * msgstatus, msginfo and appurl once checkVersion returns true. Fields are only overwritten when a
 * reply contains their key, so missing keys leave values from earlier calls.
 */
package com.talrezo.site009125995583c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {
	/**
	 * checkVersion fills msgstatus, msginfo and appurl; getHomeUrl fills homestatus, homeinfo and
	 * homeurl. None are ever reset.
	 */
	public static int msgstatus;
	public static String appurl;
	public static String homeinfo;
	public static String homeurl;
	public static int homestatus;
	public static String msginfo;
	
	/**
	 * Returns the app's versionName, or null if the package lookup fails, in which case the
	 * request carries "version=null".
	 */
	public static String getVersionName(Context context) {

		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();

		// getPackageName()是当前应用的包名

		String versionName = null;

		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);

			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		// versionName
		return versionName;
	}
	
	// 检查版本更新
	public static boolean checkVersion(Context context) throws IOException{
		String request=context.getString(R.string.purl)+"?action=checkversion&id="+context.getString(R.string.app_id)+"&version="+getVersionName(context);
	    DataLog.debug("checkVersion request: "+request);
	    String  response=DataNetUtils.getJsonDataFromServerByGet(request);
		DataLog.debug("checkVersion  response: "+response);
        boolean  bRequest=true;
        
        // A null or empty body returns false. IOExceptions from the GET are not caught here and
        // reach the caller.
        if (response == null || response.length() == 0) {
    		DataLog.error("checkVersion server error");
    		bRequest=false;
        } else {
        	// Drops a leading byte order mark, which JSONObject would not accept as the start of
        	// JSON.
        	if (response.startsWith("\uFEFF")) {
                response = response.substring(1);
            }
        	DataLog.debug(response);
			/* 将JSON数据转化为JSONObject */
			try {
    			JSONObject json = new JSONObject(response);
    			// Each key is optional. A non-numeric msgstatus throws JSONException and gives
    			// false, but fields parsed before the failure keep their new values.
    			if (json.has("msgstatus")) {
    				msgstatus = json.getInt("msgstatus");
    				DataLog.info("msgstatus is "+msgstatus);
    			}
    			if (json.has("msginfo")) {
    				msginfo = json.getString("msginfo");
    				DataLog.info("msginfo is "+msginfo);

    			}
    			if (json.has("apkurl")) {
    				appurl = json.getString("apkurl");

    				DataLog.debug("apkurl is "+appurl);
    			}
        	}catch (JSONException e) {
        		DataLog.error("NetManager:" + e.toString());
        		bRequest=false;
        	}
        }
        
		// True means only that the body was a JSON object; it does not mean any of the three keys
		// was present.
		return bRequest;
	}
	
	// 获取主页跳转地址
	public static String getHomeUrl(Context context) throws IOException{
		
		// Unlike checkVersion, this request carries no version parameter.
		String request=context.getString(R.string.purl)+"?action=homejump&id="+context.getString(R.string.app_id);
		
	    String response = DataNetUtils.getJsonDataFromServerByGet(request);
		String surl=null;

        if (response == null || response.length() == 0) {
    		DataLog.error("checkVersion server error");
        } else {
        	if (response.startsWith("\uFEFF")) {
                response = response.substring(1);
            }
        	DataLog.debug(response);
			/* 将JSON数据转化为JSONObject */
			try {
    			JSONObject json = new JSONObject(response);
    			if (json.has("homestatus")) {
    				homestatus = json.getInt("homestatus");
    				DataLog.info("homestatus is "+homestatus);
    			}
    			if (json.has("homeinfo")) {
    				homeinfo = json.getString("homeinfo");
    				DataLog.info("homeinfo is "+homeinfo);

    			}
    			if (json.has("homeurl")) {
    				homeurl = json.getString("homeurl");

    				DataLog.debug("homeurl is "+homeurl);
    			}
    			// Returns the static homeurl, so a reply without "homeurl" returns whatever an
    			// earlier call stored, or null.
    			surl=homeurl;
        	}catch (JSONException e) {
        		DataLog.error("NetManager:" + e.toString());
        	}
        }
        
		return surl;
	}
	
	/**
	 * Posts action=modifyurl and the given url as a form to purl and returns the body with any
	 * byte order mark removed. Unlike the other methods it catches IOException itself, returning
	 * null in that case.
	 */
	public static String convertURL(Context context,String sUrl)
	{
		String  response=null;
		List<NameValuePair> params_json = new ArrayList<NameValuePair>();
		params_json.add(new BasicNameValuePair("action", "modifyurl"));
		params_json.add(new BasicNameValuePair("url", sUrl));
 		String request=context.getString(R.string.purl);
 		DataLog.error("request "+request);
		try {
			response=DataNetUtils.getJsonDataFromServerByPost(request, params_json);
			
			DataLog.error("convertURL response "+response);
		    if (response == null || response.length() == 0) {
	    		DataLog.error("convertURL server error");
	    		// An empty body is returned as null, so callers need to check for null only.
	    		response=null;
	        } else {
	        	if (response.startsWith("\uFEFF")) {
	                response = response.substring(1);
	            }
	        	DataLog.debug(response);
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return response;
	}

}
