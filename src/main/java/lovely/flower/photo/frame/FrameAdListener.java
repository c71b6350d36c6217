package lovely.flower.photo.frame;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * The save task reference is kept, but the callbacks are empty: the result screen opens whatever
 * the interstitial does.
 */
class FrameAdListener implements MaxAdListener {
    final FrameActivity.SaveBitmapTask task;

    FrameAdListener(FrameActivity.SaveBitmapTask task) {
        this.task = task;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }
}
