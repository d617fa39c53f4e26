/*
 * Fetches the stored url with HTTP GET in a background AsyncTask and reports to a Handler without
 * any progress UI. startAsyncTask starts a new NetAsyncTask, and doInBackground turns the response
 * body into a JSONObject. onPostExecute on the UI thread sends a Message with what taken from the
 * integer "flag" field, arg1 set to the caller's type and obj holding the JSONObject. When no
 * JSONObject could be produced, the handler gets the empty message 99 instead.
 */
package com.veltedor.babyplan.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装HTTP GET操作
 * 
 * 
 */
public class RequestForGetAsyncTaskNoDialog {

	private static final String TAG = "RequestGetAsyncTask";
	private Context context = null;
	private Handler handler;
	private String url;

	public RequestForGetAsyncTaskNoDialog(Context context, Handler handler,
			String url) {
		super();
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	/**
	 * @param type
	 *            处理结果类型
	 * @param paserObj
	 *            解析对象
	 */
	public void startAsyncTask(int type, Object paserObj) {
		new NetAsyncTask(type, paserObj).execute();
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
			String resultStr = HttpRequest.httpForGetRequest(url);
			// A JSONException leaves jsonstr null, which onPostExecute turns into message 99.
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
				Message message = Message.obtain();
				try {
					// With a body like {"flag":"1"}, what becomes 1; a bad or missing flag is
					// printed and what stays 0.
					message.what = Integer.parseInt(jsonObject.getString(
							"flag"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(99);
			}

		}

	}

}
