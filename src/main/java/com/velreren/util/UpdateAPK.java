/*
 * Runs one self-update APK download at a time and reports its progress through EventBus. A caller
 * initialises the shared instance with an Activity, then asks for a download by URL and MD5; the
 * request is enqueued with the app's download manager, and its id and progress are kept in shared
 * preferences so a later session can resume it or reattach to it. A content observer on the
 * downloads table calls queryDownloadStatus on each change, which turns the row's status into
 * flags and start, pause, progress, finish or fail events. A connectivity receiver pauses an
 * active download when the network type changes. The APK is saved in the public Downloads
 * directory under the MD5 followed by the last URL segment, and getDownloadedPath checks that
 * file's MD5 before installUpdate opens the installer. init must run first, because most methods
 * use the context and manager it sets.
 */
package com.velreren.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velreren.util.providers.DownloadManager;
import com.velreren.util.providers.downloads.DownloadService;
import com.velreren.util.providers.downloads.Downloads;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Shared through getInstance; mDownloadId holds the single download that the instance tracks, so a
 * second download cannot be tracked alongside it.
 */
public class UpdateAPK {

	public static final String TAG = "UpdateAPK";
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static UpdateAPK instance = null;
	private Activity activity = null;
	private Context context = null;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");
	public static final String DOWNLOAD_DIRECTION = "download";



	/**
	 * Together with mNewAppMd5, this value yields the APK file name; downloadUpdate and
	 * getDownloadedPath set it, and installUpdate reads it back.
	 */
	private String mNewAppUrl;
	private String mNewAppMd5;
	private boolean mbIsSilentDownload = false;
	/**
	 * True once a finished APK is known; while set, downloadUpdate refuses to start another
	 * download.
	 */
	private boolean mbIsLoadedFile;
	/**
	 * Set after an enqueue or a resume, and cleared on pause, success or failure.
	 */
	private boolean mbIsDownloading;
	private boolean mbIsOnlyWifi;
	private String mApplicationName = "";
	/**
	 * This preference file holds only the download id and the progress, so clearing the whole file
	 * forgets the tracked download.
	 */
	private final static String SP_DOWNLOAD_NAME = "downloadcomplete";
	private final static String SP_DOWNLOAD_ID = "download_id";
	private static final String SP_DOWNLOAD_PROGRESS = "download_progress";
	private DownloadChangeObserver mObserver;
	private BroadcastReceiver mReceiver;
	private ConnectionChangeReceiver mConnectionChangeReceiver;
	/**
	 * Holds one of the Network_ constants; each connectivity broadcast compares the new network
	 * type against it.
	 */
	private int mCurNetworkState;
	DownloadManager mDownloadManager;

	/**
	 * A value of -1 means no download is tracked; pauseDownload, resumeDownload and the
	 * connectivity receiver check for this value.
	 */
	private long mDownloadId;

	public final static int Network_None = 0;
	public final static int Network_Wifi = 1;
	public final static int Network_Mobile = 2;

	public static UpdateAPK getInstance() {
		if (instance == null) {
			instance = new UpdateAPK();
		}
		return instance;
	}

	/**
	 * Resets every flag and the in-memory id, so a second call forgets the current download; the
	 * id stored in preferences survives, and downloadUpdate picks it up again. The observer and
	 * receiver registered here are removed in onPause and onDestroy.
	 */
	public void init(Activity context) {
		Log.i("update", "UpdateAPK");

		setContext(context);
		setActivity(context);

		this.mbIsOnlyWifi = false;
		this.mbIsLoadedFile = false;
		this.mNewAppUrl = null;
		this.mNewAppMd5 = null;
		this.mbIsSilentDownload = false;
		this.mbIsDownloading = false;
		this.mDownloadId = -1;

		mDownloadManager = new DownloadManager(context.getContentResolver(),
				context.getPackageName());

		// The handler does nothing with messages; it only ties the observer to the main looper, so
		// onChange runs on the main thread.
		mObserver = new DownloadChangeObserver(new Handler(
				context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

			}
		});
		Log.i(TAG, "Downloads.CONTENT_URI " + Downloads.CONTENT_URI);

