/*
 * Checks that the timer service polls the service address and user id stored in DEFAULT
 * preferences. It turns the server's countV into a notification that opens public_main. The
 * service is created, started and destroyed twice, to show that a restarted service polls again.
 */
package com.alsabex.mzmf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alsabex.mzmf.LocalServer;
import com.alsabex.mzmf.Screens;
import com.alsabex.mzmf.model.core.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

	@Test
	public void pollsTheStoredServiceAddressForAStoredUserAndNotifies() throws Exception {
		// The server answers at the servlet path under /demo with a count of 3.
		try (LocalServer server = new LocalServer().answer("/demo/servlet/PublicServiceServlet", "{\"query\":{\"countV\":3}}")) {
			// The global service URL is emptied, so the service can only reach the server through
			// the stored serviceURL_timer.
			Screens.prepare().setServiceUrl("");
			RuntimeEnvironment.getApplication().getSharedPreferences("DEFAULT", Context.MODE_PRIVATE).edit()
					.putString("userid", "u7").putString("serviceURL_timer", server.url() + "/demo").commit();
			final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			// a service stopped and started again polls again
			for (int run = 0; run < 2; run++) {
				// Clears earlier notifications, so the second run has to post its own.
				nm.cancelAll();
				ServiceController<NahaiSysTimeerService> service = Robolectric.buildService(NahaiSysTimeerService.class).create();
				// An interval of 0 makes the poll run without waiting.
				service.get().timerThread.interval = 0;
				service.startCommand(0, 1);
				try {
					assertTrue(Screens.until(() -> shadowOf(nm).size() > 0));
				} finally {
					// The service is destroyed even when the wait fails, so its thread does not
					// run on into the next round.
					service.destroy();
				}
			}
			assertTrue(server.query, server.query.contains("userId=u7"));
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			// The text carries the count 3 from the server reply.
			assertEquals("超级OA有3条新待办事项", shadowOf(n).getContentText().toString());
			// The notification's pending intent opens a screen whose Request names public_main.
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals("public_main", ((Request) open.getSerializableExtra("REQUEST")).getScreen());
		}
	}
}
