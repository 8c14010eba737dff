/*
 * Lets the app send push orders (login, logout, item making, skill training) to PushService over a
 * bound Messenger, keeping all state in static fields. A Push instance must be constructed first,
 * since it sets the Context and PackageName that starting, stopping and binding rely on. Each
 * order is built as a string array. If the service is bound, the order is sent at once; otherwise
 * it is queued, bindService is called, and onServiceConnected replays the queue. Replies come back
 * to RecvHandler, which shows each result as a toast.
 */
package com.zennotec.pushservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.zennotec.BlueEngine.xDate;
import com.zennotec.BlueEngine.xLog;

import java.util.ArrayList;

public class Push
{		
	public static String PackageName = "";
	public static boolean ConnectedService = false;
	static Context Activity = null;
	static Messenger SendMessenger = null;
	/**
	 * RecvHandler is built during class initialization with the no-argument Handler constructor,
	 * which binds to the current thread's Looper. Push must therefore first be used on a thread
	 * that has one, such as the main thread.
	 */
	static final Messenger RecvMessenger = new Messenger(new RecvHandler());
	static String[] RequestOrder = null;	//PackageName + Time + Order + Account + Key + Value	
	static ArrayList<String[]> RequestOrders = new ArrayList<String[]>();	// the orders waiting for the connection
	
	public Push(Context con)
	{
		Activity = con;
		PackageName = Activity.getPackageName();
	}
	
	public static void StartService(String AccountID, String GameServerURL)
	{
		xLog.Log("Push.StartService");
		// A started service is not stopped by unbinding; StopService ends it with stopService.
		Activity.startService(new Intent(Activity, PushService.class));
		Login(AccountID, GameServerURL);
	}
	
	public static void StopService(String AccountID)
	{
		xLog.Log("Push.StopService");
		Logout(AccountID);
		if(ConnectedService)
		{
			Activity.unbindService(Connection);
			ConnectedService = false;
		}
		Activity.stopService(new Intent(Activity, PushService.class));
	}
	
	public static void Login(String AccountID, String GameServerURL)
	{
		// For a login the array holds package, current time, order code, account and server URL,
		// so indexes 3 and 4 are what onServiceConnected reads back.
		RequestOrder = new String[]{PackageName, xDate.NowToString(), Integer.toString(PushService.ORDER_LOGIN), AccountID, GameServerURL};
		
		if(ConnectedService)
		{
			SendService(PushService.ORDER_LOGIN, "Values", RequestOrder);
			// The field is cleared after sending, so only an order that has not been sent remains
			// in RequestOrder.
			RequestOrder = null;
		}else
		{
			ConnectService();
		}
	}
	
	public static void Logout(String AccountID)
	{		
		RequestOrder = new String[]{PackageName, xDate.NowToString(), Integer.toString(PushService.ORDER_LOGOUT), AccountID, ""};
	
		if(ConnectedService)
		{
			SendService(PushService.ORDER_LOGOUT, "Values", RequestOrder);
			RequestOrder = null;
		}else
		{
			ConnectService();
		}
	}
	
	public static void MakeItem(String CharName, String ItemName, String ItemGrade, String EndTime)
	{		
		xLog.Log("Push.MakeItem " + CharName + " " + ItemName + " " + EndTime);
		RequestOrder = new String[]{PackageName, EndTime, Integer.toString(PushService.ORDER_MAKE), CharName, ItemName, ItemGrade};
		
		if(ConnectedService)
		{
			SendService(PushService.ORDER_MAKE, "Values", RequestOrder);
			RequestOrder = null;
		}else
		{
			ConnectService();
		}
	}
	
	public static void SkillTraining(String CharName, String SkillName, String EndTime)
	{		
		xLog.Log("Push.MakeItem " + CharName + " " + SkillName + " " + EndTime);
		RequestOrder = new String[]{PackageName, EndTime, Integer.toString(PushService.ORDER_SKILL), CharName, SkillName, "null"};
		
		if(ConnectedService)
		{
			SendService(PushService.ORDER_SKILL, "Values", RequestOrder);
			RequestOrder = null;
		}else
		{
			ConnectService();
		}
	}

