/*
 * Runs HttpAnsyncTask and HttpClientAgent under Robolectric against a read endpoint and a missing
 * page. The tests check the callback order, the parsed bean and the error text. Recorder logs each
 * callback name and keeps the bean or error, and run waits until a success or failure entry
 * appears.
 */
package com.evvovio.framework.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvovio.framework.net.http.conn.HttpClientAgent;
import com.evvovio.framework.net.http.parser.TestClass;
import com.evvovio.gnwca.AppRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpAnsyncTaskTest {

	private static final String READ_URL = "http://api.example/wap/api/read.php?action=read";

	/**
	 * Records callback names in arrival order, so a test can check that begin came first.
	 */
	static class Recorder implements HttpReqCallBackHandler {
		List<String> calls = new ArrayList<String>();
		Object bean;
		String error;

		public void onBegin() {
			calls.add("begin");
		}

		public void onProgressUpdate(Integer number) {
			calls.add("progress");
		}

		public void onSucess(Object obj) {
			calls.add("success");
			bean = obj;
		}

		public void onFailure(String error) {
			calls.add("failure");
			this.error = error;
		}
	}

	private Recorder run(String url) throws Exception {
		Recorder recorder = new Recorder();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "34");
		// The URL already has "?action=read", so id=34 is joined with '&'.
		new HttpAnsyncTask("JSON", recorder).execute(url, "GET", params, null, TestClass.class);
		// The condition becomes true once either final callback has been recorded.
		AppRun.until(() -> recorder.calls.contains("success") || recorder.calls.contains("failure"));
		return recorder;
	}

	@Test
	public void successReachesOnSucessWithTheParsedBean() throws Exception {
		Recorder recorder = run(READ_URL);
		assertEquals("begin", recorder.calls.get(0));
		assertTrue(recorder.calls.contains("progress"));
		assertEquals("2012冬季4新款狐狸毛领中长毛呢大衣1871L", ((TestClass) recorder.bean).getTitle());
		assertNull(recorder.error);
	}

	@Test
	public void failingRequestReachesOnFailureWithAMessage() throws Exception {
		Recorder recorder = run("http://api.example/wap/api/missing.php");
		assertNull(recorder.bean);
		assertNotNull(recorder.error);
		// The status comes from read's "HTTP <code>" message, passed on by doInBackground.
		assertTrue(recorder.error.contains("404"));
	}

	@Test
	public void getAddsEncodedParamsToAQueryThatHasNone() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "read");
		params.put("id", "34");
		// Calls HttpClientAgent directly with a URL that has no '?', so the first parameter adds
		// one.
		TestClass bean = (TestClass) new HttpClientAgent("JSON").sendHttpRequest(
				"http://api.example/wap/api/read.php", "GET", params, null, TestClass.class);
		assertEquals("/uploads/121207/1-12120FU23BM.jpg?w=&h=", bean.getPic_ary().get(0));
	}
}
