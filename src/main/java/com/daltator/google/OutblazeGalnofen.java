/*
 * Bridges the host activity and the Galnofen SDK: it forwards activity lifecycle events to the
 * SDK, turns string commands from Execute into SDK, URL or Facebook calls, and receives the SDK's
 * asynchronous callbacks. Results travel back to the activity as key/value strings through
 * BaseActivity.Send. onCreate must run first, because it stores BaseActivity and registers this
 * object as the SDK callback; every later call uses that reference. Two flags carry state between
 * commands and callbacks: IsTakeOver tracks whether a takeover view is showing, and
 * IsFirstQueryProductPackages decides whether a package-query result is swallowed or forwarded.
 */
package com.daltator.google;

import android.content.Intent;
import android.os.Bundle;

import com.zennotec.BlueEngine.xLog;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.Galnofen;
import galnofen.android.appevent.AppEvents;
import galnofen.android.facebook.Facebook;
import galnofen.android.facebook.FacebookSessionCallback;
import galnofen.android.facebook.exception.FacebookSessionCancelledException;
import galnofen.android.facebook.exception.FacebookSessionException;
import galnofen.android.message.Message;
import galnofen.android.message.TextMessage;
import galnofen.android.message.TextMessageCallback;
import galnofen.android.message.UntypedMessageCallback;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.takeover.Takeovers;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.virtualstore.Product;
import galnofen.android.virtualstore.ProductMessage;
import galnofen.android.virtualstore.ProductMessageCallback;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.android.virtualstore.ProductPackageBundle;
import galnofen.android.virtualstore.PurchaseStatusCallback;
import galnofen.android.virtualstore.VirtualStore;
import galnofen.android.virtualstore.VirtualStoreCallback;
import galnofen.android.virtualstore.exception.VirtualStoreException;
import galnofen.android.virtualstore.exception.VirtualStorePurchaseCancelledException;

/**
 * Implements every SDK callback interface, so the single setCallback(this) call in onCreate routes
 * takeover, message, store, purchase and Facebook events here.
 */
@SuppressWarnings("unused")
//##################################################
public class OutblazeGalnofen implements TakeoverCallback
									  ,TextMessageCallback
									  ,UntypedMessageCallback
									  ,FacebookSessionCallback
									  ,PurchaseStatusCallback
									  ,ProductMessageCallback
									  ,VirtualStoreCallback
