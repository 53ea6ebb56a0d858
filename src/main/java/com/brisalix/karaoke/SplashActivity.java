/*
 * Splash screen that fetches the app config from a web page, then either shows a cross-promotion
 * card or loads interstitials before moving on to MainActivity. When online, onCreate starts
 * ConfigLoadTask. Its onPostExecute saves the config to preferences and, when there is no promoted
 * package, calls onDownloadFinished, which builds the list from order row 0 and loads each entry.
 * The first onAdLoaded starts a timer through WaitAndShowTask that shows the first loaded ad. The
 * ad callbacks update states in the shared list and open MainActivity when all loads fail, when
 * nothing is loaded at show time, or when the ad closes with no promoted package.
 */
package com.brisalix.karaoke;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brisalix.karaoke.ads.AdNetwork;
import com.brisalix.karaoke.ads.AdmobNetwork;
import com.brisalix.karaoke.ads.AppnextNetwork;
import com.brisalix.karaoke.ads.FacebookNetwork;
import com.brisalix.karaoke.ads.InterstitialListener;
import com.brisalix.karaoke.ads.NetworkType;
import com.brisalix.karaoke.ads.StartAppNetwork;
import com.brisalix.karaoke.utils.AppUtils;
import com.brisalix.karaoke.entity.BlogDownloadCallback;
import com.brisalix.karaoke.entity.BlogEntity;
import com.brisalix.karaoke.entity.Interstitial;
import com.brisalix.karaoke.entity.InterstitialState;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity implements InterstitialListener, BlogDownloadCallback {
	
	/**
	 * Delay in milliseconds between the first loaded interstitial and the show attempt.
	 */
	private static final Integer WAIT_MILLIS = 2000;

	/**
	 * Row of interstitialOrder used for the splash. It is also the fallback when the row index is
	 * too large.
	 */
	private static final Integer DEFAULT_ORDER = 0;
	
	private AdNetwork admobAdapter;
	private AdNetwork facebookAdapter;
	private AdNetwork startAppAdapter;
	private AdNetwork appNextAdapter;

	public BlogDownloadCallback callback = null;
	public InterstitialListener listener = null;
	
	/**
	 * Static, so it is shared by all instances. ConfigLoadTask writes it on its worker thread, and
	 * loadOrder and onAdClosed read it.
	 */
	static BlogEntity blogEntity;
	private List<Interstitial> interstitials;
	private Map<Integer, Interstitial> interstitialsById;
	
	/**
	 * True until the first onAdLoaded, so only one show timer is ever started.
	 */
	private boolean delayPending = true;

	private RelativeLayout loadingLayout;

	/**
	 * doInBackground does not wait itself. It starts a second thread that sleeps and then posts
	 * showLoadedInterstitial to the UI thread, and it returns null at once.
	 */
	class WaitAndShowTask extends AsyncTask<Integer, Void, String> {

	    @Override
	    protected String doInBackground(Integer... time) {
	        final int waitMillis = time[0];
	        Log.d("SPLASH_ACTIVITY", "Waiting for " + waitMillis + " miliseconds");
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                try {
	                	Thread.sleep(waitMillis);
	            	}
	                catch (Exception e) {
	                    e.printStackTrace();
	            	}
	                // The show, and a possible start of MainActivity, run on the UI thread rather
	                // than on the sleeping thread.
	                runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        // below sentence runs on UI thread
	                        showLoadedInterstitial();
	                        
	                    }
	                });
	            }
	        }).start();
	        return null;
	    }
	}
	
	class ConfigLoadTask extends AsyncTask<String, Void, BlogEntity> {

		/**
		 * Set by onCreate before execute. If it is left null, onPostExecute catches the
		 * NullPointerException and no interstitial loads.
		 */
		private BlogDownloadCallback callback;

	    @Override
	    protected BlogEntity doInBackground(String... params) {
	        BlogEntity blog = null;
			try {
				// Fetches the page, following redirects with a 10 s timeout, and takes its visible
				// text. The JSON is the part after the first #JSON# marker and before any second
				// one, e.g. "x #JSON#{...}#JSON# y" gives {...}. Without a marker, the [1] access
				// throws and null is returned.
				String json = org.jsoup.Jsoup.connect(params[0]).data("query", "JavaScript").userAgent("Chrome").followRedirects(true).timeout(10000).get().text()
						.split("#JSON#")[1];
				Type type = new TypeToken<BlogEntity>(){}.getType();
				// Also stored in the static field so that loadOrder and onAdClosed can read it
				// later.
				blogEntity = new Gson().fromJson(json, type);
				blog = blogEntity;
			} catch (Exception e) {
				Log.e("Configuration",e.getMessage());
			}
	        return blog;
	    }

	    @Override
	    protected void onPostExecute(BlogEntity result) {
	        super.onPostExecute(result);
	        try{
	        	Gson gson = new Gson();
		        // A null result is saved too; Gson writes it as the text null, which
		        // BaseInterstitialActivity reads back as a null config.
		        AppUtils.savePreference(SplashActivity.this, "app_preferences", gson.toJson(result));
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        
	        loadingLayout.setVisibility(View.VISIBLE);
	        
	        // A non-empty promoted package shows the cross-promotion card instead of loading
	        // interstitials; the card's close button then opens MainActivity.
	        if (result != null && result.getAppPackage().length()>0) {
	        	loadingLayout.setVisibility(View.GONE);
	    		final LinearLayout layout = findViewById(R.id.frameClose);
	    		final RelativeLayout crossFrame = findViewById(R.id.frameCrossPromotion);
	    		final ImageView closeCross = findViewById(R.id.closeCrossPromotion);
	    		final Button button = findViewById(R.id.buttonCross);
	    		final ImageView crossImage = findViewById(R.id.imageCross);
	    		Picasso.with(getApplicationContext()).load(result.getAppLogoUrl()).into(crossImage);
	    		button.setOnClickListener(new View.OnClickListener() {
	    				
	                @Override
	                public void onClick(View clickedView) {		
	                	try {
		               		// The market: link opens the store app. If starting it throws, the web
		               		// store page for the same package is opened instead.
		               		Uri uri = Uri.parse("market://details?id=" + result.getAppPackage());
		               		Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
		               		startActivity(appIntent);
		               	} catch (Exception e) {
		               		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + result.getAppPackage());
		               		Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
		               		startActivity(appIntent);
		               	}
	                }
	            });
	    		
	    		closeCross.setOnClickListener(new View.OnClickListener() {
    				
	                @Override
	                public void onClick(View clickedView) {		
	                	layout.setVisibility(View.GONE);
	                	crossFrame.setVisibility(View.GONE);
	                	Picasso.with(getApplicationContext()).load(R.drawable.bg_cross).into(crossImage);
	                	loadingLayout.setVisibility(View.VISIBLE);
	                	openMainActivity();
	                }
	            });
	    		
	    		layout.setVisibility(View.VISIBLE);
	    		crossFrame.setVisibility(View.VISIBLE);
	            
	        }else{
	        	// With no config or no promoted package, the flow continues with the interstitials
	        	// through onDownloadFinished.
	        	try{
					callback.onDownloadFinished();
	        	}catch(NullPointerException e){
	        		e.printStackTrace();
	        	}
			}
	    }
	    
	}
	
	/**
	 * Like BaseInterstitialActivity.loadOrder, except that an empty row and each failure path here
	 * open MainActivity.
	 */
	private void loadOrder( int order ) {
		interstitialsById = new HashMap<Integer, Interstitial>();
		interstitials = new ArrayList<Interstitial>();
		
		try {
			for ( Interstitial interstitial : blogEntity.getInterstitials() ) {
				interstitialsById.put(interstitial.getId(), interstitial);
			}
			
			if ( order >= blogEntity.getInterstitialOrder().length ) {
				// For example, with 2 rows, order 4 uses row 0.
				order = DEFAULT_ORDER;
			};
			int[] keys = blogEntity.getInterstitialOrder()[order];
			for ( int key : keys ) {
				interstitials.add( interstitialsById.get(key) );
			}
			// An empty row loads nothing, so no interstitial could ever open MainActivity.
			if ( interstitials.isEmpty() ) openMainActivity();
		} catch (IndexOutOfBoundsException e) {
			Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
			openMainActivity();
		} catch (Exception e) {
			// A config that could not be read (null) has nothing to load either.
			e.printStackTrace();
			openMainActivity();
		}
	}
	
	/**
	 * finish removes the splash, so Back from MainActivity does not return to it.
	 */
	private void openMainActivity() {
		final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void updateInterstitial(Interstitial interstitial) {
		// The element is replaced by itself or an equal one. Unlike the base class, a SHOWED entry
		// is not reloaded here.
		int indexToReplace = interstitials.indexOf(interstitial);
		interstitials.set(indexToReplace, interstitial);
	}

	@Override
	public void onDownloadFinished() {
		// Runs once the config step has chosen interstitials; row 0 is always used.
		loadOrder(DEFAULT_ORDER);

		for (Interstitial i : interstitials) {
			loadInterstitial(i);
		}
	}

	@Override
	public void onAdDisplayed(Interstitial interstitial) {
	 	interstitial.setState(InterstitialState.SHOWED);
	 	updateInterstitial(interstitial);
    	Log.d("SPLASH_ACTIVITY", "On Interstitial Showed - INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
		
	}

	@Override
	public void onBannerFailed() {
		
	}

	@Override
	public void onAdLoaded(Interstitial interstitial) {
		interstitial.setState(InterstitialState.LOADED);
		updateInterstitial(interstitial);
		
		Log.d("SPLASH_ACTIVITY", "On Interstitial Loaded - INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
		
		// With list [A, B]: B loads first and starts the 2000 ms timer. If A loads within those 2
		// s, A is shown, because showing takes the first LOADED entry in list order.
		if(delayPending) {
			delayPending =  false;
			new WaitAndShowTask().execute(WAIT_MILLIS);
		}

	}
	
	/**
	 * Returns after the first LOADED entry. Only when no entry is LOADED does it open
	 * MainActivity, so after a show, moving on depends on onAdClosed.
	 */
	protected void showLoadedInterstitial() {
		Log.d("SPLASH_ACTIVITY", "Showing Interstitial! :)"); 
        for (Interstitial i : interstitials) {
            if (!i.getState().equals(InterstitialState.LOADED)) continue;

            switch (NetworkType.valueOf(i.getNetworkType())) {
                case ADMOB:
                    admobAdapter.showInterstitial(i);
                    break;
                case STARTAPP:
                	startAppAdapter.showInterstitial(i);
                    break;
                case FACEBOOK:
                	facebookAdapter.showInterstitial(i);
                    break;
                case APPNEXT:
                	appNextAdapter.showInterstitial(i);
                    break;
                default:
                    break;
            }
            return;
        }
        Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
        openMainActivity();
    }

	@Override
	public void onAdFailed(Interstitial interstitial) {
		interstitial.setState(InterstitialState.FAILED);
		updateInterstitial(interstitial);
		
		Log.d("SPLASH_ACTIVITY", "On Interstitial Failed - INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
	
		// When every one has failed, none will load and start the show timer.
		for (Interstitial i : interstitials) {
			if (!i.getState().equals(InterstitialState.FAILED)) return;
		}
		openMainActivity();
	}

	@Override
	public void onAdClosed(Interstitial interstitial) {
		interstitial.setState(InterstitialState.CLOSED);
		updateInterstitial(interstitial);
		
		Log.d("SPLASH_ACTIVITY", "On Interstitial Closed - INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());

        /* Opens MainActivity when there is no cross promotion to show */
        if(blogEntity.getAppPackage().length()==0)
            openMainActivity();
		
	}

	@Override
	public void onAdNotReady(Interstitial interstitial) {
		// INIT starts no reload and opens nothing by itself; the splash moves on through the timer
		// or another callback.
		interstitial.setState(InterstitialState.INIT);
		updateInterstitial(interstitial);
		
		Log.d("SPLASH_ACTIVITY", "On Interstitial OutTime - INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
	}

	@Override
	public void onAdClicked(Interstitial interstitial) {
		interstitial.setState(InterstitialState.OPENED);
		updateInterstitial(interstitial);
		
		Log.d("SPLASH_ACTIVITY", "On Interstitial Clicked - INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
	
	}
	
	protected void loadInterstitial(Interstitial interstitial) {
        NetworkType networkType;
        try {
            networkType = NetworkType.valueOf(interstitial.getNetworkType());
        } catch (IllegalArgumentException e) {
            networkType = NetworkType.DUMMY;
        }
        
        Log.d("SPLASH_ACTIVITY", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
        
        switch (networkType) {
            case ADMOB:
                admobAdapter = new AdmobNetwork();
                admobAdapter.listener = SplashActivity.this;
                admobAdapter.loadInterstitial(this, interstitial);
                break;
            case STARTAPP:
                startAppAdapter = new StartAppNetwork();
                startAppAdapter.listener = SplashActivity.this;
                startAppAdapter.loadInterstitial(this, interstitial);
                break;
            case FACEBOOK:
                facebookAdapter = new FacebookNetwork();
                facebookAdapter.listener = SplashActivity.this;
                facebookAdapter.loadInterstitial(this, interstitial);
                break;
            case APPNEXT:
                appNextAdapter = new AppnextNetwork();
                appNextAdapter.listener = SplashActivity.this;
                appNextAdapter.loadInterstitial(this, interstitial);
                break;
            default:
                break;
        }
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags are set before setContentView, which requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.disableSplash();
		setContentView(R.layout.activity_splash);
  
      	FacebookSdk.sdkInitialize(getApplicationContext());
      	AppEventsLogger.activateApp(this);
      	
		// listener and callback both point at this activity; the callback is handed to
		// ConfigLoadTask below.
		listener = this;
		callback = this;

		loadingLayout = findViewById(R.id.relativeLayoutLoading);
        
        try{
			// When offline, only a toast is shown and the activity stays on the splash screen.
			if(AppUtils.isOnline(this)){
				/* Loads the remote JSON configuration from the page URL. */
	            final ConfigLoadTask task = new ConfigLoadTask();
	            task.callback = callback;
	            task.execute(getString(R.string.page_url));	
	        }else
				Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
	        
        }catch(Exception e){
        	// Any exception while checking the connection or starting the task skips straight to
        	// MainActivity.
        	e.printStackTrace();
        	final Intent mainActivityIntent = new Intent(this.getApplicationContext(), MainActivity.class);
		    startActivity(mainActivityIntent);
		    finish();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
