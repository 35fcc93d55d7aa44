// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is an empty
// View that a layout can hold, loadAd loads and shows no ad, and destroy has nothing to free.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * adSize and adUnitId are ignored here, while the library's view uses them to request ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
