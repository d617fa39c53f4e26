/*
 * Runs the same two form POST flows while a progress dialog is shown for the length of each
 * request. One flow parses the reply into a JSONObject and uses the server flag as message.what.
 * The other maps it into paserObj's class and uses what 1. onPreExecute shows the dialog on the UI
 * thread, and doInBackground performs the HTTP call and the parsing. onPostExecute dismisses the
 * dialog before sending the result to the Handler, with arg1 set to the caller's type. A null
 * response, or in the flag flow a body that is not a JSON object, arrives as an empty message with
 * what 99.
 */
package com.veltedor.babyplan.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.view.CustomProgressDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** 自定义的POST形式的异步请求
 * 
 */
public class RequestPostAsyncTaskDialog {

	private static final String TAG = "RequestPostAsyncTask";

	private Context context = null;

	private Handler handler = null;

	private String url; // 请求的URL

	/**
	 * Created once in the constructor and shared by every task this instance starts, so all of
	 * them show and dismiss the same dialog.
	 */
	private CustomProgressDialog cpdislog;

	/**
	 * 构造函数
	 * 
	 */
	public RequestPostAsyncTaskDialog(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.url = url;
		cpdislog = new CustomProgressDialog(context, R.anim.frame);
		// Taps outside the dialog do not close it, which leaves onPostExecute to dismiss it.
		cpdislog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 开始请求
	 * 
	 * @param reqObj
	 *            请求参数
	 */
	public void startAsyncTask(int type, Object reqObj, Object paserObj) {

		// 开启异步请求
		new NetAsyncTask(type, paserObj).execute(reqObj);

	}

	/**
	 * 开始请求
	 * 
	 * @param reqObj
	 *            请求参数
	 */
	public void startAsyncTaskFor(int type, Object reqObj, Object paserObj) {
		// 开启异步请求
		new NetAsyncTaskFor(type, paserObj).execute(reqObj);

	}

	class NetAsyncTask extends AsyncTask<Object, Void, Object> {
		private Object paser = null;
		private int type;

		/**
		 * 构造异步请求
		 */
		NetAsyncTask(int type, Object paser) {
			super();
			this.paser = paser;
			this.type = type;
		}

		// 实现父类的方法，该方法执行在子线程中
		@Override
		protected Object doInBackground(Object... params) {
			// 使用post方式请求数据
			JSONObject jsonstr = null;
			// execute must receive a List<NameValuePair> as its first argument; anything that is
			// not a List fails this cast on the background thread.
			List<NameValuePair> nameValuePair = (List<NameValuePair>) (params[0]);
			String resultStr = HttpRequest.httpForPostRequest(url, nameValuePair);
			// 数据请求失败
			if (resultStr == "" || resultStr == null) {
				return null;
			} else {
				try {
					// On a parse error jsonstr stays null, which onPostExecute reports as what 99.
					jsonstr = new JSONObject(resultStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return jsonstr;

		}

		// 实现父类的方法，该方法执行在UI线程中
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismissed before either message is sent, so the handler runs with the dialog already
			// gone, on success and on failure alike.
			if (cpdislog != null) {
				cpdislog.dismiss();
			}
			if (result != null) {
				// 获取返回码
				JSONObject jsonObject = (JSONObject) result;
				Message message = Message.obtain();
				try {
					// A flag of "2" gives what 2; a missing or non-numeric flag is only printed
					// and what keeps the 0 from Message.obtain.
					message.what = Integer.parseInt(jsonObject.getString("flag"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				// Failure sends only what 99, with no arg1 and no obj.
				handler.sendEmptyMessage(99);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts, so it covers the whole request.
			cpdislog.show();
		}
	}

	class NetAsyncTaskFor extends AsyncTask<Object, Void, Object> {
		private Object paser = null;
		private int type;

		/**
		 * 构造异步请求
		 */
		public NetAsyncTaskFor(int type, Object paser) {
			super();
			this.paser = paser;
			this.type = type;
		}

		// 实现父类的方法，该方法执行在子线程中
		@Override
		protected Object doInBackground(Object... params) {
			// 使用post方式请求数据
			List<NameValuePair> nameValuePair = (List<NameValuePair>) (params[0]);
			String resultStr = HttpRequest.httpForPostRequest(url, nameValuePair);
			// 数据请求失败
			if (resultStr == "" || resultStr == null) {
				return null;
			} else {
				// Only the runtime class of paser is used; a null paserObj throws here on the
				// background thread.
				return JsonUtil.fromJson(resultStr, paser.getClass());
			}
		}

		// 实现父类的方法，该方法执行在UI线程中
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (cpdislog != null) {
				cpdislog.dismiss();
			}
			if (result != null) {
				Message message = Message.obtain();
				message.what = 1;
				message.arg1 = type;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(99);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cpdislog.show();
		}
	}
}
