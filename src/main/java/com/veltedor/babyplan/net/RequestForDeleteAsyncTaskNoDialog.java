/*
 * Sends an HTTP DELETE with form parameters on a background thread and reports the outcome to the
 * caller's Handler. Each start method builds a fresh AsyncTask and passes the parameter list as
 * its single execute argument. doInBackground calls HttpRequest.httpFordeleteRequest with the
 * stored url, and onPostExecute posts a Message back on the UI thread. NetAsyncTask hands back the
 * raw JSONObject and takes message.what from its "flag" field, while NetAsyncTaskFor maps the body
 * onto the class of the supplied parser object and uses what = 1. Either task sends the empty
 * message 99 when it has no result.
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
 * 封装HTTP DELETE操作
 * 
 * 
 */
public class RequestForDeleteAsyncTaskNoDialog {

	private static final String TAG = "RequestForDeleteAsyncTask";
	private Context context = null;
	private Handler handler;
	private String url;

	public RequestForDeleteAsyncTaskNoDialog(Context context, Handler handler,
			String url) {
		super();
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	/**
	 * @param type
	 *            处理结果类型
	 * @param reqObj
	 *            请求参数
	 * @param paserObj
	 *            解析对象
	 */
	public void startAsyncTask(int type, Object reqObj, Object paserObj) {
		// A new task is built per call because an AsyncTask instance can run only once; reqObj
		// must be a List<NameValuePair>, since doInBackground casts params[0] to that type.
		new NetAsyncTask(type, paserObj).execute(reqObj);
	}

	public void startAsyncTaskFor(int type, Object reqObj, Object paserObj) {
		// Same contract as startAsyncTask, but the result reaches the handler as an object of
		// paserObj's class rather than a JSONObject.
		new NetAsyncTaskFor(type, paserObj).execute(reqObj);
	}

	class NetAsyncTask extends AsyncTask<Object, Void, Object> {

		private Object paser;
		private int type;

		/**
		 * @param type
		 *            处理结果类型
		 * @param paser
		 *            解析对象
		 */
		NetAsyncTask(int type, Object paser) {
			this.paser = paser;
			this.type = type;
		}

		/**
		 * 在doInBackground(Params…)之前被调用，运行在UI线程
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * 后台运行的方法，从网络取数据
		 */
		@Override
		protected Object doInBackground(Object... params) {
			JSONObject jsonstr = null;
			List<NameValuePair> nameValuePair = (List<NameValuePair>) params[0];
			String resultStr = HttpRequest.httpFordeleteRequest(url,
					nameValuePair);
			// A body that fails JSON parsing is printed and leaves jsonstr null, so onPostExecute
			// reports it the same way as no response.
			if (resultStr != "" && resultStr != null) {
				try {
					jsonstr = new JSONObject(resultStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonstr;
		}

		/**
		 * 运行在ui线程中，在doInBackground()执行完毕后执行
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				JSONObject jsonObject = (JSONObject) result;
				Message message = Message
						.obtain();
				try {
					// For a body such as {"flag":"3"}, what becomes 3; if flag is missing or not
					// an integer, the exception is printed and what keeps the 0 from
					// Message.obtain(), and the message is still sent.
					message.what = Integer.parseInt(jsonObject.getString(
							"flag"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// arg1 carries the caller's type so one handler can tell apart several requests
				// that share the same flag values.
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(99);
			}

		}
	}

	class NetAsyncTaskFor extends AsyncTask<Object, Void, Object> {

		private Object paser;
		private int type;

		public NetAsyncTaskFor(int type, Object paser) {
			this.paser = paser;
			this.type = type;
		}

		/**
		 * 在doInBackground(Params…)之前被调用，运行在UI线程
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * 后台运行的方法，从网络取数据
		 */
		@Override
		protected Object doInBackground(Object... params) {
			List<NameValuePair> nameValuePair = (List<NameValuePair>) params[0];
			String resultStr = HttpRequest.httpFordeleteRequest(url,
					nameValuePair);
			if (resultStr != "" && resultStr != null) {
				// Only the runtime class of paser is read here, so paser must be non-null; the
				// object JsonUtil.fromJson returns, not paser, is what reaches the handler.
				return JsonUtil.fromJson(resultStr, paser.getClass());
			} else {

				return null;
			}
		}

		/**
		 * 运行在ui线程中，在doInBackground()执行完毕后执行
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				Message message = Message.obtain();
				// what is fixed at 1 here because the mapped object is not inspected for a flag.
				message.what = 1;
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(99);
			}

		}
	}
}
