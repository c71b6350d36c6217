package lovely.flower.photo.frame;

/**
 * Posted by the exit dialog: closes the progress dialog and shows the ready interstitial.
 */
class AdShowTask implements Runnable {
    final FrameActivity activity;

    AdShowTask(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        activity.interstitialAd.showAd();
    }
}
