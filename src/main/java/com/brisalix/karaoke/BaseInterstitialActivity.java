/*
 * Base for full-screen activities that keep a row of interstitial ads loading and can show one,
 * plus an optional banner with a single fallback. A subclass calls initialize from its onCreate,
 * which reads the config JSON from preferences, builds the interstitial list for the given order
 * row and starts a load on each entry. The ad adapters report back through the
 * InterstitialListener callbacks, which record the new state on the list entry. An entry that
 * reaches SHOWED is loaded again, so another ad can become ready. showLoadedInterstitial and
 * hasLoadedInterstitial read that shared list.
 */
package com.brisalix.karaoke;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brisalix.karaoke.ads.AdNetwork;
import com.brisalix.karaoke.ads.AdmobNetwork;
import com.brisalix.karaoke.ads.AppnextNetwork;
import com.brisalix.karaoke.ads.FacebookNetwork;
import com.brisalix.karaoke.ads.InterstitialListener;
import com.brisalix.karaoke.ads.NetworkType;
import com.brisalix.karaoke.ads.StartAppNetwork;
import com.brisalix.karaoke.utils.AppUtils;
import com.brisalix.karaoke.entity.BlogEntity;
import com.brisalix.karaoke.entity.Interstitial;
import com.brisalix.karaoke.entity.InterstitialState;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseInterstitialActivity extends Activity implements InterstitialListener {

	/**
	 * Parent view for banners. It is never assigned here, so a subclass must set it before
	 * addBanner or onBannerFailed runs.
	 */
	protected RelativeLayout bannerContainer;
	
	protected BlogEntity blogEntity;
	/**
	 * Interstitial adapters, one field per network. Each loadInterstitial call replaces the field
	 * for its network, so with two interstitials on the same network, showLoadedInterstitial uses
	 * the adapter made for the later load.
	 */
	protected AdNetwork admobAdapter;
	protected AdNetwork facebookAdapter;
	protected AdNetwork startAppAdapter;
	protected AdNetwork appNextAdapter;
	
	/**
	 * Banner adapters, kept apart from the interstitial ones so a banner and an interstitial on
	 * the same network do not replace each other.
	 */
	protected AdNetwork admobBannerAdapter;
	protected AdNetwork facebookBannerAdapter;
	protected AdNetwork startAppBannerAdapter;
	
	/**
	 * Interstitials of the chosen order row, in show priority. loadOrder rebuilds it, and every ad
	 * callback reads it.
	 */
	private List<Interstitial> interstitials;
	private Map<Integer, Interstitial> interstitialsById;
	
	/**
	 * True until the first banner failure, which lets onBannerFailed add the second banner at most
	 * once.
	 */
	private boolean bannerShown = true;
	public InterstitialListener listener = null;
	
	
	/**
	 * Same as SplashActivity.loadOrder, except that an empty interstitialOrder or a missing config
	 * only logs. The list stays empty, so nothing loads.
	 */
	private void loadOrder( int order ) {
		// Both collections are new on each call, so calling again drops the states recorded for
		// the previous row.
		interstitialsById = new HashMap<Integer, Interstitial>();
		interstitials = new ArrayList<Interstitial>();
		
		try {
			// A later entry with the same id replaces an earlier one in the map.
			for ( Interstitial interstitial : blogEntity.getInterstitials() ) {
				interstitialsById.put(interstitial.getId(), interstitial);
			}
			
			// An order past the last row falls back to row 0: with 3 rows, order 5 uses row 0.
			if ( order >= blogEntity.getInterstitialOrder().length ) {
				order = 0;
			};
			int[] keys = blogEntity.getInterstitialOrder()[order];
			// An id absent from the map adds a null entry, and an id listed twice adds the same
			// object twice.
			for ( int key : keys ) {
				interstitials.add( interstitialsById.get(key) );
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("ACTIVITY", "Add at least one interstitialOrder");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the first equal element with the given instance. For an object not in the list,
	 * indexOf returns -1 and set then throws IndexOutOfBoundsException.
	 */
	private void updateInterstitial(Interstitial interstitial) {
		int indexToReplace = interstitials.indexOf(interstitial);
		interstitials.set(indexToReplace, interstitial);
		
		// A shown ad is loaded again at once: SHOWED leads to loadInterstitial, and a later
		// onAdLoaded sets LOADED, so the next showLoadedInterstitial call has one ready.
		if(interstitial.getState().equals(InterstitialState.SHOWED)){
			loadInterstitial(interstitial);
		}
		
	}
	
	/**
	 * Shows only the first LOADED entry in list order; when none is LOADED nothing happens. The
	 * entry's network type is read again to pick the adapter.
	 */
	protected void showLoadedInterstitial() {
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
            // Leaves the loop after the first loaded entry, whatever the switch did.
            break;
        }
    }

	/**
	 * Calls super.onCreate itself, so a subclass calls this from its onCreate in place of
	 * super.onCreate.
	 */
	protected void initialize(Bundle b, int layout, int order) {
		super.onCreate(b);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(layout);
        listener = this;
        
        Type type = new TypeToken<BlogEntity>(){}.getType();
    	Gson gson = new Gson();
        try{
        	// Reads the JSON that ConfigLoadTask saved. A parse failure yields an empty
        	// BlogEntity, a missing or "null" preference yields null.
        	blogEntity = gson.fromJson(AppUtils.getPreference(this, "app_preferences"), type);
        } catch (Exception e) { 
        	blogEntity = new BlogEntity();
        }
	
        /* Builds the interstitial list for the given order and starts loading each one. */
        loadOrder(order);
		// With a null config, loadOrder leaves the list empty and no load starts.
		for ( Interstitial i : interstitials ) {
			loadInterstitial(i);
		}
       
	}

	@Override
	public void onAdDisplayed(Interstitial interstitial) {
		// Marking the entry SHOWED makes updateInterstitial start a new load of the same entry.
		interstitial.setState(InterstitialState.SHOWED);
		updateInterstitial(interstitial);
		
		Log.d("On Interstitial Showed", "INTERSTITIAL SHOWED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
		
	}

	/**
	 * Unknown names and APPNEXT fall to the default branch, which adds no view.
	 */
	protected void addBanner(String networkType,String placementId) {
		NetworkType networkTypeEnum;
        try {
        	networkTypeEnum = NetworkType.valueOf(networkType);
        } catch (IllegalArgumentException e) {
        	networkTypeEnum = NetworkType.DUMMY;
        }
		switch(networkTypeEnum){
		case ADMOB:
        	admobBannerAdapter = new AdmobNetwork();
        	admobBannerAdapter.listener = this;
        	com.google.android.gms.ads.AdView adview = (com.google.android.gms.ads.AdView) admobBannerAdapter.createBanner(this, placementId);
        	// For AdMob, the request is built and loaded here before the view is attached; the
        	// other networks' views are added just as createBanner returns them.
        	AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adview.loadAd(adRequest);
        	bannerContainer.addView(adview);
            break;
        case STARTAPP:
        	startAppBannerAdapter = new StartAppNetwork();
        	startAppBannerAdapter.listener = this;
        	bannerContainer.addView(startAppBannerAdapter.createBanner(this, placementId));
            break;
        case FACEBOOK:
        	facebookBannerAdapter = new FacebookNetwork();
        	facebookBannerAdapter.listener = this;
        	bannerContainer.addView(facebookBannerAdapter.createBanner(this, placementId));
            break;
        default:
			break;
		}
	}
	
	@Override
	public void onBannerFailed() {
		// Only the first failure swaps in the second banner from the config; a later failure of
		// that second banner does nothing.
		if(bannerShown){
			addBanner(blogEntity.getSecondBannerNetwork(),blogEntity.getSecondBannerPlacementId());
		}
		bannerShown = false;
	}

	@Override
	public void onAdLoaded(Interstitial interstitial) {
		// LOADED makes the entry eligible for showLoadedInterstitial and hasLoadedInterstitial.
		interstitial.setState(InterstitialState.LOADED);
		updateInterstitial(interstitial);
		
		Log.d("On Interstitial Loaded", "INTERSTITIAL LOADED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());

	}

	@Override
	public void onAdFailed(Interstitial interstitial) {
		interstitial.setState(InterstitialState.FAILED);
		updateInterstitial(interstitial);
		
		Log.d("On Interstitial Failed", "INTERSTITIAL FAILED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
	
	}
	
	/**
	 * True when any entry is LOADED, which lets a caller check before calling
	 * showLoadedInterstitial.
	 */
	protected boolean hasLoadedInterstitial() {
	    for (Interstitial i: interstitials) {
	        if (i.getState().equals(InterstitialState.LOADED))
	            return true;
        }
	    return false;
	}

	@Override
	public void onAdClosed(Interstitial interstitial) {
		// CLOSED does not trigger a reload in updateInterstitial; only SHOWED does, and that
		// reload was already started by onAdDisplayed.
		interstitial.setState(InterstitialState.CLOSED);
		updateInterstitial(interstitial);
		
		Log.d("On Interstitial Closed", "INTERSTITIAL CLOSED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
	}

	@Override
	public void onAdNotReady(Interstitial interstitial) {
		// The entry goes back to INIT with no new load, so it stays out of showLoadedInterstitial
		// until something loads it again.
		interstitial.setState(InterstitialState.INIT);
		updateInterstitial(interstitial);
		
		Log.d("On Interstitial OutTime", "INTERSTITIAL NOT LOADED IN TIME " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
		
		
	}

	@Override
	public void onAdClicked(Interstitial interstitial) {
		interstitial.setState(InterstitialState.OPENED);
		updateInterstitial(interstitial);
		
		Log.d("On Interstitial Clicked", "INTERSTITIAL CLICKED " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
	
	}
	
	
	/**
	 * Creates a new adapter for the entry's network on every call and registers this activity as
	 * its listener. A name NetworkType does not know maps to DUMMY and starts no load, so that
	 * entry keeps its state.
	 */
	protected void loadInterstitial(Interstitial interstitial) {
        NetworkType networkType;
        try {
            networkType = NetworkType.valueOf(interstitial.getNetworkType());
        } catch (IllegalArgumentException e) {
            networkType = NetworkType.DUMMY;
        }
        
        Log.d("LOADING INTERSTITIAL", "Loading " + interstitial.getNetworkType() + " - " + interstitial.getState().getValue());
        
        switch (networkType) {
            case ADMOB:
                admobAdapter = new AdmobNetwork();
                admobAdapter.listener = BaseInterstitialActivity.this;
                admobAdapter.loadInterstitial(this, interstitial);
                break;
            case STARTAPP:
                startAppAdapter = new StartAppNetwork();
                startAppAdapter.listener = BaseInterstitialActivity.this;
                startAppAdapter.loadInterstitial(this, interstitial);
                break;
            case FACEBOOK:
                facebookAdapter = new FacebookNetwork();
                facebookAdapter.listener = BaseInterstitialActivity.this;
                facebookAdapter.loadInterstitial(this, interstitial);
                break;
            case APPNEXT:
                appNextAdapter = new AppnextNetwork();
                appNextAdapter.listener = BaseInterstitialActivity.this;
                appNextAdapter.loadInterstitial(this, interstitial);
                break;
            default:
                break;
        }
        
    }
	
}
