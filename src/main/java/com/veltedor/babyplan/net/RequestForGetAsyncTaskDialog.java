/*
 * Runs an HTTP GET on the stored url like the other request helpers, but shows a progress dialog
 * while the request is in flight. The constructor creates one CustomProgressDialog from the given
 * context. Each task shows it in onPreExecute and dismisses it in onPostExecute before posting the
 * result, so the dialog is shared by every task this object starts. Results reach the Handler as a
 * Message with what from the JSON "flag", arg1 the caller's type and obj the JSONObject, or as the
 * empty message 99 when nothing was parsed.
 */
package com.veltedor.babyplan.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.view.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestForGetAsyncTaskDialog {

	private CustomProgressDialog cpdislog;
	private Handler handler;
	private String url;

	public RequestForGetAsyncTaskDialog(Context context, Handler handler,
			String url) {
		super();
		this.handler = handler;
		this.url = url;
		cpdislog = new CustomProgressDialog(context, R.anim.frame);
		// Touching outside the dialog cannot dismiss it, so it stays up until onPostExecute runs.
		cpdislog.setCanceledOnTouchOutside(false);
	}

	/**
	 * @param type
	 *            结果类型，由hander返回。
	 * @param paserObj
	 *            解析json的对象
	 */
	public void startAsyncTask(int type, Object paserObj) {
		// Call from the UI thread, because onPreExecute shows the dialog there before the request
		// starts.
		new NetAsyncTask(type, paserObj).execute();
	}

	class NetAsyncTask extends AsyncTask<Object, Void, Object> {

		private int type;

		/**
		 * @param type
		 *            结果类型，由hander设定。
		 * @param paser
		 *            解析json的对象
		 */
		NetAsyncTask(int type, Object paser) {
			this.type = type;
		}

		/**
		 * 在doInBackground(Params…)之前被调用，运行在UI线程
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 设置进度条
			cpdislog.show();
		}

		/**
		 * 后台运行的方法，从网络取数据
		 */
		@Override
		protected Object doInBackground(Object... params) {
			JSONObject jsonstr = null;
			String resultStr = HttpRequest.httpForGetRequest(url);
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
			if (cpdislog != null) {
				// The dialog is dismissed before the handler is notified, whether or not the
				// request produced JSON.
				cpdislog.dismiss();
			}
			if (result != null) {
				JSONObject jsonObject = (JSONObject) result;
				Message message = Message.obtain();
				try {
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