	public static void ResetService()
	{
		xLog.Log("Push.ResetService");
		PushService.ResetNotice();
	}
		
	static void ConnectService()
	{	
		// Each call adds to the queue, and bindService is called every time the service is not yet
		// connected.
		RequestOrders.add(RequestOrder);
		if(ConnectedService == false)
		{
			Activity.bindService(new Intent(Activity, PushService.class), Connection, Context.BIND_AUTO_CREATE);
		}
	}
	
	static ServiceConnection Connection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
        	SendMessenger = new Messenger(service);
        	ConnectedService = true;
            // The queue is copied and cleared before replay. The replayed calls now see
            // ConnectedService as true and send directly instead of queueing again.
            ArrayList<String[]> Orders = new ArrayList<String[]>(RequestOrders);
            RequestOrders.clear();
            for(String[] RequestOrder : Orders)
            {
            	int Order = Integer.parseInt(RequestOrder[2]);
            	switch(Order)
            	{
            		// A replayed login gets a fresh timestamp from xDate.NowToString, while skill
            		// and make orders keep their original end time at index 1.
            		case PushService.ORDER_LOGIN:  Login(RequestOrder[3], RequestOrder[4]); break;
            		case PushService.ORDER_LOGOUT:  Logout(RequestOrder[3]); break;
            		case PushService.ORDER_SKILL:  SkillTraining(RequestOrder[3], RequestOrder[4], RequestOrder[1]); break;
            		case PushService.ORDER_MAKE:  MakeItem(RequestOrder[3], RequestOrder[4], RequestOrder[5], RequestOrder[1]); break;
            	}
            }
        }

        public void onServiceDisconnected(ComponentName className)
		{
            // Pending orders are discarded on disconnect and are not resent.
            ConnectedService = false;
            SendMessenger = null;
            RequestOrder = null;
            RequestOrders.clear();
        }
    };   
       
    static class RecvHandler extends Handler
	{
        @Override
        public void handleMessage(Message msg)
        {
        	String Result;
            // The service answers with what set to the order code and the outcome stored under the
            // Result key.
            switch(msg.what)
            {            
	            case PushService.ORDER_LOGIN: 
	            	Result = msg.getData().getString("Result");	           
	                xLog.ShowMessage("ORDER_LOGIN Result = " + Result);
	                break;
	            case PushService.ORDER_LOGOUT:
	            	Result = msg.getData().getString("Result");	
	                xLog.ShowMessage("ORDER_LOGOUT Result = " + Result);
	                break;
	            case PushService.ORDER_SKILL:
	            	Result = msg.getData().getString("Result");	
	                xLog.ShowMessage("ORDER_SKILL Result = " + Result);
	                break;
	            case PushService.ORDER_MAKE: 
	            	Result = msg.getData().getString("Result");	
    	            xLog.ShowMessage("ORDER_MAKE Result = " + Result);
	                break;
                default: super.handleMessage(msg);
            }
        }
    }


    public static void SendService(int Order, String Key, String Value)
    {    	
		try 
		{
			// Without a connection the message is dropped silently, and any send exception is
			// swallowed, so callers get no sign of failure.
			if(ConnectedService)
	        {
	        	Message msg = Message.obtain(null, Order);
	        	// replyTo lets the service send its answer to RecvHandler.
	        	msg.replyTo = RecvMessenger;
	        	
	        	Bundle b = new Bundle();
	        	b.putString(Key, Value);
	        	msg.setData(b);
	        	SendMessenger.send(msg);
	        }
		} catch (Exception e) {}
    }
     
    
    public static void SendService(int Order, String Key, String[] Value)
    {    	
		try 
		{
			if(ConnectedService)
	        {
	        	Message msg = Message.obtain(null, Order);
	        	msg.replyTo = RecvMessenger;
	        	
	        	Bundle b = new Bundle();
	        	b.putStringArray(Key, Value);
	        	msg.setData(b);
	        	SendMessenger.send(msg);
	        }
		} catch (Exception e) {}
    }   
}