		// notifyForDescendants is true, so changes to single download rows under this URI also
		// trigger onChange.
		context.getContentResolver().registerContentObserver(
				Downloads.CONTENT_URI, true, mObserver);
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first, so the state is Network_Wifi when both networks are connected.
		mCurNetworkState = Network_None;

		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			mCurNetworkState = Network_Wifi;
		} else if (mobNetInfo != null && mobNetInfo.isConnected()) {
			mCurNetworkState = Network_Mobile;
		}

		mApplicationName = getApplicationName(context);
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mConnectionChangeReceiver = new ConnectionChangeReceiver();
		this.context.registerReceiver(mConnectionChangeReceiver, intentFilter);

	}

	/**
	 * Used only when reattaching to a download that is already running.
	 */
	private void startDownloadService() {
		Intent intent = new Intent();
		intent.setClass(this.context, DownloadService.class);
		this.context.startService(intent);
	}

	public boolean isSupportUpdate() {
		return true;
	}

	public boolean isDidDownload() {
		return mbIsLoadedFile;
	}

	public boolean isDownloading() {
		return mbIsDownloading;
	}

	/**
	 * Acts only when the value changes. It retargets the download id stored in preferences, not
	 * mDownloadId. With no stored id, only the flag changes, and the new value applies to the next
	 * request.
	 */
	public void setWifiOnly(boolean wifiOnly) {

		Log.i(TAG, "setWifiOnly" + wifiOnly);
		if (this.mbIsOnlyWifi != wifiOnly) {
			Log.i(TAG, "setWifiOnly1" + wifiOnly);
			this.mbIsOnlyWifi = wifiOnly;
			SharedPreferences sharedPreferences = this.context
					.getSharedPreferences(SP_DOWNLOAD_NAME,
							Context.MODE_PRIVATE);
			// 读取上一次下载的应用
			long reference = sharedPreferences.getLong(SP_DOWNLOAD_ID, -1);
			if (reference != -1) {
				if (wifiOnly) {
					this.mDownloadManager.updateDownloadNetwork(
							DownloadManager.Request.NETWORK_WIFI,
							reference);
				} else {
					this.mDownloadManager.updateDownloadNetwork(
							DownloadManager.Request.NETWORK_MOBILE,
							reference);

				}
			}
		}
	}

	/**
	 * Stores the URL and MD5, then decides: a stored download that is paused is resumed; one that
	 * is running gets the service started and the start event sent again. In every other case,
	 * including pending, failed or no stored id, a new request is enqueued.
	 */
	public void downloadUpdate(String newAppUrl, String newAppMd5) {
		this.mNewAppUrl = newAppUrl;
		this.mNewAppMd5 = newAppMd5;

		Log.i(TAG, "downloadUpdate mNewAppUrl" + this.mNewAppUrl);
		Log.i(TAG, "downloadUpdate mNewAppMd5" + this.mNewAppMd5);

		// The URL and MD5 are stored even on an early return, so installUpdate can still build the
		// file path from them.
		if (this.mNewAppUrl == null || this.mNewAppMd5 == null
				|| this.mbIsLoadedFile || this.mbIsDownloading) {
			Log.i(TAG, "mbIsLoadedFile " + this.mbIsLoadedFile
					+ "mbIsDownloading " + this.mbIsDownloading);
			return;
		}

		if (this.mDownloadManager == null) {
			Log.i(TAG, "mDownloadManager is null");
			return;
		}

		SharedPreferences sharedPreferences = this.context
				.getSharedPreferences(SP_DOWNLOAD_NAME, Context.MODE_PRIVATE);

		// 读取上一次下载的应用
		long reference = sharedPreferences.getLong(SP_DOWNLOAD_ID, -1);

		Log.i(TAG, "reference " + reference);

		if (reference != -1) {
			int status = this.mDownloadManager.getCurStatus(reference);
			Log.i(TAG, "reference status " + status);

			if (status == DownloadManager.STATUS_PAUSED) {
				this.mDownloadId = reference;
				this.resumeDownload();
				Log.i(TAG, "mDownloadManager resumeDownload" + reference
						+ " status " + status);
				return;
			} else if (status == DownloadManager.STATUS_RUNNING) {
				this.mDownloadId = reference;
				startDownloadService();
				this.didDownloadStart();
				Log.i(TAG, "mDownloadManager startDownloadService " + reference
						+ " status " + status);
				return;
			}
		}

		// 创建请求
		Uri uri = Uri.parse(this.mNewAppUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);

		// Example: the URL ending in "/app/v2.apk" with MD5 "abc" splits to a last element
		// "v2.apk", giving the name "abcv2.apk"; the whole last segment is used, including
		// anything after a query mark.
		String[] apkNameSplit = this.mNewAppUrl.split(File.separator);

		String apkName = this.mNewAppMd5
				+ apkNameSplit[apkNameSplit.length - 1];
		Log.i(TAG, "downloadUpdate apkName" + apkName);

		File file = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		if (!file.exists()) {
			file.mkdir();
		}

		String dirStr = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_DOWNLOADS;

		String apkDir = dirStr + File.separator + apkName;

		File apkFile = new File(apkDir);
		// Removes an older file of the same name, so the new download does not run into a stale
		// copy.
		if (apkFile.exists()) {
			apkFile.delete();
		}

		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				apkName);

		// 设置描述
		request.setDescription("新版本下载");
		// 设置下载通知的可见性
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

		// 设置文件下载的网络类型
		if (this.mbIsOnlyWifi) {
			// Only the Wi-Fi-only setting restricts the request; otherwise it keeps the manager's
			// default network types.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}

		// 设置文件类型
		request.setMimeType("application/vnd.android.package-archive");

		request.setVisibleInDownloadsUi(true);

		// 将下载请求放入数据库并且生成下载ID
		this.mDownloadId = this.mDownloadManager.enqueue(request);
		// The id is saved with progress reset to 0, so a later session can find and resume this
		// download after init.
		Editor editor = sharedPreferences.edit();

		editor.putLong(SP_DOWNLOAD_ID, this.mDownloadId);
		editor.putInt(SP_DOWNLOAD_PROGRESS, 0);
		editor.commit();
		this.didDownloadStart();
		this.mbIsDownloading = true;
	}

	public void setSilentDownload(boolean silent) {
		this.mbIsSilentDownload = silent;
	}

	public boolean isSilentDownload() {
		return this.mbIsSilentDownload;
	}

	/**
	 * Rebuilds the same path as downloadUpdate from the stored URL and MD5, and returns if the MD5
	 * is null. It opens an ACTION_VIEW intent with the APK MIME type; the new-task flag lets the
	 * activity start from this context. It clears mbIsLoadedFile afterwards, so a later
	 * downloadUpdate is not blocked.
	 */
	public void installUpdate() {
		Log.i(TAG, "installUpdate mNewAppUrl" + this.mNewAppUrl);
		Log.i(TAG, "installUpdate mNewAppMd5" + this.mNewAppMd5);

		if (this.mNewAppMd5 == null) {
			return;
		}

		String dirStr = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_DOWNLOADS;

		String[] apkNameSplit = mNewAppUrl.split(File.separator);

		String apkName = this.mNewAppMd5
				+ apkNameSplit[apkNameSplit.length - 1];
		Log.i(TAG, "downloadUpdate apkName" + apkName);

		String apkDir = dirStr + File.separator + apkName;

		PackageInfo packageInfo = this.context.getPackageManager()
				.getPackageArchiveInfo(apkDir,
						PackageManager.GET_ACTIVITIES);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkDir),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
		mbIsLoadedFile = false;

	}

	/**
	 * The start, pause, progress and fail events all use opCode 200, so subscribers tell them
	 * apart by the event id string.
	 */
	public void didDownloadStart() {

		EventItem eventItem = new EventItem();
		String eventID = "update.downloadStart";
		int opCode = 200;
		String eventData = "";
		eventItem.setInfo(eventID, opCode, eventData);
		EventBus.getDefault().post(eventItem);
	}

	public void didDownloadPause() {

		EventItem eventItem = new EventItem();
		String eventID = "update.downloadPause";
		int opCode = 200;
		String eventData = "";
		eventItem.setInfo(eventID, opCode, eventData);
		EventBus.getDefault().post(eventItem);
	}

	public void didDownloadUpdateProgress(int progress) {

		EventItem eventItem = new EventItem();
		String eventID = "update.downloadUpdateProgress";
		int opCode = 200;
		// Sends the progress as a decimal string, for example 42 becomes "42".
		String eventData = "" + progress;
		eventItem.setInfo(eventID, opCode, eventData);
		EventBus.getDefault().post(eventItem);
	}

	/**
	 * Only a result of 0 maps to opCode 1; ERROR_UNKNOWN and every other value leave it at 0.
	 * mbIsLoadedFile is set whatever the result.
	 */
	public void didDownloadFinished(int result, String filePath) {

		Log.i(TAG, "download file:" + result);

		EventItem eventItem = new EventItem();
		String eventID = "update.downloadFinished";
		int opCode = 0;
		switch (result) {
		case 0:
			opCode = 1;
			break;
		case DownloadManager.ERROR_UNKNOWN:
			opCode = 0;
			break;
		default:
			break;
		}

		this.mbIsLoadedFile = true;

		String eventData = "";
		eventItem.setInfo(eventID, opCode, eventData);
		EventBus.getDefault().post(eventItem);
	}

	public void didDownloadFail(int errorCode) {

		EventItem eventItem = new EventItem();
		String eventID = "update.downloadFail";
		int opCode = 200;

		// Sends the error code as string data, so subscribers must parse it back into a number.
		this.mbIsLoadedFile = false;

		String eventData = "" + errorCode;
		eventItem.setInfo(eventID, opCode, eventData);
		EventBus.getDefault().post(eventItem);
	}

	/**
	 * Every change notification leads to a fresh query of the tracked row rather than reading the
	 * changed URI.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.i(TAG, "onChange");

			queryDownloadStatus();
		}
	}

	/**
	 * Reads the row for mDownloadId and maps its status to actions. Success and failure both reset
	 * the id to -1 and clear the preferences, so the next downloadUpdate enqueues a new request
	 * instead of reattaching. Pending and unknown statuses are only logged.
	 */
	private void queryDownloadStatus() {

		SharedPreferences sharedPreferences = this.context
				.getSharedPreferences(SP_DOWNLOAD_NAME, Context.MODE_PRIVATE);

		Editor editor = sharedPreferences.edit();

		Log.i(TAG, "queryDownloadStatus");

		if (this.mDownloadManager != null) {

			Log.i(TAG, "queryDownloadStatus1111  " + mDownloadId);
			DownloadManager.Query query = new DownloadManager.Query();

			query.setFilterById(this.mDownloadId);
			Cursor c = this.mDownloadManager.query(query);
			// moveToFirst is false when no row matches the id, and then no event is sent; the
			// cursor is closed in either case.
			if (c != null && c.moveToFirst()) {
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				int reasonIdx = c
						.getColumnIndex(DownloadManager.COLUMN_REASON);
				int reason = c.getInt(reasonIdx);

				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					Log.i(TAG, "STATUS_PAUSED");
					this.mbIsDownloading = false;
					this.didDownloadPause();
					int statusa = this.mDownloadManager
							.getCurStatus(this.mDownloadId);
					Log.i(TAG, "STATUS_PAUSED" + statusa);
					break;
				case DownloadManager.STATUS_RUNNING:
					int progress = calculateProgress(c);
					this.didDownloadUpdateProgress(progress);
					Log.i(TAG, "STATUS_RUNNING1:" + progress);
					// Progress is saved on every running notification, so getCurProgress still
					// reports the last value after a restart.
					editor.putInt(SP_DOWNLOAD_PROGRESS, progress);
					editor.commit();
					Log.i(TAG,
							"STATUS_RUNNING2:"
									+ sharedPreferences.getInt(
											SP_DOWNLOAD_PROGRESS, 0));
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.i(TAG, "下载完成 reason" + reason);
					this.mbIsLoadedFile = true;
					this.mbIsDownloading = false;
					this.mDownloadId = -1;
					// The reason column is passed on as the result, so the finished event's opCode
					// depends on what the manager stores there for a successful row.
					this.didDownloadFinished(reason, "");
					editor.clear();
					editor.commit();
					break;
				case DownloadManager.STATUS_FAILED:
					Log.i(TAG, "STATUS_FAILED reason" + reason);
					this.didDownloadFail(reason);
					this.mbIsDownloading = false;
					this.mbIsLoadedFile = false;
					this.mDownloadId = -1;
					editor.clear();
					editor.commit();
					break;
				case DownloadManager.STATUS_PENDING:
					int statusb = this.mDownloadManager
							.getCurStatus(this.mDownloadId);
					Log.i(TAG, " status the download is waiting to start"
							+ statusb);
					break;
				default:
					Log.i(TAG, "default status " + status);
					break;
				}
			}
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Example: a total of 2,000,000 bytes with 500,000 downloaded gives 500000*100/2000000 = 25.
	 * The product is computed as a long, so large files do not overflow; an unknown total of 0 or
	 * less gives 0.
	 */
	private int calculateProgress(Cursor cursor) {
		int fileSizeIdx = cursor
				.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
		int bytesDLIdx = cursor
				.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
		long fileSize = cursor.getLong(fileSizeIdx);
		long bytesDL = cursor.getLong(bytesDLIdx);
		int progress = 0;
		if (fileSize > 0) {
			progress = (int) (bytesDL * 100 / fileSize);
		}
		return progress;
	}

	/**
	 * True whenever preferences hold any stored id other than -1.
	 */
	private boolean existDownLoadId() {
		SharedPreferences sharedPreferences = this.context
				.getSharedPreferences(SP_DOWNLOAD_NAME, Context.MODE_PRIVATE);

		// 读取上一次下载的应用
		long newDownLoadId = sharedPreferences.getLong(SP_DOWNLOAD_ID, -1);

		Log.i(TAG, "existDownLoadFile" + newDownLoadId);
		if (newDownLoadId != -1) {
			return true;
		}
		return false;
	}

	/**
	 * The receiver field is set to null so onResume knows to register it again; the observer is
	 * kept so it can be registered again.
	 */
	public void onPause() {
		if (mObserver != null) {
			this.context.getContentResolver().unregisterContentObserver(
					mObserver);
		}

		if (mConnectionChangeReceiver != null) {
			this.context.unregisterReceiver(mConnectionChangeReceiver);
			mConnectionChangeReceiver = null;
		}
	}

	/**
	 * Registration again depends only on the receiver field being null. resumeDownload then
	 * restarts the tracked download if it is paused or pending.
	 */
	public void onResume() {
		if (mConnectionChangeReceiver == null && this.context != null) {
			this.context.getContentResolver().registerContentObserver(
					Downloads.CONTENT_URI, true, mObserver);
			mConnectionChangeReceiver = new ConnectionChangeReceiver();
			this.context.registerReceiver(mConnectionChangeReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		resumeDownload();

	}

	public void onDestroy() {

		Log.i(TAG, "onDestroy .." + this.mDownloadId);

		Log.i(TAG, "Downloads.CONTENT_URI " + Downloads.CONTENT_URI);

		if (mObserver != null) {
			this.context.getContentResolver().unregisterContentObserver(
					mObserver);
		}

		// The receiver field is not cleared here, unlike in onPause.
		if (mConnectionChangeReceiver != null) {
			this.context.unregisterReceiver(mConnectionChangeReceiver);
		}

	}

	public void pauseDownload() {
		// Does nothing when no download is tracked.
		if (this.mDownloadId != -1) {
			this.mDownloadManager.pauseDownload(this.mDownloadId);
		}
	}

	public void resumeDownload() {

		Log.i(TAG, "resumeDownload .." + this.mDownloadId);
		if (this.mDownloadId != -1) {
			int status = this.mDownloadManager.getCurStatus(this.mDownloadId);
			Log.i(TAG, "mDownloadManager resumeDownload" + this.mDownloadId
					+ " status " + status);
			// Only paused or pending downloads are resumed; any other status leaves the download
			// and mbIsDownloading as they are.
			if (status == DownloadManager.STATUS_PAUSED
					|| status == DownloadManager.STATUS_PENDING) {
				this.mDownloadManager.resumeDownload(this.mDownloadId);
				this.mbIsDownloading = true;
			}
		}

	}

	/**
	 * Returns the app's label as a String, or null when the package lookup fails.
	 */
	private String getApplicationName(Context context) {
		PackageManager packageManager = null;
		String applicationName = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		if (applicationInfo != null) {
			applicationName = (String) packageManager
					.getApplicationLabel(applicationInfo);
		}
		return applicationName;
	}

	/**
	 * Builds the same path as downloadUpdate and stores the URL and MD5. If the file parses as a
	 * package, its MD5 is compared: on a match the path is returned; on a mismatch the file is
	 * deleted and the preferences cleared. If the file does not parse and is missing, a stored id
	 * is cleared so the next download starts fresh. If a partial file exists, the preferences are
	 * kept so that download can resume.
	 */
	public String getDownloadedPath(String newAppUrl, String newAppMd5) {
		String dirStr = Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_DOWNLOADS;
		this.mNewAppUrl = newAppUrl;
		String[] apkNameSplit = newAppUrl.split(File.separator);
		String apkName = newAppMd5 + apkNameSplit[apkNameSplit.length - 1];

		String apkDir = dirStr + File.separator + apkName;
		this.mNewAppMd5 = newAppMd5;

		PackageInfo packageInfo = this.context.getPackageManager()
				.getPackageArchiveInfo(apkDir,
						PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			this.mbIsLoadedFile = true;
			this.mbIsDownloading = false;

			String result = getFileMD5(new File(apkDir));
			Log.i(TAG, "检查该版本MD5是否一致 apkDir:" + apkDir + " result: " + result
					+ " newAppMd5:" + newAppMd5);

			// The comparison is case-sensitive, and bytesToHexString produces lowercase, so the
			// expected MD5 must be lowercase hex.
			if (newAppMd5.equals(result)) {
				Log.i(TAG, "该版本已经下载 apkPath " + apkDir);
				return apkDir;
			} else {
				this.mbIsLoadedFile = false;
				File file = new File(apkDir);
				if (file.exists()) {
					file.delete();
					SharedPreferences sharedPreferences = this.context
							.getSharedPreferences(SP_DOWNLOAD_NAME,
									Context.MODE_PRIVATE);
					Editor editor = sharedPreferences.edit();
					editor.clear();
					editor.commit();
				}

			}

		} else {
			Log.i(TAG, "该apk文件未下载完成");
			this.mbIsLoadedFile = false;
			SharedPreferences sharedPreferences = this.context
					.getSharedPreferences(SP_DOWNLOAD_NAME,
							Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			Log.i(TAG, "该路径文件记录的下载进度" + this.getCurProgress());
			File file = new File(apkDir);
			if (!file.exists()) {
				Log.i(TAG, "该路径文件不存在");
				if (this.existDownLoadId()) {
					editor.clear();
					editor.commit();
				}

			}

		}
		return null;
	}

	/**
	 * Returns null for a path that is not a file or on any read error; otherwise it hashes the
	 * file in 1024-byte chunks.
	 */
	public String getFileMD5(File file) {
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bytesToHexString(digest.digest());
	}

	/**
	 * Each byte is masked to 0..255 and padded to two lowercase hex digits: 0x0A gives "0a", and
	 * -1 gives "ff". Null or empty input returns null.
	 */
	public String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	public int getCurProgress() {
		SharedPreferences sharedPreferences = this.context
				.getSharedPreferences(SP_DOWNLOAD_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();

		// Returns 0 when no progress has been saved.
		int progress = sharedPreferences.getInt(SP_DOWNLOAD_PROGRESS, 0);

		return progress;
	}

	/**
	 * 监听网络状态变化
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// In silent-download mode, network changes never pause the download.
			if (mbIsSilentDownload || mDownloadManager == null) {
				return;
			}

			int status = mDownloadManager.getCurStatus(mDownloadId);
			// Acts only while the tracked download is running or pending; other statuses are just
			// logged.
			if (mDownloadId != -1
					&& (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING)) {
				ConnectivityManager connectMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				int newNetworkState = Network_None;

				// If both networks are reported as disconnected, the state is recorded as none
				// without pausing. Any later reconnection then counts as a change and pauses the
				// download.
				if (wifiNetInfo != null && !wifiNetInfo.isConnected()
						&& mobNetInfo != null && !mobNetInfo.isConnected()) {
					mCurNetworkState = newNetworkState;
					return;
				}
				if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
					newNetworkState = Network_Wifi;
				} else if (mobNetInfo != null && mobNetInfo.isConnected()) {
					newNetworkState = Network_Mobile;
				}
				// Example: a download starts on Wi-Fi (state 1), then Wi-Fi drops and mobile
				// connects (state 2). The states differ, so the download is paused and a pause
				// event is posted.
				if (mCurNetworkState != newNetworkState) {
					Log.i(TAG, "network changed");
					if (mDownloadManager != null) {
						pauseDownload();
						didDownloadPause();
					}
					mCurNetworkState = newNetworkState;
				}
			} else {
				Log.i("tag", "ConnectionChangeReceiver " + status);
			}

		}
	}

}
