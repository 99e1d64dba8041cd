/*
 * For each intent it handles, downloads an XML version document over HTTP, parses it into a
 * VersionInfo, and acts on the result. A ServerMessage announcement is broadcast whenever it
 * carries text. Other update types show a notification and are broadcast only when the advertised
 * code is higher than the installed version code. Separately, an ASR timeout of at least 1000 that
 * differs from the stored value is saved to the default shared preferences and broadcast.
 * Broadcasts go through LocalBroadcastManager, so only receivers in this process get them.
 */
package com.BraraLin;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VersionCheckerService extends IntentService {

	public VersionCheckerService() {
		// IntentService requires a worker thread name. Intents are handled one at a time on that
		// thread, off the main thread.
		super("VersionCheckerService");
	}

	/**
	 * Returns null unless a version element was reached; a non-200 response therefore also gives
	 * null. After a network or XML error, it returns whatever was parsed before the error.
	 */
	private VersionInfo fetchVersionInfo(String url) {
		// Create a new HttpClient and GET request
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpClient httpclient = new DefaultHttpClient(params);
		HttpGet httpget = new HttpGet(url);
		VersionInfo result = null;

		try {
			HttpResponse response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new InputStreamReader(new BufferedInputStream(entity.getContent())));
				// Walks the events in order. START_TAG clears the captured text, and a version tag
				// starts a fresh VersionInfo. TEXT keeps the latest text. END_TAG stores that text
				// in the field named by the closing tag.
				int event = parser.getEventType();
				String content = null;
				while (event != XmlPullParser.END_DOCUMENT) {
					// getName is null for TEXT events, but tag is compared only in the START_TAG
					// and END_TAG branches.
					String tag = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						// Because content is cleared here, an empty element ends with null
						// content, which parseInt rejects, so the field keeps its default.
						content = null;
						if (tag.equalsIgnoreCase("version")) {
							// Each version element replaces the previous result, so the last one
							// in the document wins.
							result = new VersionInfo(this);
						}
						break;
					case XmlPullParser.TEXT:
						content = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						// Closing tags that come before any version element are ignored.
						if (result == null) {
							break;
						}

						if (tag.equalsIgnoreCase("code")) {
							try {
								// Non-numeric text leaves code at 0, which then fails the
								// greater-than-zero check in onHandleIntent.
								result.code = Integer.parseInt(content);
							} catch (Exception ex) {
							}
						} else if (tag.equalsIgnoreCase("mode")) {
							int mode = -1;
							try {
								mode = Integer.parseInt(content);
							} catch (Exception ex) {
							}
							result.type = UpdateType.fromOrdinal(mode);
						} else if (tag.equalsIgnoreCase("info")) {
							// The text is stored as it stands, or as null for an empty element.
							result.info = content;
						} else if (tag.equalsIgnoreCase("asr_timeout")) {
							// Reset first so that an unparseable value stays at -1, below the 1000
							// minimum applied later.
							result.asrTimeout = -1;
							try {
								result.asrTimeout = Integer.parseInt(content);
							} catch (Exception ex) {
							}
						}
						break;
					default:
						break;
					}

					event = parser.next();
				}
			}
		} catch (ClientProtocolException e) {
			// Log exception
			e.printStackTrace();
		} catch (IOException e) {
			// Log exception
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, releasing the client's connections even after an error.
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	private void broadcastTimeout(int value) {
		// The action name is also used as the extra key that carries the timeout value.
		Intent intent = new Intent("WE_GOT_NEW_TIMEOUT");
		intent.putExtra("WE_GOT_NEW_TIMEOUT", value);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void broadcastNewVersion(VersionInfo info) {
		Intent intent = new Intent("weGotNewVersion");
		// add data
		ParcelServerInfo serverInfo = new ParcelServerInfo(info.type, info.info, info.code);
		intent.putExtra("SERVERINFO", serverInfo);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@SuppressWarnings("deprecation")
	private void showUpdateNotification(VersionInfo info) {
		NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		String packageName = getPackageName();

		// Tapping the notification opens a store details page for this package name. Auto-cancel
		// removes the notification on that tap.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));

		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

		Notification n = new NotificationCompat.Builder(getApplicationContext())
				.setContentText("Proqramı yeniləyin")
				.setContentTitle("Yeni versiya")
				.setSmallIcon(R.drawable.logo)
				.setAutoCancel(true)
				.setTicker("Proqramı yeniləyin")
				.setLargeIcon(bm)
				.setDefaults(Notification.DEFAULT_LIGHTS)
				.setContentIntent(contentIntent).build();

		// The notification id is a fixed resource constant, so a later update notification
		// replaces an earlier one instead of stacking.
		nm.notify(R.drawable.ic_launcher, n);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Nothing is done when the fetch or parse produced no version element.
		VersionInfo info = fetchVersionInfo("https://updates.example/version/translator.xml");
		if (info == null) {
			return;
		}

		if (info.type != UpdateType.None) {
			// Stays 0 if the package lookup fails, which blocks update notifications.
			int currentVersionCode = 0;
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				currentVersionCode = pi.versionCode;

			} catch (PackageManager.NameNotFoundException e) {
			}

			// Server messages ignore version codes and are broadcast whenever they have text.
			if (info.type == UpdateType.ServerMessage) {
				if (info.info != null) {
					broadcastNewVersion(info);
				}
			} else if (currentVersionCode > 0 && info.code > 0 && info.code > currentVersionCode) {
				showUpdateNotification(info);
				broadcastNewVersion(info);
			}
		}

		// Timeouts below 1000 are ignored, including the -1 default.
		if (info.asrTimeout >= 1000) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			if (pref != null) {
				// The default is -1 when nothing is stored, so the first valid timeout is always
				// saved and broadcast.
				int cachedTimeout = pref.getInt("asr_timeout", -1);
				if (info.asrTimeout != cachedTimeout) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("asr_timeout", info.asrTimeout);
					// commit writes synchronously, so the value is stored before receivers are
					// notified.
					editor.commit();
					broadcastTimeout(info.asrTimeout);
				}
			}
		}
	}
}