//##################################################
{	public static final String	FacebookLoginKey						= "FacebookLogin";
	/**
	 * The Key values that Execute recognises; any other key makes Execute return false.
	 */
	public static final String	FacebookLogoutKey						= "FacebookLogout";
	public static final String	LogEventKey								= "LogEvent";
	public static final String	CustomerSupportKey						= "CustomerSupport";
	public static final String	ShowOffersKey							= "ShowOffers";
	public static final String	MoreGamesKey							= "MoreGames";
	public static final String	PayPerActionKey							= "PayPerAction";
	public static final String	QueryProductsKey						= "QueryProducts";
	public static final String	QueryProductPackagesKey					= "QueryProductPackages";
	public static final String	InAppPurchaseKey						= "InAppPurchase";
	public static final String	ShowTakeoversKey						= "ShowTakeovers";
	public static final String	ShowBannersKey							= "ShowBanners";
	public static final String	IsOffersKey								= "IsOffers";
	public static final String	TermsOfServiceKey						= "TermsOfService";
	public static final String	PrivacyPolicyKey						= "PrivacyPolicy";
	public static final String	FacebookFanPageKey						= "FacebookFanPage";
	
//##################################################

	public MainActivity BaseActivity ;

//##################################################

	private final String	TermsOfServiceURL		= "http://www.publisher.example/terms_for_android.html";
	private final String	PrivacyPolicyURL		= "http://www.publisher.example/privacy_for_android.html";
	private final String	FacebookFanPageURL		= "fb://page/000000000000000";
	private final String	FacebookFanPageURL2		= "https://www.facebook.com/ExampleFanPage";
		
//##################################################

	public boolean	IsTakeOver							= false;
	/**
	 * Starts true and is cleared by the first onProductPackagesQuery callback, which sends
	 * nothing; every later query result is forwarded to the activity.
	 */
	private boolean	IsFirstQueryProductPackages			= true;

//##################################################
	void ____________________Initialize______________________________________________________________________________________________________________(){}
//##################################################

	public void onCreate(MainActivity BaseActivity,Bundle savedInstanceState)
	{	Log("onCreate.start");
		// Must be stored before the SDK calls below, since every lifecycle forwarder and Send call
		// dereferences BaseActivity.
		this.BaseActivity = BaseActivity ;
		Galnofen.onCreate(BaseActivity,savedInstanceState);
		// Registers this object for every callback interface it implements; without it none of the
		// handlers below are called.
		Galnofen.setCallback(this);
		Log("onCreate.end");
	}
	
	public void onStart()
	{	Log("onStart.start");
		Galnofen.onStart(BaseActivity);
		Log("onStart.end");
	}
	
	public void onRestart()
	{	Log("onRestart.start");
		Galnofen.onRestart(BaseActivity);
		Log("onRestart.end");
	}

	public void onResume()
	{	Log("onResume.start");
		Galnofen.onResume(BaseActivity);
		Log("onResume.end");
	}
	
	public void onDestroy()
	{	Log("onDestroy.start");
		Galnofen.onDestroy(BaseActivity);
		Log("onDestroy.end");
	}

	public void onStop()
	{	Log("onStop.start");
		Galnofen.onStop(BaseActivity);
		Log("onStop.end");
	}
	
	public void onPause()
	{	Log("onPause.start");
		Galnofen.onPause(BaseActivity);
		Log("onPause.end");
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	Log("onActivityResult.start requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
		// Passes every result through without filtering on requestCode.
		Galnofen.onActivityResult(BaseActivity,requestCode,resultCode,data);
		Log("onActivityResult.end");
	}

//##################################################
	void ____________________Debug______________________________________________________________________________________________________________(){}
//##################################################

	public static void Log(String Message)
	{	xLog.Log(String.format("%s%s","Outblaze : ",Message),3,2);
	}

	public void Error(String Message)
	{	xLog.Error(String.format("%s%s","Outblaze : ",Message),3,2);
	}

	public void Warning(String Message)
	{	xLog.Warning(String.format("%s%s","Outblaze : ",Message),3,2);
	}
	
//##################################################
	void ____________________Execute______________________________________________________________________________________________________________(){}
//##################################################

	public boolean Execute(String Key,String... Param)
	{	Log("Execute.Key="+Key);
		// Returns true only when Key matched a branch and false otherwise. Key must be non-null.
		// PayPerAction and InAppPurchase read Param[0], so those keys need at least one parameter
		// or an ArrayIndexOutOfBoundsException is thrown; the other keys ignore Param.
		boolean	Bool;
	    if(Key.equals("IsOffers"))
	    {	IsOffers();
	    	Bool	= true;
	    }
	    else if(Key.equals("ShowOffers"))
	    {	ShowOffers();
	    	Bool	= true;
	    }
	    else if(Key.equals("ShowTakeovers"))
	    {	ShowTakeovers();
	    	Bool	= true;
	    }
	    else if(Key.equals("ShowBanners"))
	    {	ShowBanners();
	    	Bool	= true;
	    }
	    else if(Key.equals("CustomerSupport"))
	    {	CustomerSupport();
	    	Bool	= true;
	    }
	    else if(Key.equals("MoreGames"))
	    {	MoreGames();
	    	Bool	= true;
	    }
	    else if(Key.equals("PayPerAction"))
	    {	PayPerAction(Param[0]);
	    	Bool	= true;
	    }
	    else if(Key.equals("InAppPurchase"))
	    {	InAppPurchase(Param[0]);
	    	Bool	= true;
	    }
	    else if(Key.equals("QueryProducts"))
	    {	QueryProducts();
	    	Bool	= true;
	    }
	    else if(Key.equals("QueryProductPackages"))
	    {	QueryProductPackages();
	    	Bool	= true;
	    }
	    else if(Key.equals("FacebookLogin"))
	    {	FacebookLogin();
	    	Bool	= true;
	    }
	    else if(Key.equals("FacebookLogout"))
	    {	FacebookLogout();
	    	Bool	= true;
	    }
	    else if(Key.equals(TermsOfServiceKey))
	    {	MainActivity.OpenURL(TermsOfServiceURL);
	    	Bool	= true;
	    }
	    else if(Key.equals(PrivacyPolicyKey))
	    {	MainActivity.OpenURL(PrivacyPolicyURL);
	    	Bool	= true;
	    }
	    else if(Key.equals(FacebookFanPageKey))
	    {	// Try the Facebook app first, fall back to the web page
	    	// Bool stays true in this branch whatever the two OpenURL calls return.
	    	if(!MainActivity.OpenURL(FacebookFanPageURL,false))
	    	{	MainActivity.OpenURL(FacebookFanPageURL2,true);
	    	}
	    	Bool	= true;
	    }
	    else if(Key.equals(LogEventKey))
	    {	LogEvent();
	    	Bool	= true;
	    }
	    else
	    {	Bool	= false;
	    }
	    return Bool;
	}

	public void IsOffers()
	{	Log("IsOffers");
		// Sends "1" when the offerwall reports at least one available item, and "0" when
		// checkAvailability returns null or a count of zero.
		if((Takeovers.checkAvailability("offerwall") != null) && (Takeovers.checkAvailability("offerwall").getAvailableCount() > 0))
		{	BaseActivity.Send("IsOffers","1");
		}
		else
		{	BaseActivity.Send("IsOffers","0");
		}
		// The first IsOffers call also starts a package query whose result is consumed silently,
		// because the flag is still true when the callback arrives.
		if(IsFirstQueryProductPackages)
		{	QueryProductPackages();
		}
	}

	public void ShowOffers()
	{	Log("Show offers");
		AppEvents.report("offerwall", BaseActivity);
	}

	/**
	 * Does nothing while IsTakeOver is true, so a second "featured" report is not made while a
	 * takeover is already loaded.
	 */
	public void ShowTakeovers()
	{	if(!IsTakeOver)
		{	Log("Show takeovers");
			AppEvents.report("featured", BaseActivity);
		}
	}

	public void ShowBanners()
	{	Log("Show banners");
	}

	public void CustomerSupport()
	{	Log("Customer support");
		AppEvents.report("customersupport", BaseActivity);
	}

	public void MoreGames()
	{	Log("More Games");
		AppEvents.report("moreapps", BaseActivity);
	}

	public void PayPerAction(String Level)
	{	Log("Pay-per-action : Level="+Level);
		// The level string goes straight into the event name; for example, Level "5" reports the
		// event "Reached_Level_5".
		AppEvents.report("Reached_Level_"+Level, BaseActivity);
	}

	public void QueryProducts()
	{	Log("Query products");
		VirtualStore.queryProducts();
	}

	public void QueryProductPackages()
	{	Log("Query product packages");
		// Nothing is returned here; onProductPackagesQuery is the handler that formats the package
		// list for the activity.
		VirtualStore.queryProductPackages();
	}

	public void InAppPurchase(String ProductID)
	{	Log("In-app purchase : ProductID="+ProductID);
		// ProductID is passed to the store as given; failures and cancellations reach the activity
		// through onProductPackagePurchase.
		VirtualStore.purchase(ProductID, BaseActivity);
	}

	public void FacebookLogin()
	{	Log("Facebook login");
		// Outcome is handled in onFacebookLogin, which fetches the user's id before anything is
		// sent to the activity.
		Facebook.loginForRead(BaseActivity);
	}

	public void FacebookLogout()
	{	Log("Facebook logout");
		Facebook.logout();
	}

	public void LogEvent()
	{	Log("Log event");
		AppEvents.report("test_BlueMoon", BaseActivity);
	}

//##################################################
	void ____________________TakeOver______________________________________________________________________________________________________________(){}
//##################################################

	@Override
	public void onTakeoverRequestStart(TakeoverEvent takeoverEvent)
	{	Log("onTakeoverRequestStart");
		// Each new request starts with no takeover shown; only onTakeoverLoad sets the flag.
		IsTakeOver	= false;
	}

	@Override
	public void onTakeoverLoad(TakeoverEvent takeoverEvent, TakeoverResponse takeoverResponse)
	{	Log("onTakeoverLoad");
		// The view is shown before the flag is set, so onTakeoverRequestEnd can report that this
		// request displayed something.
		takeoverResponse.showBuiltInView();
		IsTakeOver	= true;
	}

	@Override
	public void onTakeoverDismiss(TakeoverEvent takeoverEvent)
	{	Log("onTakeoverDismiss");
		IsTakeOver	= false;
	}

	@Override
	public void onTakeoverFail(TakeoverEvent takeoverEvent, TakeoverException takeoverException)
	{	Log("onTakeoverFail: " + takeoverException.toString());
		IsTakeOver	= false;
	}

	@Override
	public void onTakeoverRequestEnd(TakeoverEvent takeoverEvent)
	{	Log("onTakeoverRequestEnd");
		// Reports "1" if a takeover loaded during this request and was neither dismissed nor
		// failed before the request ended; otherwise it reports "0". The flag is then cleared, so
		// the next ShowTakeovers call is not blocked.
		if(IsTakeOver)
		{	BaseActivity.Send("BackButtonDown","1");
		}
		else
		{	BaseActivity.Send("BackButtonDown","0");
		}
		IsTakeOver	= false;
	}

//##################################################
	void ____________________TextMessage______________________________________________________________________________________________________________(){}
//##################################################

	@Override
	public void onTextMessageReceive(final TextMessage textMessage)
	{	BaseActivity.runOnUiThread(new Runnable() {
	        // Logging is posted to the UI thread instead of running on the calling thread.
	        @Override
	        public void run()
	        {	Log("onTextMessageReceive: " + textMessage.toString());
	        }
	    });
	}

//##################################################
	void ____________________UntypedMessage______________________________________________________________________________________________________________(){}
//##################################################

	@Override
	public void onUntypedMessageReceive(final Message message)
	{	BaseActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run()
	        {	Log("onUntypedMessageReceive: " + message.toString());
		    }
		});
	}

