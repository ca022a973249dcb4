/*
 * Static helpers for network state, HTTP requests, cookies and bitmap conversion. The GET and POST
 * helpers build a request with 20-second timeouts and return the body only on status 200,
 * otherwise null. Most helpers create a throwaway client and shut it down in finally. One POST
 * overload reuses a caller-supplied DefaultHttpClient instead, so cookies added with setCookie and
 * read with readCookieString persist across calls on that client. NetManager uses the GET and
 * one-shot POST helpers for all its server calls.
 */
package com.talrezo.site009125995583c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DataNetUtils {
	
	/**
	 * Return codes of getNetworkState.
	 */
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;
	
	/**
	 * 20 000 ms, used as both the connect timeout and the socket read timeout.
	 */
	public static final int CONN_TIMEOUT = 20*1000;
	public static final int READ_TIMEOUT = 20*1000;

	/**
	 * Checks mobile before Wi-Fi, so a device with both up reports MOBILE. It returns NONE when
	 * the connectivity service is unavailable or neither network is connected or connecting.
	 */
	public static int getNetworkState(Context context)
	{
		int iNetState =NONE;
		ConnectivityManager conn =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	     NetworkInfo mobile=null,Wifi=null;
	     if(conn!=null){
	    	 mobile= conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);    
	    	 Wifi= conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);    
	  
	    	 if(mobile!=null){
	    		 State mobileState = mobile.getState();      
	    		 // CONNECTING counts as available, so a network still coming up already yields
	    		 // MOBILE or WIFI.
	    		 if(mobileState == State.CONNECTED  || mobileState == State.CONNECTING){
	    			iNetState =MOBILE;
	    			return iNetState;
	    		 }
	    	 }
	    	 
	    	 if(Wifi!=null){
		    	 State wifiState = Wifi.getState();   
		    	 if(wifiState == State.CONNECTED|| wifiState == State.CONNECTING){
		    		 iNetState =WIFI;
		    		}
	    	  }
	     }
		return iNetState;
	}
	
	public static String getSymbol(String url)
	{
		int position = url.indexOf('?');
		if (position == -1)
			return "?";
		else
			return "&";
	}

	public static boolean getHttp(String url)
	{
		if (url.startsWith("http://"))
			return true;
		else
			return false;
	}
	
	/**
	 * Formats the default display size as width*height in pixels, for example "1080*1920".
	 */
	public static String getResolution(Activity context)
	{
		WindowManager manager = context.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}
	
	/**
	 * Status codes other than 200 and ClientProtocolException are logged at debug level and return
	 * null. Any other IOException, such as a timeout, propagates to the caller.
	 */
	public static String getJsonDataFromServerByGet(String requestUrl) throws IOException {
		
		String result = null;
		//create HttpClient and HttpGet request
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(requestUrl);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_TIMEOUT);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, HTTP.UTF_8);
			} else {
				DataLog.debug("http error"+response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			DataLog.debug(e.toString());	
		} finally {
			// Runs even when execute throws, so the per-call client's connections are always
			// released.
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	/**
	 * Automatic redirects are turned off so a 301 or 302 status is seen directly instead of being
	 * followed. Only those two codes return true; 200, 303 or 307 return false.
	 */
	public static boolean isRedirection(String requestUrl)
	{
		boolean bRequest=false;
		//create HttpClient and HttpGet request
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(requestUrl);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_TIMEOUT);
		HttpClientParams.setRedirecting(httpClient.getParams(), false);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int iCode=response.getStatusLine().getStatusCode();
			DataLog.info("isRedirection code "+iCode);
			if(iCode == 301 || iCode==302 )
			{
				bRequest=true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a timeout or a malformed URL, is reported as a redirection.
			bRequest=true;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		return bRequest;
		
	}
	
	/**
	 * Adds a cookie that has only a name and value to this client's own cookie store, which later
	 * requests on the same client send.
	 */
	public static void setCookie(DefaultHttpClient httpClient, String name, String value) {
        Cookie cookie = new BasicClientCookie(name, value);
        httpClient.getCookieStore().addCookie(cookie);
    }
	/**
	 * Each cookie becomes "name=value; Domain=d;Path=p;", with all cookies concatenated. For
	 * example, one cookie gives "sid=1; Domain=a.com;Path=/;". An empty store yields "". A domain
	 * or path that was never set is appended as the text null.
	 */
	public static String readCookieString(DefaultHttpClient httpClient)
	{
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		StringBuffer tmpCookieStr=new StringBuffer();
        if (!cookies.isEmpty()) {
            for (int i = 0; i < cookies.size(); i++) {
            	Cookie cookie=cookies.get(i);
                tmpCookieStr.append(cookie.getName()).append("=")
                        .append(cookie.getValue()).append("; ");
                tmpCookieStr.append("Domain=");
                tmpCookieStr.append(cookie.getDomain());
                tmpCookieStr.append(";");
                tmpCookieStr.append("Path=");
                tmpCookieStr.append(cookie.getPath());
                tmpCookieStr.append(";");
            }
        }
        return tmpCookieStr.toString();
		
	}

	/**
	 * Unlike the overload below, this one keeps the caller's client open so its cookies and
	 * connections survive for later calls. The timeout settings are written into that client's
	 * parameters and stay there. Errors are logged at error level, and non-200 responses return
	 * null.
	 */
	public static String getJsonDataFromServerByPost(DefaultHttpClient httpClient,String requestUrl, List<NameValuePair> params) throws IOException {
		
		String result = null;
		HttpPost requestPost = new HttpPost(requestUrl);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_TIMEOUT);
		
		try {
			// The list is sent as a UTF-8 form body. An UnsupportedEncodingException from this
			// constructor is an IOException and propagates.
			requestPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpResponse response = httpClient.execute(requestPost);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, HTTP.UTF_8);
			} else {
				DataLog.error("http error"+response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			DataLog.error(e.toString());	
		}
		return result;
	}

	/**
	 * One-shot POST with its own client, which is shut down in finally. Results and errors follow
	 * the same rules as the GET helper, but logging is at error level.
	 */
	public static String getJsonDataFromServerByPost(String requestUrl, List<NameValuePair> params) throws IOException {
		
		String result = null;
		//create HttpClient and HttpPost request
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_TIMEOUT);
		HttpPost requestPost = new HttpPost(requestUrl);
		
		try {
			requestPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpResponse response = httpClient.execute(requestPost);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, HTTP.UTF_8);
			} else {
				DataLog.error("http error"+response.getStatusLine().getStatusCode());
			}
		} catch (ClientProtocolException e) {
			DataLog.error(e.toString());	
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	 /**
	  * Uses HttpURLConnection with the same timeouts. Error statuses make getInputStream throw an
	  * IOException to the caller, and a body that is not a decodable image yields null.
	  */
	 public static Bitmap getImageDataFromServerByGet(String urlString) throws IOException {
		 Bitmap bitmap=null;
		 HttpURLConnection httpconn = null;
	        try {
	        	URL url=new URL(urlString);
	        	httpconn = (HttpURLConnection) url.openConnection();  
	        	httpconn.setConnectTimeout(CONN_TIMEOUT); 
	        	httpconn.setReadTimeout(READ_TIMEOUT); 
	        	InputStream is = httpconn.getInputStream();  
	        	bitmap = BitmapFactory.decodeStream(is);  
	        	is.close();
	        }  
	        catch (ClientProtocolException e) {	
	        	DataLog.debug(e.toString());	
	        }  
	        finally {
	        	// Disconnecting in finally frees the connection whether decoding succeeded or
	        	// threw.
	        	if (httpconn != null)
	        		httpconn.disconnect();
	        }
	        return bitmap;
	 }
	      
	
	/**
	 * Reads the MAC address reported for the current Wi-Fi connection.
	 */
	public static String getLocalMacAddress(Context ctx) {
        /*
         * Context.WIFI_SERVICE:表示此次的系统的内部服务要Wifi服务
         */
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        return mac;
    }
	
	
	 /**
	  * A null array returns null, and bytes that do not decode as an image also give null from
	  * decodeByteArray.
	  */
	 public static Bitmap getBitmapFromIO(byte[] blog) {
		 Bitmap bitmap=null;
		 if(blog==null)
			 return null;
		 bitmap= BitmapFactory.decodeByteArray(blog, 0, blog.length); 
		 return bitmap;
	  }
	  /**
	   * Encodes as PNG, a lossless format in which the quality value 100 has no effect. Null input
	   * is logged and returns null. The output can be turned back into a Bitmap with
	   * getBitmapFromIO.
	   */
	  public static byte[] getIOFromBitmap(Bitmap favicon) {
		  byte[] blog=null;
		  if(favicon==null)
		  {
			  DataLog.info("favicon is null");
			  blog=null;
		  }else
		  {
			  ByteArrayOutputStream os = new ByteArrayOutputStream();
			  favicon.compress(Bitmap.CompressFormat.PNG, 100, os);  
			  blog=os.toByteArray();
		  }
		  return blog;
	  }
}
