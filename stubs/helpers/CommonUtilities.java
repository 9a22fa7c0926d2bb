// Stand-in for the app's ad helper: the ad service is not rebuilt here, and this shows no ad.
package helpers;

import android.app.Activity;

public class CommonUtilities {
	public static void GetBannerAds(Activity activity) {
	}

	public static void GetiInterstitialAds(Activity activity) {
	}
}