//##################################################
	void ____________________VirtualStore______________________________________________________________________________________________________________(){}
//##################################################

	@Override
	public void onProductPackagesQuery(final List<ProductPackage> productPackages, VirtualStoreException exception)
	{	if(IsFirstQueryProductPackages)
		{	IsFirstQueryProductPackages	= false;
		}
		else
		{	final	String	Spliter	= "|";
			// For a success the text is the visible count followed by six fields per visible
			// package, each ending in "|". For example, two visible packages A and B give
			// "2|idA|nameA|1|priceA|<label A>|descA|idB|nameB|1|priceB|<label B>|descB|".
			StringBuilder	SB	= new StringBuilder();
			if(exception == null)
			{	int	Visible	= 0;
				// Visible packages are counted in a first pass because the count must lead the
				// text before any entry is written; hidden packages appear neither in the count
				// nor in the entries.
				for(ProductPackage pp: productPackages)
				{	if(pp.isVisible())	Visible++;
				}
				SB.append(Visible);
				SB.append(Spliter);
				for(ProductPackage pp: productPackages)
				{	if(pp.isVisible())
					{	SB.append(pp.getPackageId());
						SB.append(Spliter);
						SB.append(pp.getName());
						SB.append(Spliter);
						// The constant 1 fills a fixed field, so every entry has the same
						// six-field layout.
						SB.append(1);
						SB.append(Spliter);			// Price
						SB.append(pp.getPrice());
						SB.append(Spliter);
						
						// When there is no app store info, the label is built from getPrice() with
						// a "$" prefix; otherwise it uses the store's local price string with its
						// currency.
						if(pp.getAppStoreInfo()==null)
						{	SB.append("Price: $");
							SB.append(pp.getPrice());
							SB.append(Spliter);
						}
						else
						{	SB.append("Local Price: ");
							SB.append(pp.getAppStoreInfo().getLocalPriceWithCurrency());
							SB.append(Spliter);
						}
						SB.append(pp.getDescription());
						SB.append(Spliter);
					}
				}
			}
			else
			{	SB.append(0);
				// On failure the count is 0 and the exception's string form replaces the entries,
				// giving "0|<exception>|".
				SB.append(Spliter);
				SB.append(exception);
				SB.append(Spliter);
			}
			final String	Text	= SB.toString();
			Log(Text);
			// Sent only on calls after the first, as IsFirstQueryProductPackages dictates.
			BaseActivity.Send("QueryProductPackages",Text);
		}
	}

	/**
	 * Only logs each product or the failure; nothing is sent to the activity from this callback.
	 */
	@Override
	public void onProductsQuery(List<Product> products, VirtualStoreException exception)
	{	if(exception == null)
		{	for(Product p: products)
			{	final String message = String.format(
							"[onProductsQuery] Description: %s, Name: %s, Id: %s, Cargo: %s, Quantity: %s, Image: %s",
									p.getDescription(), p.getName(), p.getProductId(), p.getCargo(), p.getType(), p.getImage());
				Log(message);
			}
		}
		else
		{	final String message = String.format("[onProductsQuery] failed:%s", exception);
			Log(message);
		}
	}

