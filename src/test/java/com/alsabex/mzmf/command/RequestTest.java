/*
 * Tests the request command end to end against a LocalServer. It checks query fields and headers
 * on GET, a form body on POST, and the success and error command blocks. It also covers two reply
 * formats that signal failure, reuse of one Request across a screen's lifecycle, and switchScreen
 * data fetched with @req. Outcomes are awaited through Screens.until before the test reads the
 * "out" label, the latest toast, or the server's record of method, query, body and headers.
 */
package com.alsabex.mzmf.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.activity.ParserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	/**
	 * Wraps the commands in the onclick of a "go" button placed next to an "out" label that starts
	 * as "-".
	 */
	static String button(String commands) {
		return "<screen><body><lable id=\"out\" text=\"-\"/><scbutton id=\"go\" sctext=\"go\"><event><onclick>"
				+ commands + "</onclick></event></scbutton></body></screen>";
	}

	static String text(ParserActivity screen) {
		return ((TextView) screen.findViewById("out")).getText().toString();
	}

	/**
	 * Copies the name of the first row of the stored REQUEST_DATA into the "out" label.
	 */
	static final String SHOW = "<setup target=\"out\" type=\"attr\" name=\"text\" expValue=\"@data:REQUEST_DATA/rows[0].name\"/>";

	@Test
	public void getSendsFieldsAndHeadersToTheServiceUrlAndStoresTheJson() throws Exception {
		try (LocalServer server = new LocalServer().answer("/demo/list", "{\"rows\":[{\"name\":\"A\"}]}")) {
			Screens.prepare().setServiceUrl(server.url() + "/demo");
			final ParserActivity screen = Screens.open("get", button("<request action=\"http://SERVICE_URL/list\" hasloading=\"false\">"
					+ "<headers><header name=\"X-Token\" value=\"t1\"/></headers><fields><field name=\"page\" value=\"2\"/></fields>"
					+ "<success>" + SHOW + "</success></request>"));
			screen.findViewById("go").performClick();
			assertTrue(Screens.until(() -> "A".equals(text(screen))));
			assertEquals("GET", server.method);
			// The query string is passed as the assertion message, so a failure shows what was
			// sent.
			assertTrue(server.query, server.query.contains("page=2"));
			assertEquals("t1", server.headers.getFirst("X-Token"));
		}
	}

	@Test
	public void postSendsTheFormAndAFailureRunsTheErrorCommands() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// No answer is registered for /missing, and the test expects the error block to write
			// "failed" into "out".
			final ParserActivity screen = Screens.open("post", button("<request action=\"" + server.url() + "/missing\" method=\"post\" hasloading=\"false\">"
					+ "<fields><field name=\"user\" value=\"tom\"/></fields>"
					+ "<success>" + SHOW + "</success><error><setup target=\"out\" type=\"attr\" name=\"text\" value=\"failed\"/></error></request>"));
			screen.findViewById("go").performClick();
			assertTrue(Screens.until(() -> "failed".equals(text(screen))));
			assertEquals("POST", server.method);
			assertTrue(server.body, server.body.contains("user=tom"));
		}
	}

	@Test
	public void cjsonWithStatusZeroIsAnError() throws Exception {
		// With responsedatatype cjson, a status of "0" in the reply runs the error commands.
		try (LocalServer server = new LocalServer().answer("/c", "{\"status\":\"0\"}")) {
			final ParserActivity screen = Screens.open("cjson", button("<request action=\"" + server.url() + "/c\" responsedatatype=\"cjson\" hasloading=\"false\">"
					+ "<error><setup target=\"out\" type=\"attr\" name=\"text\" value=\"refused\"/></error></request>"));
			screen.findViewById("go").performClick();
			assertTrue(Screens.until(() -> "refused".equals(text(screen))));
		}
	}

	@Test
	public void jsonWithErrorStatusShowsTheServersMessage() throws Exception {
		try (LocalServer server = new LocalServer().answer("/e", "{\"__STATUS__\":\"error\",\"__MSG__\":\"denied\"}")) {
			final ParserActivity screen = Screens.open("jsonerror", button("<request action=\"" + server.url() + "/e\" responsedatatype=\"json\" hasloading=\"false\">"
					+ "<error><setup target=\"out\" type=\"attr\" name=\"text\" value=\"failed\"/></error></request>"));
			screen.findViewById("go").performClick();
			assertTrue(Screens.until(() -> "denied".equals(ShadowToast.getTextOfLatestToast())));
			// The toast shows __MSG__ while the label keeps "-", so the error block did not write
			// to it for this reply.
			assertEquals("-", text(screen));
		}
	}

	@Test
	public void aRequestRunAgainAfterItsScreenWasLeftAndCameBackStillAnswers() throws Exception {
		try (LocalServer server = new LocalServer().answer("/list", "{}")) {
			Screens.prepare();
			Screens.open("again", "<screen/>");
			ActivityController<ParserActivity> c = Robolectric.buildActivity(ParserActivity.class, Screens.request("again")).setup();
			final int[] answers = { 0 };
			Request request = new Request(c.get());
			request.setAction(server.url() + "/list");
			request.setHasLoading(false);
			// The success command counts answers, so each call can be awaited on its own.
			request.addSuccessCommand(() -> answers[0]++);
			// Registering the request as an activity callback lets it follow the pause, stop,
			// restart, start and resume below. The second call must still deliver its answer.
			c.get().addCallback(request);
			request.call();
			assertTrue(Screens.until(() -> answers[0] == 1));
			c.pause().stop().restart().start().resume();
			request.call();
			assertTrue(Screens.until(() -> answers[0] == 2));
		}
	}

	@Test
	public void switchScreenWithRequestedDataHandsTheResultOnOrToastsAnError() throws Exception {
		try (LocalServer server = new LocalServer().answer("/one", "{\"status\":\"1\",\"result\":{\"name\":\"Tom\"}}")) {
			// @req:get/ fetches the URL before switching. The "Tom" check below shows that the
			// reply's "result" member becomes REQ_DATA on the next screen.
			final ParserActivity screen = Screens.open("req", button("<switchScreen screen=\"shown\" sendData=\"@req:get/" + server.url() + "/one\"/>"));
			screen.findViewById("go").performClick();
			assertTrue(Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
			Intent next = shadowOf(screen).getNextStartedActivity();
			Screens.open("shown", "<screen><body><lable id=\"out\" text=\"@data:REQ_DATA/name\"/></body></screen>");
			assertEquals("Tom", text(Robolectric.buildActivity(ParserActivity.class, next).setup().get()));

			// No answer is registered for /none, and the test expects the fixed error toast text.
			final ParserActivity broken = Screens.open("req2", button("<switchScreen screen=\"shown\" sendData=\"@req:get/" + server.url() + "/none\"/>"));
			broken.findViewById("go").performClick();
			assertTrue(Screens.until(() -> "请求错误".equals(ShadowToast.getTextOfLatestToast())));
		}
	}
}
