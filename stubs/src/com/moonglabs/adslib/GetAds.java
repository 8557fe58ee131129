// Stand-in for the ad service's library: there is no ad network here, so every request fails
// at once and the observer falls back to its house ad (see README).
package src.com.moonglabs.adslib;

import javax.microedition.midlet.MIDlet;

public class GetAds {

	public GetAds(MIDlet midlet, String appId, int width, int height,
			AdsObserver observer, String category, String testMode) {
		observer.adsReceivedError(0);
	}

}
