/*
 * Shows the notices stored in notice.txt as a list and keeps it current by polling. OnReflash runs
 * from onCreate and then every UpdateFreq seconds through the Handler, and it rebuilds the adapter
 * only when the file's reported size has changed. Tapping a notice opens its linked package, or
 * that package's store page when it has no launch intent.
 */
package com.zennotec.pushservice;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennotec.BlueEngine.xContext;
import com.zennotec.BlueEngine.xFile;
import com.zennotec.BlueEngine.xLog;
import com.daltator.google.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeActivity extends ListActivity
{
	int UpdateFreq = 5;	//second
	
	long NoticeFileSize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The shared context and the log tag are set first, so later xLog and helper calls use
		// this activity.
		xContext.ActiveContext = this;
		xLog.Tag = getPackageName();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
		OnReflash();
	}


	NoticeAdapter Adapter;
	
	Handler Timer = new Handler();
	Runnable OnTimer = new Runnable()
	{
		public void run()
		{
			OnReflash();
		}
	};
	
	void OnReflash()
	{
		long FileSize = xFile.GetStreamFileSize("notice.txt");
		// Size is the only change check. NoticeFileSize starts at 0, so the first call builds the
		// list for any nonzero size, and a rewrite that keeps the same size is not picked up.
		if(NoticeFileSize != FileSize)
		{			
			NoticeFileSize = FileSize;
			
			ArrayList<HashMap<String, Object>> NoticeList = new ArrayList<HashMap<String, Object>>();	
			ListView ListView = getListView();		
			// Notices are separated by two <newline> markers and fields by one. A row is kept only
			// when it has exactly NoticeItemSize fields, which are read as title, body, package
			// name and time.
			String[] Messages = xFile.ReadStreamFile("notice.txt").split("<newline><newline>");
			
			for(String Message : Messages)
			{
				String[] Row = Message.split("<newline>");
				if(Row.length == PushService.NoticeItemSize)
				{
					String TitleName = Row[0];
					String PackageName = Row[2];					
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(NoticeAdapter.KEY_TITLE, TitleName);
					map.put(NoticeAdapter.KEY_BODY, Row[1]);
					map.put(NoticeAdapter.KEY_TIME, Row[3]);
					map.put(NoticeAdapter.KEY_LINK, PackageName);
					map.put(NoticeAdapter.KEY_ICON, null);
					map.put(NoticeAdapter.KEY_TITLE_COLOR, GetTitleColor(TitleName));						
					NoticeList.add(map);	
				}		
			}	
			
			Adapter = new NoticeAdapter(this, NoticeList);
			ListView.setAdapter(Adapter);
			
			// The handler reads the adapter from parent, so it uses whichever list is current when
			// the item is tapped.
			ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			    {
					NoticeAdapter Adapter = (NoticeAdapter)parent.getAdapter();					
					@SuppressWarnings("unchecked")
					HashMap<String, Object> Item = (HashMap<String, Object>)Adapter.getItem(position);
					String PackageName = (String)Item.get(NoticeAdapter.KEY_LINK);
					
					Intent intent = NoticeActivity.this.getApplicationContext().getPackageManager().getLaunchIntentForPackage(PackageName);
					if(intent != null)
					{
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    startActivity(intent);
					}else
					{
						Intent MarketIntent = new Intent(Intent.ACTION_VIEW);
						MarketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MarketIntent.setData(Uri.parse("market://details?id=" + PackageName));					
						startActivity(MarketIntent);
					}
			    }
			 }); 
		}
	    
	    // Each call schedules the next one, which keeps polling going until onDestroy removes the
	    // callback.
	    Timer.postDelayed(OnTimer, UpdateFreq * 1000);
	}
	
	
	@Override
	protected void onDestroy()
	{
		Timer.removeCallbacks(OnTimer);
		super.onDestroy();
	}
	
	
	String GetTitleColor(String Title)
	{
		String TitleColor = "#85735D";
		
		// Keywords are checked in this order and the first match wins; a title without any of them
		// keeps the default colour.
		if(Title.contains("경매"))
		{
			TitleColor = "#FF8844";
		}else if(Title.contains("제작"))
		{
			TitleColor = "#7947FB";	
		}else if(Title.contains("훈련"))
		{
			TitleColor = "#5C8AFF";			
		}
		
		return TitleColor;
	}
}
