/*
 * Handles broadcasts for this notification feature. A click records the message in the clicked log
 * and may relaunch the app. Boot and user-unlock broadcasts start the polling service so stored
 * messages are reloaded.
 */
package com.velreren.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JMNotificationReceiver extends BroadcastReceiver {

	private static final String TAG = JMNotificationReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("CLICK_NOTIFICATION")) {
			// These extras are the ones JMNotificationService.notify puts on the click intent.
			Bundle bundle = intent.getExtras();
			int id = bundle.getInt("id");
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			String date = bundle.getString("date");

			JMNotificationMessage message = new JMNotificationMessage(id, title, content, date);
			JMNotificationManager.getInstance().addNotificationClicked(context, message);

			// 启动程序
			if (JMNotificationService.isRunning(context)) {
				// Only runs while the service is running, since launchApp relies on the package
				// name the service sets in onCreate.
				JMNotificationService.launchApp(context);
			}
		}

		if (intent.getAction().equals("DELETE_NOTIFICATION")) {
		}

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// After a reboot the service is started again, and onStartCommand reloads the saved
			// list.
			this.startService(context);
		}

		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			this.startService(context);
		}

	}

	private void startService(Context context) {
		if (JMNotificationService.isRunning(context) == false) {
			Intent startIntent = new Intent(context, JMNotificationService.class);
			context.startService(startIntent);
		}
	}

}
