/*
 * Runs a background thread that checks the shared message list every five seconds. Each due entry
 * is removed from the list and shown as a notification, unless the app is in the foreground, in
 * which case it is only removed. The list is saved after any removal. Notifications carry click
 * and delete broadcasts to JMNotificationReceiver, and every posted message is added to the sent
 * log. Static helpers check whether the service is running, whether the app is on top, cancel
 * notifications and relaunch the app.
 */
package com.velreren.notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.velreren.MiddleSDK.R;

import java.util.List;

public class JMNotificationService extends Service {

	private static final String TAG = JMNotificationService.class.getName();

	/**
	 * Must equal this class's fully qualified name, because isRunning compares it with running
	 * service class names.
	 */
	private static final String SERVICE_NAME = "com.velreren.notification.JMNotificationService";

	/**
	 * A due message can appear up to this 5000 ms late.
	 */
	private static final int CHECK_TICK = 5 * 1000;

	/**
	 * Set in onCreate; stays "" until the service has been created.
	 */
	private static String APP_PACKAGE_NAME = "";
	/**
	 * Static so cancelAllNotify can work without a service instance; null before onCreate.
	 */
	private static NotificationManager mNotificationMgr = null;

	private JMNotificationService mService = null;
	private NotifyThread mNotifyThread = null;

	private class NotifyThread extends Thread {
		/**
		 * volatile makes the flag set from the main thread visible to the loop. The loop exits
		 * only after its current sleep, so up to 5 seconds later.
		 */
		private volatile boolean mIsStop = false;

		public synchronized void stopThread() {
			this.mIsStop = true;
		}

