/*
 * Runs a sticky Android background service that delivers game notices as system notifications and
 * keeps a rolling text log of them on disk. Each start cancels and re-arms a repeating wake-up
 * alarm aimed at a broadcast receiver, reloads the saved server URL, account and last-notice GMT
 * from the config file and the reserved notices from the reserve file, then runs one processing
 * pass. A pass fires reserved skill or crafting notices whose time has come, polls the game server
 * for new notices and auction results, and appends the messages it built to the notice file. Bound
 * clients send login, logout and reservation messages through a Messenger, and the shared state
 * sits in static fields, with the reserve list guarded by one ReentrantLock.
 */
package com.zennotec.pushservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;

import com.zennotec.BlueEngine.xContext;
import com.zennotec.BlueEngine.xDate;
import com.zennotec.BlueEngine.xFile;
import com.zennotec.BlueEngine.xHttpClient;
import com.zennotec.BlueEngine.xLog;
import com.zennotec.BlueEngine.xSound;
import com.daltator.google.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushService extends Service {
	
	/**
	 * Fields in a reserved notice: link, due time, order code, two format arguments and an item
	 * grade; records of any other length are skipped or dropped.
	 */
	public static final int ReserveItemSize = 6;

	/**
	 * Fields per saved notice record: title, body, link and time, in the order OnProcess joins
	 * them.
	 */
	public static final int NoticeItemSize = 4;

	/**
	 * Message codes handled by RecvHandler; ORDER_SKILL and ORDER_MAKE also appear as text in
	 * field 2 of a reserved notice.
	 */
	public static final int ORDER_LOGIN = 100;
	public static final int ORDER_LOGOUT = 200;
	public static final int ORDER_SKILL = 300;
	public static final int ORDER_MAKE = 400;

	/**
	 * Alarm period in seconds; RegisterAlarm multiplies it by 1000, so the receiver fires every
	 * 60000 ms.
	 */
	public static final int AlramTimer = 60;
	/**
	 * Age limit in seconds for notice file entries: 86400 = 24 * 60 * 60, one day.
	 */
	public static final int NoticeLifeTime = 86400;
	/**
	 * Field separator in every saved file; two in a row end a record.
	 */
	public static final String NewLine = "<newline>";
	public static final String NoticeFormat = "txt";
	public static final String ConfigFileName = "config.txt";
	public static final String NoticeFileName = "notice.txt";
	public static final String ReserveFileName = "reserve.txt";
	/**
	 * Base URL that the poll appends "server/GameServer.php" to; set by a login message or the
	 * config file.
	 */
	public static String GameServerURL = "";
	static Handler Timer = new Handler();
	/**
	 * GMT of the last notice received, sent as parameter "e"; it starts one day before now.
	 */
	static String NoticeLastGmt = xDate.DateToString(xDate.AddDate('D', -1, xDate.GmtNow()));
	/**
	 * Account sent as parameter "f"; "0" until a login message or the config file sets it.
	 */
	static String NoticeAccountID = "0";
	static Date NoticeSaveTime = new Date();
	static Date NoticeUpdateTime = new Date();
	static Messenger RecvMessenger = new Messenger(new RecvHandler());
	/**
	 * Reply messengers of logged-in clients, keyed by slot 3 of the login values.
	 */
	static HashMap<String, Messenger> Clients = new HashMap<String, Messenger>();
	/**
	 * Reserved notices waiting for their due time, mirrored in the reserve file; access it while
	 * holding ListLock.
	 */
	static ArrayList<String[]> ReserveNotices = new ArrayList<String[]>();
	/**
	 * Reentrant, so OnReserve can hold it while ReadReserveFile and WriteReserveFile take it
	 * again.
	 */
	static final ReentrantLock ListLock = new ReentrantLock();
	/**
	 * When set, the next pass appends a fixed set of sample entries to the notice file and then
	 * clears the flag.
	 */
	static boolean TestNotice = false;

	@Override
	public void onCreate() {
		if (xLog.Tag == "BlueEngine")
			xLog.Tag = "com.daltator.google";
		// The helper library's file and resource calls work through this context, so it is set
		// before any of them run.
		xContext.ActiveContext = this;
		super.onCreate();
	}

	/**
	 * Order matters: the alarm is cancelled before it is re-armed so registrations do not pile up,
	 * and the files are read before OnProcess so the pass sees the saved account, last GMT and
	 * reserves. START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UnregisterAlarm();
		ReadConfigFile();
		ReadReserveFile();
		OnProcess();
		RegisterAlarm();
		return START_STICKY;
	}

	/**
	 * Schedules a repeating broadcast to ServiceReceiver on the elapsed-realtime clock, waking the
	 * device; for example, first at now + 60000 ms, then every 60000 ms.
	 */
	private void RegisterAlarm() {
		xLog.Log("RegisterAlarm");
		Intent intent = new Intent(this, ServiceReceiver.class);
		intent.setAction("ACTION.Restart.PersistentService");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager Alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		Alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime + AlramTimer * 1000, AlramTimer * 1000, sender);
	}

	/**
	 * Cancel only finds the alarm because this PendingIntent matches RegisterAlarm's in component,
	 * action and request code 0.
	 */
	private void UnregisterAlarm() {
		xLog.Log("UnregisterAlarm");
		Intent intent = new Intent(this, ServiceReceiver.class);		
		intent.setAction("ACTION.Restart.PersistentService");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager Alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		Alarm.cancel(sender);
	}

	/**
	 * Deletes all three files, resets account and last GMT to their start values and empties the
	 * reserve list; GameServerURL keeps its value.
	 */
	public static void ResetNotice() {
		xFile.DeleteStreamFile(ConfigFileName);
		xFile.DeleteStreamFile(NoticeFileName);
		xFile.DeleteStreamFile(ReserveFileName);
		NoticeAccountID = "0";
		NoticeLastGmt = xDate.DateToString(xDate.AddDate('D', -1, xDate.GmtNow()));
		ListLock.lock();
		try {
			ReserveNotices.clear();
		} finally {
			ListLock.unlock();
		}
	}

	/**
	 * Wraps OnProcess so a pass can be posted to a Handler such as Timer.
	 */
	Runnable OnTimer = new Runnable()  {
		@Override
		public void run() {
			OnProcess();
		}
	};
	
	/**
	 * One pass: fire due reservations, poll the server, then write the collected messages. Each
	 * message is title, body, link and time joined by NewLine and ended by a blank separator.
	 */
	private void OnProcess() {
		String NewMessage = "";
		String NoticeTime = "";
		String NoticeLink;
		String NoticeTitle;
		String NoticeBody;
		
		if (ReserveNotices.size() > 0) {
			// Due entries are collected here and removed after the loop, because removing from the
			// list inside the for-each would throw ConcurrentModificationException.
			ArrayList<String[]> RemoveList = new ArrayList<String[]>();
			ListLock.lock();
			try {
				for(String[] Notice : ReserveNotices) {
					if (Notice.length == ReserveItemSize) {
						xLog.Log("Notice = " + Notice[0] + " | " + Notice[1] + " | " + Notice[2] + " | " + Notice[3] + " | " + Notice[4] + " | ");
						Date Now = xDate.Now();
						Date NoticeDate = xDate.StringToDate(Notice[1]);		
						// A notice is due once local now reaches its stored time; stored 12:00
						// fires at the first pass at or after 12:00.
						if (Now.getTime() >= NoticeDate.getTime()) {
							// Codes are compared as text, so field 2 must be exactly "300" or
							// "400"; entries with any other code stay in the list.
							if (Notice[2].equals(Integer.toString(ORDER_SKILL))) {
								NoticeTitle = getResources().getString(R.string.text_26);
								NoticeBody = String.format(getResources().getString(R.string.text_29), Notice[3], Notice[4]);
								NoticeTime = Notice[1];
								NoticeLink = Notice[0];
								NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
								ShowNotification(NoticeTitle, NoticeBody, false);
								RemoveList.add(Notice);
							} else if (Notice[2].equals(Integer.toString(ORDER_MAKE))) {
								int ItemGrade = 0;
								// Inside this branch the length is 6, so field 5 is read; a
								// non-numeric grade throws and ends the scan in the catch below.
								if (Notice.length > 5)
									ItemGrade = Integer.parseInt(Notice[5]);
								NoticeTitle = getResources().getString(R.string.text_25);
								NoticeBody = String.format(getResources().getString(R.string.text_28), Notice[3], Notice[4], GetItemColor(ItemGrade));
								NoticeTime = Notice[1];
								NoticeLink = Notice[0];
								NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
								ShowNotification(NoticeTitle, NoticeBody, false);
								RemoveList.add(Notice);
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception ends the whole scan, but entries already in RemoveList are still
				// removed and the file rewritten.
				xLog.Log("error : OnProcess : " + e.getMessage());
			} finally {
				ListLock.unlock();
			}
			if (RemoveList.size() > 0) {
				for(String[] o : RemoveList)
					ReserveNotices.remove(o);
				// Persisting the shorter list keeps fired notices from firing again after a
				// restart.
				WriteReserveFile();
			}
		}
		NoticeUpdateTime = xDate.Now();
		List<NameValuePair> Params = new ArrayList<NameValuePair>();
		// POST fields: "a" fixed to "QA", "e" the last GMT, "f" the account.
		Params.add(new BasicNameValuePair("a", "QA"));
		Params.add(new BasicNameValuePair("e", NoticeLastGmt));
		Params.add(new BasicNameValuePair("f", NoticeAccountID));
		xLog.Log("NoticeAccountID=" + NoticeAccountID + " | NoticeLastGmt = " + NoticeLastGmt);
		String url = GameServerURL + "server/GameServer.php";
		String ResMessages = xHttpClient.Request(url, "POST", Params);
		xLog.Log("Notice " + ResMessages);
		// Reply layout: status;link;count, then count triples gmt;title;body, then an auction
		// count and triples name;item;grade. For example "1;L;1;G;T;B;0" yields one notice and no
		// auctions.
		String[] Data = ResMessages.split(";");
		// A reply with fewer than four fields is only logged.
		if (Data.length >= 4) {
			int idx = 0;
			// Only status "1" is processed; the link read here is shared by every notice and
			// auction in this reply.
			if (Data[idx++].equals("1")) {
				NoticeLink = Data[idx++];
				int NoticeCount = Integer.parseInt(Data[idx++]);
				if (NoticeCount > 0) {
// ▶ Notice의 경우 GMT시간을 서버로 보내고 받아 와야 하므로, 현지시간으로 변환해 주어야 한다.
					for(int n = 0; n < NoticeCount; n++) {
						// NoticeLastGmt advances with each notice, so after the loop it holds the
						// last one and the next poll sends it.
						NoticeLastGmt = Data[idx++];
						NoticeTitle = Data[idx++];
						NoticeBody = Data[idx++];
						// The server works in GMT, so the time stored with the message is
						// converted to local time.
						NoticeTime = xDate.DateToString(xDate.GmtToLocal(xDate.StringToDate(NoticeLastGmt)));
						xLog.Log("Last NoticeTime = " + NoticeTime);
						// An empty body still advances the GMT but shows nothing.
						if (NoticeBody.length() > 0) {
							NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine + NewLine;
							ShowNotification(NoticeTitle, NoticeBody, false);
						}
					}
					// Saving the advanced GMT keeps a restart from requesting these notices again.
					WriteConfigFile();
				}
				// Auction entries reuse NoticeTime, which holds the time last set earlier in this
				// pass, or is empty if none was set.
				int AuctionCount = Integer.parseInt(Data[idx++]);
				if (AuctionCount > 0) {
					NoticeTitle = getResources().getString(R.string.text_24);
					for(int c = 0; c < AuctionCount; c++) {
						String CharName = Data[idx++];
						String ItemName = Data[idx++];
						int ItemGrade = Integer.parseInt(Data[idx++]);
						NoticeBody = String.format(getResources().getString(R.string.text_27), CharName, ItemName, GetItemColor(ItemGrade));
						NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
						ShowNotification(NoticeTitle, NoticeBody, false);
					}
				}
			}
		} else {
			xLog.Log("PushService.OnProcess." + ResMessages);
		}
		
		// Sample entries cover every grade colour and each order type; they go to the notice file
		// only, without a system notification.
		if (TestNotice) {
			TestNotice = false;
			
			NoticeTitle = "설치 이벤트";
			NoticeBody = "<a href='market://details?id=com.zennotec.bluemoonex.naver'>블루문</a>을 설치하면 선물을 드립니다.<br />많은 참여 부탁드립니다. -블루문 운영팀-";
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;

			NoticeTitle = getResources().getString(R.string.text_24);
			NoticeBody = String.format(getResources().getString(R.string.text_27), "홍길동", "일반 도끼", GetItemColor(1));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_24);
			NoticeBody = String.format(getResources().getString(R.string.text_27), "홍길동", "고급 도끼", GetItemColor(2));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_24);
			NoticeBody = String.format(getResources().getString(R.string.text_27), "홍길동", "희귀 도끼", GetItemColor(3));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_24);
			NoticeBody = String.format(getResources().getString(R.string.text_27), "홍길동", "영웅 도끼", GetItemColor(4));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_24);
			NoticeBody = String.format(getResources().getString(R.string.text_27), "홍길동", "전설 도끼", GetItemColor(5));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_25);
			NoticeBody = String.format(getResources().getString(R.string.text_28), "홍길동", "일반 지팡이", GetItemColor(1));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_25);
			NoticeBody = String.format(getResources().getString(R.string.text_28), "홍길동", "고급 지팡이", GetItemColor(2));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_25);
			NoticeBody = String.format(getResources().getString(R.string.text_28), "홍길동", "희귀 지팡이", GetItemColor(3));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_25);
			NoticeBody = String.format(getResources().getString(R.string.text_28), "홍길동", "영웅 지팡이", GetItemColor(4));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_25);
			NoticeBody = String.format(getResources().getString(R.string.text_28), "홍길동", "전설 지팡이", GetItemColor(5));
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
			NoticeTitle = getResources().getString(R.string.text_26);
			NoticeBody = String.format(getResources().getString(R.string.text_29), "홍길동", "피의 폭풍1");
			NoticeTime = xDate.NowToString();
			NoticeLink = "com.zennotec.bluemoonex.naver";
			NewMessage += NoticeTitle + NewLine + NoticeBody + NewLine + NoticeLink + NewLine + NoticeTime + NewLine+ NewLine;
		}
		// Appended after the old entries are pruned; NoticeSaveTime then marks when the pass
		// finished.
		WriteNoticeFile(NewMessage);
		NoticeSaveTime = xDate.Now();
	}

	/**
	 * Grades 2 to 5 map to the colours listed; any other value, including 0 and 1, gives white.
	 */
	public static String GetItemColor(int ItemGrade) {
		String ItemColor;
		switch(ItemGrade) {
			case 2:
				ItemColor = "#00FF00";	// 녹색	고급
				break;
			case 3:
				ItemColor = "#00C9FF";	// 청색	희귀
				break;
			case 4:
				ItemColor = "#FF00DC";	// 자색	영웅
				break;
			case 5:
				ItemColor = "#FFDC00";	// 금색	전설
				break;
			default:
				ItemColor = "#FFFFFF";	// 흰색	일반
				break;
		}
		return ItemColor;
	}

	/**
	 * Rewrites the notice file, keeping entries younger than NoticeLifeTime and appending
	 * NewMessage. It writes only when there is something new or something expired, so an idle pass
	 * leaves the file untouched; records without exactly four fields are dropped only when a write
	 * happens.
	 */
	private static void WriteNoticeFile(String NewMessage) {
		boolean DoSave = NewMessage.length() > 0;
		String Message = "";
		String FileString = xFile.ReadStreamFile(NoticeFileName);
		if (!NoticeFormat.equals("xml") && NoticeFormat.equals("txt") && FileString != "") {
			String[] Strings = FileString.split(NewLine + NewLine);
			for(String s : Strings) {
				String[] ss = s.split(NewLine);
				if (ss.length == NoticeItemSize) {
					Date NoticeDate = xDate.StringToDate(ss[3]);
					// For example, at 10:00 MinDate is 10:00 the previous day, and anything older
					// counts as expired.
					Date MinDate = xDate.AddDate('S', -NoticeLifeTime, xDate.Now());
					// An entry whose time does not parse also counts as expired.
					if (NoticeDate != null && MinDate != null && NoticeDate.getTime() >= MinDate.getTime()) {
						Message += s + NewLine + NewLine;
					} else {
						DoSave = true;
					}
				}
			}
		}
		Message += NewMessage;
		if (DoSave)
			xFile.WriteStreamFile(NoticeFileName, Message, Context.MODE_PRIVATE);
	}

	private static void WriteConfigFile() {
		// One record of URL, account and last GMT with a closing separator, the exact three-field
		// shape ReadConfigFile accepts.
		String SaveMessage = GameServerURL + NewLine + NoticeAccountID + NewLine + NoticeLastGmt + NewLine + NewLine;
		xFile.WriteStreamFile(ConfigFileName, SaveMessage, Context.MODE_PRIVATE);
	}
	
	/**
	 * Loads URL, account and GMT; any other shape is logged and overwritten with the in-memory
	 * values. An empty file leaves the defaults in place.
	 */
	private static void ReadConfigFile() {
		String LastGmt;
		String FileString = xFile.ReadStreamFile(ConfigFileName);
		if (!NoticeFormat.equals("xml") && NoticeFormat.equals("txt") && FileString != "") {
			String[] Lines = FileString.split(NewLine + NewLine);
			if (Lines.length == 1) {
				String[] Row = Lines[0].split(NewLine);
				if (Row.length == 3) {
					GameServerURL = Row[0];
					NoticeAccountID = Row[1];
					LastGmt = Row[2];
					Date gmt = xDate.StringToDate(LastGmt);
					// URL and account are already taken from the file here; only an unparsable GMT
					// is replaced by the in-memory one.
					if (gmt == null) {
						xLog.Log("error : ReadConfigFile : NoticeLastGmt=" + NoticeLastGmt);
						WriteConfigFile();
					} else
						NoticeLastGmt = LastGmt;
				} else {
					xLog.Log("error : ReadConfigFile : FileString1=" + FileString);
					WriteConfigFile();
				}
			} else {
				xLog.Log("error : ReadConfigFile : FileString2=" + FileString);
				WriteConfigFile();
			}
		}
	}

	/**
	 * Each six-field record is joined by NewLine with one extra NewLine after it, giving the
	 * double separator ReadReserveFile splits on.
	 */
	private static void WriteReserveFile() {
		ListLock.lock();
		try {
			String SaveMessage = "";
			for(String[] ss : ReserveNotices) {
				if (ss.length == ReserveItemSize) {
					for(String s : ss)
						SaveMessage += s + NewLine;
					SaveMessage += NewLine;
				}
			}
			xFile.WriteStreamFile(ReserveFileName, SaveMessage, Context.MODE_PRIVATE);
		} catch (Exception e) {
			xLog.Log("error : WriteReserveFile : " + e.getMessage());		
		} finally {
			ListLock.unlock();
		}
	}

	/**
	 * Replaces the list with the file's contents, dropping records without six fields or with an
	 * unparsable due time; on any exception the file is deleted and the list left empty.
	 */
	public static void ReadReserveFile() {
		ListLock.lock();
		try {
			ReserveNotices.clear();
			String FileString = xFile.ReadStreamFile(ReserveFileName);
			if (!NoticeFormat.equals("xml") && NoticeFormat.equals("txt") && FileString != "") {
				String[] Strings = FileString.split(NewLine + NewLine);
				for(String s : Strings) {
					String[] row = s.split(NewLine);
					if (row.length == ReserveItemSize) {
						Date rdate = xDate.StringToDate(row[1]);
						if (rdate != null)
							ReserveNotices.add(row);
					}
				}
			}
		} catch (Exception e) {
			xLog.Log("error : ReadReserveFile : " + e.getMessage());		
			xFile.DeleteStreamFile(ReserveFileName);
			ReserveNotices.clear();
		} finally {
			ListLock.unlock();
		}
	}

	/**
	 * Binding clients get the shared messenger, so their ORDER_ messages reach RecvHandler.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return RecvMessenger.getBinder();		
	}

	/**
	 * Runs client requests: login records the reply messenger and saves account and URL, logout
	 * drops the messenger, and skill or make requests update reservations.
	 */
	static class RecvHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				String[] Values;
				switch(msg.what) {
					case PushService.ORDER_LOGIN:
						// Values come under bundle key "Values": slot 3 is the account and slot 4
						// the server URL, written to the config file so polls keep them across
						// restarts.
						Values = msg.getData().getStringArray("Values");
						xLog.Log(Values[0] + " | " + Values[1] + " | "+ Values[2] + " | "+ Values[3] + " | "+ Values[4]);
						PushService.Clients.put(Values[3], msg.replyTo);
						xLog.Log("Clients.size=" + PushService.Clients.size());
						PushService.NoticeAccountID =  Values[3];
						PushService.GameServerURL =  Values[4];
						WriteConfigFile();
						break;
					case PushService.ORDER_LOGOUT:
						Values = msg.getData().getStringArray("Values");
						xLog.Log(Values[0] + " | " + Values[1] + " | "+ Values[2] + " | "+ Values[3] + " | "+ Values[4]);
						PushService.Clients.remove(Values[3]);
						break;
					case PushService.ORDER_SKILL:
					case PushService.ORDER_MAKE:
						Values = msg.getData().getStringArray("Values");
						xLog.Log(Values[0] + " | " + Values[1] + " | "+ Values[2] + " | "+ Values[3] + " | "+ Values[4] + " | "+ Values[5]);
						// Reservation values are logged through slot 5, so they need all six
						// fields.
						OnReserve(Values);
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			} catch (Exception e) {
				// Any exception, such as a missing values array, is logged and the message
				// dropped.
				xLog.Log("error : PushService.RecvHandler.handleMessage : " + e.getMessage());
			}
		}
		
		/**
		 * Reloads from the file, removes entries with the same link, order and both format
		 * arguments plus any malformed ones, then adds the new values unless their time is empty.
		 * So ["L","","300","A","B","0"] only cancels a matching reservation.
		 */
		public void OnReserve(String[] Values) {
			ListLock.lock();
			try {
				ReadReserveFile();
				ArrayList<String[]> RemoveList = new ArrayList<String[]>();
				for(String[] t : ReserveNotices) {
					if (t.length == ReserveItemSize) {
						if (Values[0].equals(t[0]) && Values[2].equals(t[2]) && Values[3].equals(t[3]) && Values[4].equals(t[4])) {
							RemoveList.add(t);
						}
					} else {
						RemoveList.add(t);
					}
				}
				for(String[] o : RemoveList)
					ReserveNotices.remove(o);
				if (Values[1].length() > 0)
					ReserveNotices.add(Values);
				WriteReserveFile();
			} finally {
				ListLock.unlock();
			}
		}
	}

	/**
	 * Every notification uses id R.string.app_name, so each one replaces the previous, and tapping
	 * it opens NoticeActivity.
	 */
	private void ShowNotification(String Title, String Body, boolean ShowToast) {
		Intent NoticeIntent = new Intent(PushService.this, NoticeActivity.class);
		NoticeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent for this activity.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, NoticeIntent, PendingIntent.FLAG_CANCEL_CURRENT);		

		// The non-greedy pattern removes each tag, so "<font color='#FFFFFF'>Axe</font>" becomes
		// "Axe".
		String NoTagBody = Body.replaceAll("<(.*?)\\>" , "");
// 공지를 화면 상단에 띄움
		Notification Noti = new Notification(R.drawable.app_icon, NoTagBody, System.currentTimeMillis());
		// 확인하면 자동삭제
		Noti.flags = Notification.FLAG_AUTO_CANCEL;
		Noti.setLatestEventInfo(PushService.this, Title, NoTagBody, pIntent);
		
		NotificationManager Noti_Manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Noti_Manager.notify(R.string.app_name, Noti);
		xSound.PlayNotification();
		
		if (ShowToast)
			xLog.ShowMessage(NoTagBody);
	}

	/**
	 * Re-arming the alarm on destroy lets the receiver start the service again.
	 */
	@Override
	public void onDestroy() {
		RegisterAlarm();
		super.onDestroy();
	}
}