//##################################################
	void ____________________Purchase______________________________________________________________________________________________________________(){}
//##################################################

	@Override
	public void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException exception)
	{	if(exception == null)
		{	Log("OnProductPackagePurchase: Successful");
			// A successful purchase only logs the package id and each bundle's product and
			// quantity; this handler sends nothing to the activity on success.
			if(productPackage.getProductPackageBundles() != null)
			{	final String PackageID	= productPackage.getPackageId();
				String Desc	= "PackageID="+PackageID;
				for(final ProductPackageBundle bundle : productPackage.getProductPackageBundles())
				{	final String productId	= bundle.getProduct().getProductId();
		        	final int quantity		= bundle.getQuantity();
		        	Desc	+= String.format(", [Product: %s, Quantity: %s]", productId, quantity);
				}
				Log(Desc);
			}
		}
		else if(exception instanceof VirtualStorePurchaseCancelledException)
		{	Log("OnProductPackagePurchase: Cancelled");
			// Cancel and failure both send a quantity of "0" under the "Purchase" title, with the
			// text as the only difference.
			BaseActivity.Send("InAppPurchase","0","Purchase","Purchase cancelled");
		}
		else
		{    Log("OnProductPackagePurchase: " + exception.toString());
		    BaseActivity.Send("InAppPurchase","0","Purchase",exception.toString());
		}
	}

	@Override
	public void onProductPackagesRestore(final List<ProductPackage> productPackages,final VirtualStoreException exception)
	{	if(exception == null)
		{	if(productPackages.size() > 0)
			{	for(final ProductPackage productPackage : productPackages)
				{	String	message = String.format(
							"[onProductPackagesRestore] sku:%s, description:%s, name:%s, cargo:%s, price:%s",
									productPackage.getPackageId(), productPackage.getDescription(),
									productPackage.getName(), productPackage.getCargo(), productPackage.getPrice());
					// Bundles and local price are appended only when present, so each log line
					// grows with the data the package carries.
					if(productPackage.getProductPackageBundles() != null)
					{	for(final ProductPackageBundle Bundle : productPackage.getProductPackageBundles())
						{	message += String.format(", [productId:%s, quatity:%s]", Bundle.getProduct().getProductId(),
							                         Bundle.getQuantity());
						}
					}
			        if(productPackage.getAppStoreInfo() != null)
			        {	message += String.format(", local price:%s",productPackage.getAppStoreInfo().getLocalPriceWithCurrency());
			        }
			        Log(message);
				}
			}
			else
			{	String	message = "[onProductRestoreComplete] Empty list";
				Log(message);
			}
		}
		else
		{	final String message = String.format("[onProductPackagesRestore] failed: %s", exception);
			Log(message);
		}
	}

