/*
 * Sends a blocking HTTP request through Apache HttpClient and returns the whole response body as
 * one string. Request runs the network call on a new worker thread and then joins it, so the
 * caller waits until the body has been read or an error has occurred. Failures do not throw: the
 * error text is appended to the returned string, after any part of the body already read.
 */
package com.zennotec.BlueEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class xHttpClient
{
	/**
	 * Connection and socket read timeouts are in milliseconds, and because they are static and
	 * mutable, a change applies to every later request.
	 */
	public static int TIMEOUT_CONNECTION = 10000;
	public static int TIMEOUT_SOCKET = 10000;
	
	public static String Request(String Url, String Method, List<NameValuePair> Params)
	{	
		final StringBuilder Result = new StringBuilder();
		
		Thread Worker = new Thread(new Runnable()
		{
			public void run()
			{
				try 
				{
					InputStream   ResponseStream = null;
					HttpClient    Client = new DefaultHttpClient();
					
					// Method is matched case-sensitively. For any value other than "POST" or
					// "GET", ResponseStream stays null, reading it throws, and the catch returns
					// the error text.
					if(Method.equals("POST"))
					{
						HttpPost HttpPost = new HttpPost(Url);
						HttpPost.setEntity(new UrlEncodedFormEntity(Params, "UTF-8"));   
						HttpParams HttpParams = HttpPost.getParams();						
						HttpConnectionParams.setConnectionTimeout(HttpParams, TIMEOUT_CONNECTION);
						HttpConnectionParams.setSoTimeout(HttpParams, TIMEOUT_SOCKET);
						HttpResponse response = Client.execute(HttpPost);
						HttpEntity Entity = response.getEntity();
						ResponseStream = Entity.getContent();
					}else if(Method.equals("GET"))
					{
						// Params become a UTF-8 form-encoded query string after "?", so a=1 and
						// b=x y give Url?a=1&b=x+y.
						String URL = Url + "?" + URLEncodedUtils.format(Params, "utf-8");
						HttpGet HttpGet = new HttpGet(URL);
						HttpParams HttpParams = HttpGet.getParams();
						HttpConnectionParams.setConnectionTimeout(HttpParams, TIMEOUT_CONNECTION);
						HttpConnectionParams.setSoTimeout(HttpParams, TIMEOUT_SOCKET);
						HttpResponse response = Client.execute(HttpGet);
						HttpEntity Entity = response.getEntity();
						ResponseStream = Entity.getContent();
					}
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(ResponseStream, "utf-8"), 8);
				
					// readLine strips line terminators, so lines are joined with no separator
					// between them.
					while (true) 
				    {
				        String line = reader.readLine();
				        if (line == null) 
				        {	
				        	break;
				        }
				        
				        Result.append(line);
				    }
				
					ResponseStream.close();
					
				} catch (Exception e) 
				{
					Result.append("xHttpClient.Request : " + e.getMessage());
				}
			}
		});
		Worker.start();
	    
		try {
			
			// join makes the caller wait for the worker, so Result is complete before it is read.
			// If the wait is interrupted, the flag is restored and whatever text has arrived so
			// far is returned.
			Worker.join();
		} catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		
		return Result.toString();
	}
}
