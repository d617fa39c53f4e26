/*
 * Mirrors the POST task helper but sends the signed pairs through HttpRequest.httpFordeleteRequest
 * as a DELETE with a form body. Each start method runs one AsyncTask: the request happens in
 * doInBackground on a worker thread, and onPostExecute hands a Message to the stored Handler on
 * the main thread. NetAsyncTask returns a JSONObject and copies its flag into what, while
 * NetAsyncTaskFor maps the body onto the class of a sample object and uses what 1. arg1 always
 * carries the caller's type, and a null result becomes an empty message with what 99.
 */
package com.veltedor.babyplan.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：异步加载数据
 * Delete
 */
public class RequestForDeleteAsyncTask {

	 
	// 日志标记
	private static final String TAG = "RequestForDeleteAsyncTask";
	 
	private Context context = null;
	private Handler handler;
	// 请求URL
	private String url;
	
	
	public RequestForDeleteAsyncTask(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	
	
	// 启动异步任务
	public void startAsyncTask(int type, Object reqObj, Object paserObj) {
		// 启动异步任务
		new NetAsyncTask(type, paserObj).execute(reqObj);
	}

	
	/**
	 * paserObj must be non-null, because only its runtime class is passed to JsonUtil.fromJson.
	 */
	public void startAsyncTaskFor(int type, Object reqObj, Object paserObj) {
		// 启动异步任务
		new NetAsyncTaskFor(type, paserObj).execute(reqObj);
	}
	
	
	class NetAsyncTask extends AsyncTask<Object, Void, Object> {
		 
		private Object paser;
		private int type;
		
		
		NetAsyncTask(int type, Object paser) {
			this.paser = paser;
			this.type = type;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// arg0[0]是DELETE请求的参数
			List<NameValuePair> nameValuePair = (List<NameValuePair>) arg0[0];
			// The list passed to execute is sent as the DELETE body and gains checkCode and sign
			// entries along the way.
			String resultStr =  HttpRequest.httpFordeleteRequest(url, nameValuePair);
			
			JSONObject jsonstr = null;
			if (resultStr != null && resultStr != "") {
				
			try {
				// A body that is not a JSON object is logged and leaves jsonstr null, which
				// onPostExecute reports as 99.
				jsonstr = new JSONObject(resultStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	
			return jsonstr;
		}
		
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				JSONObject jsonObject = (JSONObject)result;
				Message message = Message.obtain();
				// 服务器返回消息
				try {
					// A flag of "0" gives what 0. A missing or non-numeric flag is printed and
					// leaves what at its default 0, so a handler cannot tell that case from a real
					// 0.
					message.what = Integer.parseInt(jsonObject.getString("flag"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// type comes back in arg1 so the handler knows which call this answer belongs to.
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				// Sent for a failed request or an unparsable body.
				handler.sendEmptyMessage(99);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	// 向请求响应后的消息队列发送消息
	class NetAsyncTaskFor extends AsyncTask<Object, Void, Object> {

		private Object paser;
		private int type;

		public NetAsyncTaskFor(int type, Object paser) {
			this.paser = paser;
			this.type = type;
		}

		@Override
		// 用HTTP请求数据
		protected Object doInBackground(Object... params) {
			// params[0]是DELETE请求的参数
			List<NameValuePair> nameValuePair = (List<NameValuePair>) params[0];
			String resultStr = HttpRequest.httpFordeleteRequest(url, nameValuePair);

			if (resultStr != null && resultStr != "") {
				// The mapped object, not the raw string, becomes message.obj.
				return JsonUtil.fromJson(resultStr, paser.getClass());
			}

			return null;
		}

		@Override
		// \u5c06\u5b9e\u9645\u64cd\u4f5c\u7684\u7ed3\u679c\u8fd4\u56de
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (result != null) {
				Message message = Message.obtain();
				// 服务器返回消息
				message.what = 1;
				// what is always 1 on this path.
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				// Any null from doInBackground ends here, whether the request failed or mapping
				// returned nothing.
				handler.sendEmptyMessage(99);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	
	
	
}
