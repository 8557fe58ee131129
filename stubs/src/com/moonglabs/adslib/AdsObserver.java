// Stand-in for the ad service's library: there is no ad network here (see README).
package src.com.moonglabs.adslib;

import java.util.Vector;

public interface AdsObserver {

	// Element 0 is the ad Image, element 1 its URL.
	void adsReceived(Vector vector);

	void adsReceivedError(int errorCode);

}