		@Override
		public void run() {
			while (this.mIsStop == false) {
				this.checkNotify();

				try {
					sleep(CHECK_TICK);// 延时5000ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void checkNotify() {
			long systemTimeStamp = System.currentTimeMillis();

			boolean isNotify = false;
			List<JMNotificationMessage> notificationMessageList = JMNotificationManager.getInstance().getMessageList();
			int count = notificationMessageList.size();
			// Walking backward means removing entry i leaves the indices still to visit, all below
			// i, unchanged.
			for (int i = count - 1; i >= 0; i--) {
				JMNotificationMessage message = notificationMessageList.get(i);
				long timeStamp = message.getPushTimeMillis();
				// For example, a message due at 10:01:30 is handled by the first check at or after
				// that second.
				if (timeStamp <= systemTimeStamp) {
					// 如果程序处于前台运行则不推送通知
					boolean isTopActivity = JMNotificationService.isTopActivity(getApplicationContext(), APP_PACKAGE_NAME);
					// While the app is in the foreground the message is dropped without a
					// notification, but it is still removed below.
					if (isTopActivity == false) {
						mService.notify(message.getId(), message);
					}
					notificationMessageList.remove(message);
					isNotify = true;
				}
			}
			if (isNotify) {
				// Saves only when at least one entry was removed, to avoid a write on every tick.
				JMNotificationManager.getInstance().saveMessageList(getApplicationContext());
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		this.mService = this;
		mNotificationMgr = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (mNotificationMgr == null) {
		}

		APP_PACKAGE_NAME = this.getPackageName();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 从SharedPreferences中取出消息列表
		JMNotificationManager.getInstance().getMessageListFromPreferences(this.getApplicationContext());
		// 取出列表后再开始检查, 以免已发送的消息被旧列表带回
		if (this.mNotifyThread == null) {
			// A single thread is kept per service instance; later start commands reload the list
			// but do not start a second thread.
			this.mNotifyThread = new NotifyThread();
			this.mNotifyThread.start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (this.mNotifyThread != null) {
			// The thread finishes after its current sleep, not at once.
			this.mNotifyThread.stopThread();
		}

		super.onDestroy();
	}

	/**
	 * 获取指定名字Service的运行状态
	 *
	 * @param context
	 * @return Service是否在运行
	 */
	public static boolean isRunning(Context context) {
		ActivityManager activityMgr = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		if (activityMgr != null) {
			// Only the first 50 running services are checked.
			List<ActivityManager.RunningServiceInfo> serviceList = activityMgr.getRunningServices(50);
			if (!(serviceList.isEmpty())) {
				int count = serviceList.size();
				for (int i = 0; i < count; i++) {
					String runningServiceName = serviceList.get(i).service.getClassName();
					if (runningServiceName.equals(SERVICE_NAME)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断程序是否处于顶层Activity
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isTopActivity(Context context, String packageName) {
		ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.RunningAppProcessInfo> processes = activityMgr.getRunningAppProcesses();
			// On Lollipop and later, the first listed process counts as on top when it has
			// foreground importance and a process name equal to the package name.
			ActivityManager.RunningAppProcessInfo topAppProcess = processes.get(0);
			if (topAppProcess != null && topAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && topAppProcess.processName.equals(packageName)) {
				return true;
			}
		} else {
			// Before Lollipop, the package of the top task's top activity is compared.
			List<ActivityManager.RunningTaskInfo> taskList = activityMgr.getRunningTasks(1);
			ActivityManager.RunningTaskInfo topTask = taskList.get(0);
			if (topTask.topActivity.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 현시된 정보문건을 모두 취소한다.
	 */
	public static void cancelAllNotify() {
		if (JMNotificationService.mNotificationMgr != null) {
			JMNotificationService.mNotificationMgr.cancelAll();
		}
	}

	/**
	 * 등록된 정보문건을 현시하는 기능(현재 등록된 정보문건만 현시하는 기능이다.)
	 */
	public void notify(int id, JMNotificationMessage message) {
		if (JMNotificationService.mNotificationMgr != null) {
			// 点击事件
			Intent clickIntent = new Intent();
			clickIntent.setClass(this, JMNotificationReceiver.class);
			clickIntent.setAction("CLICK_NOTIFICATION");
			clickIntent.putExtra("id", message.getId());
			clickIntent.putExtra("title", message.getTitle());
			clickIntent.putExtra("content", message.getContent());
			clickIntent.putExtra("date", message.getDate());
			// The request code comes from the current time so each notification gets its own
			// PendingIntent; FLAG_CANCEL_CURRENT replaces any existing one with the same code.
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			// 删除事件
			Intent deleteIntent = new Intent();
			deleteIntent.setClass(this, JMNotificationReceiver.class);
			deleteIntent.setAction("DELETE_NOTIFICATION");
			deleteIntent.putExtra("id", message.getId());
			deleteIntent.putExtra("title", message.getTitle());
			deleteIntent.putExtra("content", message.getContent());
			deleteIntent.putExtra("date", message.getDate());
			// The +1 keeps the delete request code different from the click code set in the same
			// millisecond.
			PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, (int) (System.currentTimeMillis() + 1), deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			// setAutoCancel removes the notification when tapped. The delete intent fires on
			// swipe, and the receiver takes no action for that action.
			Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setContentIntent(clickPendingIntent).setDeleteIntent(deletePendingIntent)
					.setTicker(message.getContent()).setContentTitle(message.getTitle()).setContentText(message.getContent()).setAutoCancel(true);
			JMNotificationService.mNotificationMgr.notify(id, builder.build());

			// 保存已发送的通知
			JMNotificationManager.getInstance().addNotificationSent(this.getApplicationContext(), message);
		}
	}

	/**
	 * 앱을 띄우기
	 */
	public static void launchApp(Context context) {
		PackageManager manager = context.getPackageManager();
		// Uses the package name stored in onCreate.
		Intent launchIntent = manager.getLaunchIntentForPackage(JMNotificationService.APP_PACKAGE_NAME);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Schedules the launch 300 ms later on the elapsed-time clock, waking the device if it is
		// asleep.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300, pendingIntent);
	}

}
