/*
 * Application subclass that starts the AppLovin SDK, opens a private preference file and builds
 * the static list of frame drawables when the process starts. isAdEligible, addExtraDays and
 * addExtraLaunches all go through the static prefs and prefsEditor set in onCreate, so none of
 * them can run before it. isAdEligible counts its own calls in preferences and checks that count,
 * and the time since its first call, against base thresholds that the two add methods push further
 * out.
 */
package lovely.flower.photo.frame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class App extends Application {

    /**
     * Base thresholds for isAdEligible, before the stored extra launches and extra milliseconds
     * are added to them.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    private static final int DAYS_UNTIL_PROMPT = 0;

    /**
     * Filled in onCreate and read directly by FrameActivity, so it is null until the Application
     * has been created.
     */
    public static ArrayList<Integer> frameIds;

    private final String prefName = "flower_pref";
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    /**
     * Cached copies of the stored extras, refreshed from preferences at the start of each
     * isAdEligible call.
     */
    private static long extraDays, extraLaunches;

    public static boolean isAdEligible() {
        extraDays = prefs.getLong("extra_days", 0);
        extraLaunches = prefs.getLong("extra_launches", 0);
        // Every call counts as one more launch and is written back, so two calls in one session
        // count twice.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        prefsEditor.putLong("launch_count", launch_count);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the first call stamps the
        // current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            prefsEditor.putLong("date_firstlaunch", date_firstLaunch);
        }
        //Apply the changes
        prefsEditor.commit();

        // True once the count reaches 2 plus the extra launches and the clock passes the
        // first-launch time plus the extra milliseconds. Example with no extras: the first call
        // gives a count of 1, which is below 2, so false; the second call gives 2, so true.
        return (launch_count >= (extraLaunches + LAUNCHES_UNTIL_PROMPT) && System.currentTimeMillis() >= (date_firstLaunch + DAYS_UNTIL_PROMPT + extraDays));
    }

    public static void addExtraDays(int obtainedDays) {
        // Converted to milliseconds to match the time comparison in isAdEligible, so 2 days adds
        // 172,800,000. Grants add to the stored total rather than replacing it.
        Long daysInMillis = obtainedDays * 24 * 60 * 60 * 1000L;
        Long currentDaysInMillis = prefs.getLong("extra_days", 0) + daysInMillis;
        prefsEditor.putLong("extra_days", currentDaysInMillis);
        prefsEditor.commit();
    }

    public static void addExtraLaunches(int obtainedLaunches) {
        // Grants stack: two calls with 3 raise the launch threshold in isAdEligible from 2 to 8.
        long currentLaunches = prefs.getLong("extra_launches", 0) + obtainedLaunches;
        prefsEditor.putLong("extra_launches", currentLaunches);
        prefsEditor.commit();
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Llovely/flower/photo/frame/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // The mediation provider is set on the SDK instance before initializeSdk starts it, and
        // AppInitListener receives the completion callback.
        AppLovinSdk.getInstance(this.getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this.getApplicationContext(), new AppInitListener(this));

        // Mode 0 is MODE_PRIVATE. The single editor created here is shared by every static
        // preference method.
        prefs = this.getApplicationContext().getSharedPreferences(prefName, 0);
        prefsEditor = prefs.edit();

        // FrameActivity uses this same list object, and two entries are promotional tiles that
        // FrameActivity.onFrameSelected handles apart from the frames.
        frameIds = new ArrayList<>(16);
        frameIds.add(R.drawable.flower1);
        frameIds.add(R.drawable.flower2);
        frameIds.add(R.drawable.flower3);
        frameIds.add(R.drawable.ad_rakhi);

        frameIds.add(R.drawable.flower4);
        frameIds.add(R.drawable.flower5);
        frameIds.add(R.drawable.ad_bolly);

        frameIds.add(R.drawable.flower6);
        frameIds.add(R.drawable.flower7);
        frameIds.add(R.drawable.flower8);
        frameIds.add(R.drawable.flower9);
        frameIds.add(R.drawable.flower10);
        frameIds.add(R.drawable.flower11);
        frameIds.add(R.drawable.flower12);
        frameIds.add(R.drawable.flower13);
        frameIds.add(R.drawable.flower14);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as a base context exists, before onCreate
        // reaches classes that may live in them.
        MultiDex.install(this);
    }


}