//##################################################
	void ____________________ProductMessage______________________________________________________________________________________________________________(){}
//##################################################
	
	@Override
	public void onProductMessageReceive(final ProductMessage productMessage)
	{	String Message = "";
		// Message starts as the message's "text" field, or as an empty string when that field is
		// null; an empty Message makes each branch below build a default text.
		if(productMessage.getText("text")!=null)
		{	Message	= productMessage.getText("text");
		}
		// Branches on the message source: "iap", "console", or anything else, which is treated as
		// a promotion. getSource() must be non-null for these equals calls.
		if(productMessage.getSource().equals("iap"))
		{	if(productMessage.getProductPackageBundles() != null)
			{	for(ProductPackageBundle Bundle: productMessage.getProductPackageBundles())
				{	if(Message.length()==0)
					{	Message	= String.format("You have received Moonstones from %s\nPlease check your mail.",productMessage.getSource());
					}
					// In the "iap" branch the default text is built at most once and reused, so
					// every bundle is sent with the same text and its own quantity.
					Log(Message);
					// One InAppPurchase message per bundle; for example, a bundle of quantity 50
					// from source "iap" sends "50", "Moonstones (iap)" and the text.
					BaseActivity.Send("InAppPurchase", String.format("%d", Bundle.getQuantity()),
									String.format("Moonstones (%s)",productMessage.getSource()),
									Message);
				}
			}
			else
			{	if(Message.length()==0)
			    {	Message	= String.format("You have received Moonstones from %s.\nPlease check your mail.",productMessage.getSource());
			    }        
			    Log(Message);
			    // With no bundle list only a quantity of "0" is sent, carrying the text under the
			    // "Purchase" title.
			    BaseActivity.Send("InAppPurchase","0","Purchase",Message);
			}
		}
		else if(productMessage.getSource().equals("console"))
		{	ArrayList<ProductPackageBundle> Bundles	= productMessage.getProductPackageBundles();
			// The bundle list is iterated without a null check, so this branch expects a non-null
			// list.
			for(ProductPackageBundle Bundle: Bundles)
			{	String	BundleMessage	= Message;
				// Each bundle gets its own copy of Message, so a default text built here includes
				// that bundle's quantity and is not carried over to the next bundle.
				if(BundleMessage.length()==0)
				{	BundleMessage	= String.format("You have received %s %s from %s with message: %s.\nPlease check your mail.",
										Bundle.getQuantity(), "Moonstones", productMessage.getSource(), "No Text");
				}        
		        Log(BundleMessage);
		        // Sends the bundle's quantity with the source shown in the title, for example
		        // "Moonstones (console)".
		        BaseActivity.Send("InAppPurchase", String.format("%d", Bundle.getQuantity()),
						                        String.format("Moonstones (%s)",productMessage.getSource()),
						                        BundleMessage);
			}
		}
		else
		{	ArrayList<ProductPackageBundle> Bundles	= productMessage.getProductPackageBundles();
		    for(ProductPackageBundle Bundle: Bundles)
		    {	Message	= "You have received Moonstones from our Promotion. Please check your mail.";
		        Log(Message);
		        // Every bundle from any other source gets the same fixed promotion text; any
		        // "text" field read above is overwritten.
		        BaseActivity.Send("InAppPurchase", String.format("%d", Bundle.getQuantity()),"Moonstones (Promotion)",Message);
		    }
		}
	}
	
