/*
 * Exercises the app's GET, POST and PUT request tasks against the test backend, and the signing
 * and query-parsing helpers those requests rely on. Each task reports by sending a Message to a
 * shared Handler. The handler copies every message into replies, so each test waits until that
 * list is non-empty and then reads the first entry's what, arg1 and obj. The last two tests call
 * the static helpers directly and need no handler.
 */
package com.veltedor.babyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Message;

import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.HttpRequest;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestForPutAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.util.CRequesturl;

/** The app's own request tasks reach the stand-in, and the rules they rest on. */
public class NetTest extends AppTest {

	/**
	 * Collects each reply in arrival order; each test only reads the first entry.
	 */
	private final List<Message> replies = new ArrayList<Message>();
	/**
	 * The no-argument Handler binds to the current thread's looper, so replies are dispatched on
	 * the test's main looper.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies the message because the looper recycles the original once
			// handleMessage returns.
			replies.add(Message.obtain(msg));
		}
	};

	@Test
	public void postReachesTheStandInAtAPlaceholderHost() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("telephone", "13900000001"));
		params.add(new BasicNameValuePair("password", "wrong"));
		// The request id 7 comes back as arg1, which lets a caller tell replies apart. In these
		// tests what is 0 for the rejected login and 1 for the successful fetch below.
		new RequestPostAsyncTask(RuntimeEnvironment.getApplication(), handler,
				"https://api.login-service.example/appLogin.do").startAsyncTask(7, params, new ResBase());
		waitFor(() -> !replies.isEmpty());
		assertEquals(0, replies.get(0).what);
		assertEquals(7, replies.get(0).arg1);
		assertEquals("手机号或密码错误", ((JSONObject) replies.get(0).obj).getString("message"));
	}

	@Test
	public void getReachesAnHttpsHost() throws Exception {
		new RequestForGetAsyncTask(RuntimeEnvironment.getApplication(), handler, "https://api.example/appNew.do")
				.startAsyncTask(0, new ResBase());
		waitFor(() -> !replies.isEmpty());
		assertEquals(1, replies.get(0).what);
		// The app field holds JSON as a string, so it is parsed a second time to reach version.
		assertEquals("1.0", new JSONObject(((JSONObject) replies.get(0).obj).getString("app")).getString("version"));
	}

	@Test
	public void putWrapperParsingItsReplySendsAPut() throws Exception {
		String token = signUp(newPhone(), "secret1").getString("token");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("nickName", "小明"));
		new RequestForPutAsyncTask(RuntimeEnvironment.getApplication(), handler, "https://api.example/app/user.do")
				.startAsyncTaskFor(0, params, new ResBase());
		waitFor(() -> !replies.isEmpty());
		// The reply is only awaited, not read. A POST to the same path with the token reads the
		// stored nickName back, which shows the PUT took effect.
		assertEquals("小明", post("app/user.do", "token", token).getJSONObject("user").getString("nickName"));
	}

	@Test
	public void signatureCoversTheSortedParametersAndCheckCode() {
		// Parameter order does not change the sign, and an empty value signs the same as a null
		// one. Changing b to "2" does change it.
		String ab = sign("a", "1", "b", null), ba = sign("b", "", "a", "1");
		assertEquals(ab, ba);
		assertNotEquals(ab, sign("a", "1", "b", "2"));
	}

	@Test
	public void queryParsingSplitsOnTheFirstEquals() {
		// "token=a=b" splits only at the first '=', "type=" maps to an empty string, and the three
		// pairs give three entries.
		Map<String, String> query = CRequesturl.URLRequest("http://api.example/x.do?token=a=b&type=&checkCode=C");
		assertEquals("a=b", query.get("token"));
		assertEquals("", query.get("type"));
		assertEquals(3, query.size());
	}

	/** The sign that HttpRequest adds to a POST of these name/value pairs. */
	private static String sign(String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Arguments are read two at a time as name and value, so an odd count throws on pairs[i +
		// 1].
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		// The POST's own reply is ignored. Only its side effect is used: the sign is appended as
		// the last pair of the list passed in.
		HttpRequest.httpForPostRequest("http://api.example/appNew.do", params);
		return params.get(params.size() - 1).getValue();
	}
}
