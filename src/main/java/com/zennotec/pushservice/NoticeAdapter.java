/*
 * Binds the notice rows built by NoticeActivity to list items, where each row is a map keyed by
 * the KEY_ constants. getView fills in the title, HTML body, time, title colour and icon of one
 * item, and reuses a recycled view when one is passed in.
 */
package com.zennotec.pushservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.BlueEngine.xImageLoader;
import com.daltator.google.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeAdapter extends BaseAdapter 
{
	public static String KEY_NOTICE = "Notice";
	public static String KEY_TITLE = "Title";
	public static String KEY_BODY = "Body";	
	public static String KEY_TIME = "Time";
	public static String KEY_ICON = "Icon";
	public static String KEY_LINK = "Link";
	public static String KEY_TITLE_COLOR = "TitleColor";
	
	private ArrayList<HashMap<String, Object>> Data;
    private LayoutInflater Inflater = null;
    public xImageLoader ImageLoader; 
     
    public NoticeAdapter(Activity Activity, ArrayList<HashMap<String, Object>> Data) 
    {
    	// This sets a static fallback icon, which affects every xImageLoader user and not only
    	// this adapter.
    	xImageLoader.NoImageResID = R.drawable.app_icon; 
    	this.Data = Data;
        Inflater = (LayoutInflater)Activity.
        		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        ImageLoader = new xImageLoader(Activity.getApplicationContext());
    }
    
    public int getCount() {
        return Data.size();
    }

    public Object getItem(int position) {
        return Data.get(position);
    }

    /**
     * The position doubles as the id, since rows have no separate key.
     */
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	View vi=convertView;
        if(convertView==null)
        {	
            // A view is inflated only when the list has no recycled view to offer; otherwise the
            // old item's views are refilled below.
            vi = Inflater.inflate(R.layout.view_notice, null);
        }
            
        ImageView Icon = (ImageView) vi.findViewById(R.id.PushNoticeIcon);
        TextView Title = (TextView)vi.findViewById(R.id.NoticeTitle);
        TextView Body = (TextView)vi.findViewById(R.id.NoticeBody);
        TextView Time = (TextView)vi.findViewById(R.id.NoticeTime);
        
        HashMap<String, Object> Item = Data.get(position);
        
        // The title is shown in square brackets, so a title of Notice becomes [Notice].
        Title.setText("[" + Item.get(KEY_TITLE) + ']');
        String BodyText = (String)Item.get(KEY_BODY);           
        Body.setText(Html.fromHtml(BodyText), TextView.BufferType.SPANNABLE);
        
        // Links are clickable only with LinkMovementMethod, so it is set when the raw body
        // contains an href.
        if(BodyText.contains("href"))
        {
            Body.setMovementMethod(LinkMovementMethod.getInstance());
        }
        
        Time.setText((String)Item.get(KEY_TIME));
        // parseColor throws on a malformed value; the colours produced by
        // NoticeActivity.GetTitleColor are #RRGGBB strings.
        Title.setTextColor(Color.parseColor((String)Item.get(KEY_TITLE_COLOR)));
        // NoticeActivity stores null for the icon, so its rows fall back to NoImageResID.
        Drawable DrawIcon = (Drawable)Item.get(KEY_ICON);
        if(DrawIcon != null){ Icon.setImageDrawable(DrawIcon); }
        else{ Icon.setImageResource(xImageLoader.NoImageResID); }
        
        return vi;
    }
}