//##################################################
	void ____________________Facebook______________________________________________________________________________________________________________(){}
//##################################################
    @Override
    public void onFacebookLogin(final FacebookSessionException exception)
    {
        // Only a null exception counts as success; cancellation and failure are logged and nothing
        // is sent to the activity for them.
        if(exception == null)
        {
            Log("onFacebookLogin: Successful.start");
            // With no active session the user sees a popup, and no "/me" request is made.
            if(Session.getActiveSession()==null)
            {
                BaseActivity.Run("PopupMessage","Facebook Error","Session is null.","Ok");
            }
            else
            {
                // Requests the "/me" graph path with no parameters; the callback runs when the
                // response arrives, not before executeAsync returns.
                new Request(
                        Session.getActiveSession(),
                        "/me",
                        null,
                        HttpMethod.GET,
                        new Request.Callback()
                        {
                            @Override
                            public void onCompleted(Response response)
                            {
                                Log("Request.onCompleted");
                                try
                                {
                                    String  Res  = response.toString();
                                    Log(Res);
                                    String  Temp;
                                    // Extract the user id from the response's text form
                                    Temp    = Res.substring(Res.indexOf("state=")+6);
                                    // Keeps the text from the first "{" up to the first "}" after
                                    // "state=", so the search below for the id key stays inside
                                    // that object.
                                    Temp    = Temp.substring(Temp.indexOf("{"),Temp.indexOf("}"));
                                    // Skips the six characters of "id":" to reach the value; for
                                    // example, {"id":"123","name":"X"} leaves 123","name":"X".
                                    Temp    = Temp.substring(Temp.indexOf("\"id\":\"")+6);
                                    // Cuts at the next quote, giving "123" in that example; a
                                    // missing brace or closing quote makes substring throw, and
                                    // the catch below turns that into a popup.
                                    final String  ID   = Temp.substring(0,Temp.indexOf("\""));
                                    Log("ID="+ID);
                                    BaseActivity.Send("FacebookLogin",ID);
                                }
                                catch(Exception ex)
                                {
                                    // Any parsing or response error is logged and shown as a
                                    // popup, and no FacebookLogin message is sent.
                                    Error(ex.toString());
                                    BaseActivity.Run("PopupMessage","Facebook Error",ex.getMessage(),"Ok");
                                }
                            }
                        }
                ).executeAsync();
                // Logged right after executeAsync, usually before the request's callback has run.
                Log("onFacebookLogin: Successful.end");
            }
        }
        else if(exception instanceof FacebookSessionCancelledException)
        {
            Log("onFacebookLogin: Canceled");
        }
        else
        {
            Log("onFacebookLogin: Failed - "+exception.getMessage());
        }
    }

	/**
	 * Sends "Successful", "Canceled" or "Failed" under the FacebookLogout key, so the activity
	 * gets a reply for every outcome.
	 */
	@Override
	public void onFacebookLogout(final FacebookSessionException exception)
	{	if(exception == null)
		{	Log("onFacebookLogout: Successful");
			BaseActivity.Send("FacebookLogout","Successful");
		}
		else if(exception instanceof FacebookSessionCancelledException)
		{	Log("onFacebookLogout: Canceled");
			BaseActivity.Send("FacebookLogout","Canceled");
		}
		else
		{	Log("onFacebookLogout: Failed");
			BaseActivity.Send("FacebookLogout","Failed");
		}
	}

//##################################################
}
//##################################################
