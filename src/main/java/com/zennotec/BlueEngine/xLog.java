/*
 * Writes tagged messages to the Android log with a short slice of the calling stack attached, and
 * shows toasts on the main thread. Only verbose logging is gated by IsOut; Error and Warning
 * always write.
 */
package com.zennotec.BlueEngine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class xLog
{
	public static String Tag = "BlueEngine";
	public static boolean IsOut = true;
	
	/**
	 * Index 3 skips StackTrace, the three-argument overload and this method, so the slice starts
	 * at the code that called xLog.Log and includes one frame above it.
	 */
	public static void Log(String Message){ Log(Message, 3, 2); }	
	public static void Log(String Message, int StepIndex, int StepCount)
	{
		if(IsOut)
		{
			Log.v(Tag, String.format("%s%s", Message, StackTrace(StepIndex, StepCount)));
		}
	}
	
	public static void Error(String Message){ Error(Message, 3, 2); }	
	public static void Error(String Message, int StepIndex, int StepCount)
	{
		Log.e(Tag, String.format("%s%s", Message, StackTrace(StepIndex, StepCount)));
	}
	
	public static void Warning(String Message){ Warning(Message, 3, 2); }	
	public static void Warning(String Message, int StepIndex, int StepCount)
	{
		Log.w(Tag, String.format("%s%s", Message, StackTrace(StepIndex, StepCount)));
	}
	
	public static void ShowMessage(String Message)
	{
		// Toasts need a looper thread, so show it on the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				// ActiveContext is read when the toast runs on the main thread, not when
				// ShowMessage is called.
				Toast.makeText(xContext.ActiveContext, Message, Toast.LENGTH_LONG).show();
			}
		});		
	}
	
	
	public static String StackTrace()
	{
		// Index 2 skips the two StackTrace frames, so the slice starts at this method's caller.
		return StackTrace(2, 2);
	}
	
	public static String StackTrace(int StepIndex, int StepCount)
	{
		StringBuffer Trace = new StringBuffer();
		
		StackTraceElement[] Elements = (new Exception()).getStackTrace();
		
		// Clamps the slice to the end of the trace. With 4 elements, index 3 and count 2 become
		// count 1, which prints element 3 only and no ellipsis.
		if((StepIndex + StepCount) > Elements.length)
		{
			StepCount = Elements.length-StepIndex;
		}
		
		StepCount += StepIndex;
				
		int s = StepIndex;
		
		for(; s < StepCount; s++)
		{	
			Trace.append("\n    [");			
			Trace.append(s);
			Trace.append("] ");
			Trace.append(Elements[s].toString());
		}
		
		// The dots show that deeper frames were left out.
		if(s < Elements.length)
		{
			Trace.append("\n    ......");
		}
		
		Trace.append("\n");
		
		return Trace.toString();
	}
}
