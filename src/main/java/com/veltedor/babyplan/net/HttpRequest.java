/*
 * Static helpers that send blocking HTTP requests through the Apache HttpClient and return the
 * response body as a string, or null or an empty string when something fails. Five of them sign
 * their parameters the same way: a checkCode pair is added, every name and value is copied into a
 * key-sorted TreeMap, Md5Util.md5Signature turns that map and a key into a sign value, and sign is
 * appended last, so the signature never covers itself. The form variants send the pairs as a UTF-8
 * urlencoded body, the GET variant puts them in the query string, and the JSON variants skip
 * signing. Every method that sends a request builds a new client, and all of them block until the
 * answer arrives, so callers run them off the main thread, as the async task classes here do.
 */
package com.veltedor.babyplan.net;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.veltedor.babyplan.util.CRequesturl;
import com.veltedor.babyplan.util.FileUtils;
import com.veltedor.babyplan.util.Logger;
import com.veltedor.babyplan.util.Md5Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	
	
	// 需要检验的http post
	public static String httpForPostRequest(String fileUrl,
			List<NameValuePair> nameValuePair) {
		// 加校验的
		nameValuePair.add(new BasicNameValuePair("checkCode", "YOUR_CHECK_CODE"));
		// \u9700\u8981\u5bf9\u53c2\u6570\u52a0\u5bc6
		TreeMap<String, String> urlMap = new TreeMap<String, String>();

		String strkey;
		String strvalue;

		try {
			// Each pair is cast to BasicNameValuePair, so another NameValuePair implementation
			// throws ClassCastException, which the catch below turns into a null return. The
			// caller's list is changed in place, so reusing it for a second call signs and sends
			// the old checkCode and sign entries again. A repeated name keeps only its last value
			// in the signed map, while the form body still carries every copy.
			if (nameValuePair != null)
				for (int i = 0; i < nameValuePair.size(); i++) {
					BasicNameValuePair basi = (BasicNameValuePair) nameValuePair.get(i);
					strkey = basi.getName();
					strvalue = basi.getValue();

					// Only the map copy becomes an empty string; the pair in the form body keeps
					// its null value.
					if (strvalue == null) {
						strvalue = "";
					}
					urlMap.put(strkey, strvalue);
				}

			Log.d("wangxiaoming", urlMap.toString());

			// \u5f97\u5230\u52a0\u5bc6\u4e32
			String messageSign = Md5Util.md5Signature(urlMap, "YOUR_SIGN_KEY");

			// 加上签名
			nameValuePair.add(new BasicNameValuePair("sign", messageSign));

			Logger.d("fileUrl", fileUrl + nameValuePair.toString());

			// \u5f00\u59cbhttp\u4f20\u8f93
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(fileUrl);

			// 设置请求超时10000毫秒，响应超时10000毫秒
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			// The limits are set on the request, not the client, so they cover only this request.
			httpPost.setParams(httpParameters);

			if (nameValuePair != null)
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair,
						"utf-8"));

			// The status code is not checked, so the body of an error response is returned like a
			// normal one.
			HttpResponse httpResponse = httpClient.execute(httpPost);

			String retSrc = EntityUtils.toString(httpResponse.getEntity(),"utf-8");

			return retSrc;
		} catch (Exception e) {
			// Any failure, whether from the cast, the signing or the network, ends in a null
			// return.
			e.printStackTrace();
		}
		return null;
	}
	//上传多张照片
	public static String httpmorefile(String fileUrl,
			List<NameValuePair> nameValuePair,List<File> files) {

		// Stays null unless the server answers with status 200.
		String result=null;
		// 加校验的
		nameValuePair.add(new BasicNameValuePair("checkCode", "YOUR_CHECK_CODE"));
		// \u9700\u8981\u5bf9\u53c2\u6570\u52a0\u5bc6
		TreeMap<String, String> urlMap = new TreeMap<String, String>();

		String strkey;
		String strvalue;

		// Unlike httpForPostRequest, a null value goes into the signed map unchanged rather than
		// as an empty string.
		if (nameValuePair != null)
			for (int i = 0; i < nameValuePair.size(); i++) {
				BasicNameValuePair basi = (BasicNameValuePair) nameValuePair.get(i);
				strkey = basi.getName();
				strvalue = basi.getValue();
				urlMap.put(strkey, strvalue);
			}

		// \u5f97\u5230\u52a0\u5bc6\u4e32
		String messageSign = Md5Util.md5Signature(urlMap, "YOUR_SIGN_KEY");

		// 加上签名
		nameValuePair.add(new BasicNameValuePair("sign", messageSign));
		
		Logger.d("fileUrl", fileUrl + nameValuePair.toString());

		// No timeouts are set on this client or request.
		HttpClient client=new DefaultHttpClient(); 
		HttpPost post=new HttpPost(fileUrl); 
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// A fresh random boundary per call separates the parts of this body.
		builder.setBoundary(UUID.randomUUID().toString());
		// Each file becomes its own part under the same field name, so the server gets a repeated
		// files field in list order; an empty list sends only text parts. files itself must not be
		// null.
		if(!files.isEmpty()){
		for (int i = 0; i < files.size(); i++) {
			File mFile = files.get(i);
			builder.addBinaryBody("files", mFile);//后台的接收变量名字：files
		}
		}
		// The loop runs after sign was appended, so checkCode and sign go out as text parts along
		// with the caller's pairs.
		int len=nameValuePair.size();
		for(int j=0;j<len;j++){
			NameValuePair mm=nameValuePair.get(j);
			
			// Every text part, JSON or not, is labelled with the JSON content type.
			builder.addTextBody(mm.getName(), mm.getValue(),ContentType.APPLICATION_JSON); //name 和后台接收变量一致 value：参数值
		}
		HttpEntity entity = builder.build();
		post.setEntity(entity);

		HttpResponse response;
		try {
			response = client.execute(post);
			// Any other status leaves result null, the same as a network failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity hentity = response.getEntity();
				result = EntityUtils.toString(hentity, "utf-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}
	
	
	// 需要检验的http put
	public static String httpForPutRequest(String fileUrl,
			List<NameValuePair> nameValuePair) {
		// Starts empty, so a failed PUT returns an empty string, not null.
		String retSrc = "";
		// 加校验的
		nameValuePair.add(new BasicNameValuePair("checkCode", "YOUR_CHECK_CODE"));
		// \u9700\u8981\u5bf9\u53c2\u6570\u52a0\u5bc6
		TreeMap<String, String> urlMap = new TreeMap<String, String>();

		String strkey;
		String strvalue;

		if (nameValuePair != null)
			for (int i = 0; i < nameValuePair.size(); i++) {
				BasicNameValuePair basi = (BasicNameValuePair) nameValuePair.get(i);
				strkey = basi.getName();
				strvalue = basi.getValue();
				urlMap.put(strkey, strvalue);
			}

		// \u5f97\u5230\u52a0\u5bc6\u4e32
		String messageSign = Md5Util.md5Signature(urlMap, "YOUR_SIGN_KEY");

		// 加上签名
		nameValuePair.add(new BasicNameValuePair("sign", messageSign));

		Logger.d("fileUrl", fileUrl + nameValuePair.toString());

		// \u5f00\u59cbhttp\u4f20\u8f93
		HttpClient httpClient = new DefaultHttpClient();
		HttpPut httpPut = new HttpPut(fileUrl);

		// 设置请求超时10000毫秒，响应超时10000毫秒
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		httpPut.setParams(httpParameters);

		BufferedReader br = null;
		try {
			if (nameValuePair != null)
				httpPut.setEntity(new UrlEncodedFormEntity(nameValuePair,
						"utf-8"));

			HttpResponse httpResponse = httpClient.execute(httpPut);
			// The reader uses the platform default charset rather than UTF-8, and the loop joins
			// lines with no separator, so a two-line body {"a":1} then {"b":2} comes back as
			// {"a":1}{"b":2}.
			br = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			String tempS = null;
			while ((tempS = br.readLine()) != null) {
				retSrc += tempS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the response stream whether reading finished or threw.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retSrc;
	}
	// 参数用json开发
	public static String httpForPostRequest2(String fileUrl,
			List<NameValuePair> nameValuePair) {

		String retSrc = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(fileUrl);
		// Each pair becomes a string-valued member of one JSON object; a repeated name keeps its
		// last value, and no checkCode or sign is added.
		JSONObject obj = new JSONObject();
		for (int i = 0; i < nameValuePair.size(); i++) {
			BasicNameValuePair basi = (BasicNameValuePair) nameValuePair.get(i);
			try {
				obj.put(basi.getName(), basi.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
			Logger.d("tag", obj.toString());
		} catch (UnsupportedCharsetException e1) {
			e1.printStackTrace();
		}
		try {

			// No timeouts are set and the status code is not checked; a network failure leaves
			// retSrc null.
			HttpResponse httpResponse = httpclient.execute(httpPost);
			retSrc = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
		}catch (ClientProtocolException e) {
				e.printStackTrace();
				Logger.e("tag", e.toString());
		} 		
		catch (IOException e) {
			e.printStackTrace();
			Logger.e("tag", e.toString());
		}
		Logger.d("tag", "---http result--" + retSrc);
		return retSrc;
	}

	// json post提交
	public static String JsonPostRequest(String fileUrl, String json) {
		

		return null;
	}

	// 需要检验的http Get
	public static String httpForGetRequest(String fileUrl) {

		// \u52a0\u6821\u9a8c\u7684

		if (fileUrl.indexOf(String.valueOf('?')) == -1) {
			// checkCode becomes the first query parameter when the URL has none, otherwise it is
			// appended: .../list gives .../list?checkCode=..., while .../list?id=3 gives
			// .../list?id=3&checkCode=.... Because this step guarantees a query string, sign can
			// always be joined with & further down.
			fileUrl = fileUrl + "?checkCode=" + "YOUR_CHECK_CODE";
		} else {
			fileUrl = fileUrl + "&checkCode=" + "YOUR_CHECK_CODE";
		}

		// \u9700\u8981\u5bf9\u53c2\u6570\u52a0\u5bc6
		TreeMap<String, String> urlMap = new TreeMap<String, String>();
		String str = fileUrl;

		// The signed values are read back out of the finished URL by CRequesturl.URLRequest, so
		// they include checkCode and are re-sorted by name in the TreeMap.
		Map<String, String> hMap = CRequesturl.URLRequest(str);
		for (String strkey : hMap.keySet()) {
			urlMap.put(strkey, hMap.get(strkey));
		}
		Log.d("Treemag", urlMap.toString());

		String retSrc;// \u8fd4\u56de\u7684\u5b57\u7b26\u4e32

		// \u5f97\u5230\u52a0\u5bc6\u4e32
		String messageSign = Md5Util.md5Signature(urlMap, "YOUR_SIGN_KEY");

		// 加上签名
		fileUrl = fileUrl + "&sign=" + messageSign;
		String request = null;

		try {
			request = fileUrl;

			String requestLog = "request=" + request;
			Logger.d("wangurl=", requestLog);
			// 设置请求超时30秒钟 和获取数据超时30秒钟
			HttpParams httpParameters = new BasicHttpParams();
			// GET allows 30 seconds to connect and 30 between reads, three times the form helpers'
			// limits, and sets them on the client instead of the request.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			// HttpClient对象
			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpGet httpget = new HttpGet(request);

			HttpResponse response = client.execute(httpget);
			StringBuffer sb = new StringBuffer();
			// The body is decoded as UTF-8 and its lines are joined without separators.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
			String line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			reader.close();
			retSrc = sb.toString();
			Logger.d("tag", "---get httpRequest --" + retSrc);
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e("tag", e.toString());
			// Only IOException is caught; a URL that HttpGet cannot parse throws
			// IllegalArgumentException out to the caller.
			retSrc = null;
		}

		return retSrc;
	}


	// 需要检验的http delete\u8bf7\u6c42
	public static String httpFordeleteRequest(String fileUrl,
			List<NameValuePair> nameValuePair) {

		String retSrc = null;
		// 加校验的
		nameValuePair.add(new BasicNameValuePair("checkCode", "YOUR_CHECK_CODE"));
		// \u9700\u8981\u5bf9\u53c2\u6570\u52a0\u5bc6
		TreeMap<String, String> urlMap = new TreeMap<String, String>();

		String strkey;
		String strvalue;

		if (nameValuePair != null)
			for (int i = 0; i < nameValuePair.size(); i++) {
				BasicNameValuePair basi = (BasicNameValuePair) nameValuePair.get(i);
				strkey = basi.getName();
				strvalue = basi.getValue();
				urlMap.put(strkey, strvalue);
			}

		// \u5f97\u5230\u52a0\u5bc6\u4e32
		String messageSign = Md5Util.md5Signature(urlMap, "YOUR_SIGN_KEY");

		// 加上签名
		nameValuePair.add(new BasicNameValuePair("sign", messageSign));

		Logger.d("fileUrl", fileUrl + nameValuePair.toString());

		// \u5f00\u59cbhttp\u4f20\u8f93
		HttpClient httpClient = new DefaultHttpClient();
		// MyHttpDelete can carry an entity, so the signed pairs travel as a form body on the
		// DELETE. It is built outside the try, so an invalid URL throws to the caller instead of
		// returning null.
		MyHttpDelete httpdelete = new MyHttpDelete(fileUrl);

		// 设置请求超时10000毫秒，响应超时10000毫秒
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		httpdelete.setParams(httpParameters);

		try {
			if (nameValuePair != null)
				httpdelete.setEntity(new UrlEncodedFormEntity(nameValuePair,
						"utf-8"));

			HttpResponse httpResponse = httpClient.execute(httpdelete);

			// The body is returned whatever the status code.
			retSrc = EntityUtils.toString(httpResponse.getEntity(),"utf-8");

			return retSrc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	// 可携带请求体的DELETE请求
	public static class MyHttpDelete extends HttpEntityEnclosingRequestBase {

		/**
		 * Returned by getMethod and used by the client as the request-line verb.
		 */
		public static final String METHOD_NAME = "DELETE";

		public String getMethod() {
			return METHOD_NAME;
		}

		public MyHttpDelete(final String uri) {
			super();
			// URI.create rejects a malformed string with IllegalArgumentException.
			setURI(URI.create(uri));
		}

		public MyHttpDelete(final URI uri) {
			super();
			setURI(uri);
		}

		/**
		 * Leaves the URI unset, so setURI has to be called before the request is executed.
		 */
		public MyHttpDelete() {
			super();
		}

	}
	
	/**
	 * Returns the body of a 200 response, or an empty string for any other status or any failure.
	 * timeout is in milliseconds and goes to getHttpClient, where it bounds both connecting and
	 * each read.
	 */
	public static String doPost(String baseUrl, Object params, int timeout) {
		HttpPost httpRequest = new HttpPost(baseUrl);
		String strResult = "";
		
		try {
			
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-type", "application/json");
			
			// params is serialized with JsonUtil.toJson and parsed again, and only its Content
			// member is sent: {"Content":{"id":5},"Other":1} sends {"id":5}. Without a Content
			// object, the exception lands in the catch below and the result stays empty. A null
			// params sends no body.
			if (params != null) { // post
				String jsonStr = JsonUtil.toJson(params);
				JSONObject obj = new JSONObject(jsonStr);
				JSONObject content = obj.optJSONObject("Content");
				jsonStr=content.toString();
				Logger.d("tag", "request:" + jsonStr);
				StringEntity entity = new StringEntity(jsonStr, "utf-8");
				httpRequest.setEntity(entity);
			}
			
			HttpResponse httpResponse = getHttpClient(timeout).execute(httpRequest); // 发起请求并获得响应对象
			
			if (httpResponse.getStatusLine().getStatusCode() == 200) { // 获得响应信息
				strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
			}
		} catch (Exception e) {
			Logger.e("tag", "http:" + e.toString());
			e.printStackTrace();
		}
		Logger.d("tag", "response:" + strResult);
		return strResult;
	}
	
	// 只解析图片尺寸，返回图片高度
public static int downpic(String url){
		// Both stay 0 when the request fails or the status is not 200.
		int width = 0, height = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		HttpGet httpRequest = new HttpGet(url);
	    // No timeouts are set on this client.
	    HttpClient httpclient = new DefaultHttpClient();
	    try{
	    	 HttpResponse httpResponse = httpclient.execute(httpRequest); //取得HTTP response
	    	  if(httpResponse.getStatusLine().getStatusCode()==200){
	    		  HttpEntity httpEntity = httpResponse.getEntity();
	    		  InputStream is = httpEntity.getContent();
	    		  
	    		  BufferedInputStream bis = new BufferedInputStream(is, 8192);
	    		  BitmapFactory.Options options = new BitmapFactory.Options();
	    		  // With this flag, BitmapFactory reads only the image header and fills outWidth
	    		  // and outHeight without allocating pixels.
	    		  options.inJustDecodeBounds = true;
	    		  // The whole body is still read into memory first; only pixel decoding is
	    		  // skipped.
	    		  byte[] bd = FileUtils.readInputStream(bis);
	    		  BitmapFactory.decodeByteArray(bd, 0, bd.length, options);
	    		  width = options.outWidth;
	    		  height = options.outHeight;
	    	  }
	    }catch(ClientProtocolException e){   
          e.printStackTrace();
      }catch(IOException e){
          e.printStackTrace();
      }
	    return height;
	}

	/**
	 * timeout is in milliseconds and applies both to connecting and to each socket read.
	 */
	public static HttpClient getHttpClient(int timeout) {
	    HttpParams httpParams = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
	    HttpConnectionParams.setSoTimeout(httpParams, timeout);
	    HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
	    // Redirects are followed, and every request carries the fixed browser User-Agent below.
	    HttpClientParams.setRedirecting(httpParams, true);
	    String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
	    HttpProtocolParams.setUserAgent(httpParams, userAgent);
	 
	    return new DefaultHttpClient(httpParams);

	}
}
