/*
 * A singleton bridge gives a game layer device facts, app and network state, analytics events, UI
 * actions and string encryption, mostly as strings or booleans. init(String) finds the running
 * activity by reflection and hands it to init(Activity, String). That method stores it in
 * mActivity and AppState.currentActivity, checks the package prefix, starts SdkManager, logs the
 * CPU architecture and creates the network receiver. Some methods read mActivity and others read
 * AppState.currentActivity, and both are set only by a successful init, so those calls depend on
 * init running first. UI work such as toasts, app updates and opening pages or apps is posted to
 * the UI thread as Runnables, while many other methods are empty or return fixed values.
 */
package com.zentetec.tycoon.idle.train;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import b.SdkManager;
import b.GooglePlayOpener;

import com.ta.utdid2.device.UTDevice;
import com.umeng.analytics.MobclickAgent;

import d.PrefUtil;
import d.SdkConfig;
import d.AppState;
import d.ToastRunnable;
import d.VersionUtil;
import d.NetworkUtil;
import d.FileCopier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class TrainApi {
    /**
     * Prefix for the Log.v messages written by init, train_ver_code and train_reportError.
     */
    public static String TAG = "[TrainApi_] ";
    /**
     * Created eagerly when the class loads; it holds no activity or context until init succeeds.
     */
    public static TrainApi Instance = new TrainApi();
    /**
     * Placed between the external storage root and the package name to build the directory that
     * train_obbExist inspects.
     */
    public static final String EXP_PATH = "/Android/obb/";
    /**
     * Created by initNetWork during init and replaced on each later init; null before that.
     */
    public NetworkChangedReceiver networkChangedReceiver;
    /**
     * Set only by init(Activity, String) when given a non-null activity; methods that read it fail
     * or return defaults before then.
     */
    public Activity mActivity;
    /**
     * Application context taken from mActivity once the package check in init has passed.
     */
    public Context mContext;

    /**
     * Returns true only when external storage is mounted and the directory <storage
     * root>/Android/obb/<package name> exists and lists at least one entry; an empty or absent
     * directory gives false.
     */
    private boolean train_obbExist() {
        String bundleName = mActivity.getPackageName();

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdCardFile = Environment.getExternalStorageDirectory();
            String sdCardPath = sdCardFile.toString() + EXP_PATH;
            File obbDir = new File(sdCardPath + bundleName);
            boolean exists = obbDir.exists();
            if (exists) {
                File[] fileList = obbDir.listFiles();
                if (fileList.length > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * If the reflective lookup fails, act stays null and init(Activity, String) returns at once,
     * so nothing is set up, yet the log line below is still written.
     */
    public void init(String packageName) {
        // The Unity player keeps the running activity in a static field
        Activity act = null;
        try {
            Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Field field = clazz.getDeclaredField("currentActivity");
            field.setAccessible(true);
            act = (Activity) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init(act, packageName);
        Log.v(TAG, "called init pg: " + packageName);
    }

    public String train_channel() {
        return "";
    }

    public String train_imsi() {
        return "";
    }

    public String train_os_ver() {
        return "";
    }

    /**
     * The tp argument is ignored; an AppUpdater holding this instance runs on the UI thread, so
     * mActivity must already be set.
     */
    public void train_updateApp(String tp) {
        mActivity.runOnUiThread(new b.AppUpdater(this));
    }

    public void train_directorInitSuccess() {

    }

    public boolean train_isPreLoadVideoAdSuccess() {
        return true;
    }

    public void train_preLoadVideoAd() {

    }

    public void train_sendUID(String tp) {

    }

    public void train_openFyber() {
    }

    public boolean train_debug() {
        return false;
    }

    public void train_openTayjor() {
    }

    public void train_showCenterBannerAdView() {
    }

    public void train_hideCenterBannerAdView() {
    }

    public void train_queryPurchaseHistory() {
    }

    public void train_showSplashPage() {
    }

    public void train_hideSplashPage() {
    }

    public void train_clickSubscribeBtn() {
    }

    public void train_clickSubscribeBtn(String tp) {
    }

    public void train_clickInAppBuyBtn(String tp) {

    }

    public void train_setAdLimitConfig(String tp) {

    }

    public void train_openIronsource() {
    }

    public void train_setIntstitlAdInterval(int interval) {
    }

    public void train_preLoadInterstitialAd(String tp) {
    }

    public boolean train_isPreLoadIntersititialAd() {
        return true;
    }

    public void train_showInterstitialAd() {
    }

    public void train_setAdConfig(String tp) {
    }

    public void train_startLevel(String tp) {

    }

    public void train_setPlayerLevel(int level) {

    }

    public void train_finishLevel(String tp) {

    }

    public void train_failLevel(String tp) {

    }

    /**
     * Reads the package name from mActivity, so it needs a prior successful init.
     */
    public String train_pg() {
        return mActivity.getPackageName();
    }

    /**
     * Runs three checks in turn and returns true at the first that fires: build tags containing
     * "test-keys", any listed su binary present, or a which lookup for su printing output.
     */
    public boolean train_isRoot() {
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // Each path is only tested for existence; the first one found ends the loop with true.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The which binary is started directly, without a shell, and any line it prints on
        // standard output counts as finding su.
        Process process = null;
        List<String> output = new ArrayList<String>();
        String[] command = {"/system/xbin/which", "su"};
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            // If the command cannot start, output is null and this check counts as not rooted.
            output = null;
        }
        if (process != null) {
            BufferedWriter os = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line = null;
                while ((line = in.readLine()) != null) {
                    output.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The streams are closed and the process destroyed in finally, so the child
                // process is released even when reading throws.
                try {
                    os.close();
                    in.close();
                    process.getErrorStream().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
        // For example, one output line such as a path to su gives true, while no output or a
        // failed start gives false.
        if (null != output && output.size() > 0) {
            return true;
        }
        return false;
    }

    public void train_feedback(String tp) {

    }

    /**
     * Sends an analytics event through MobclickAgent with mActivity as the context; the next two
     * overloads add a label or an attribute map.
     */
    public void train_onEvent(final String eventId) {
        MobclickAgent.onEvent(mActivity, eventId);
    }

    public void train_onEventParam(final String eventId, final String label) {
        MobclickAgent.onEvent(mActivity, eventId, label);
    }

    public void train_onEvent(final String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(mActivity, eventId, attributes);
    }

    public void train_facebookLogin() {
    }

    public void train_googleLogin() {
    }

    public boolean train_firebaseIsLogin() {
        return true;
    }

    public void train_firebaseSignOut() {
    }

    /**
     * Reads the stored FIREBASE_TOKEN preference through PrefUtil, with "" as the default.
     */
    public String train_getFirebaseToken() {
        return PrefUtil.getValue(mActivity, "FIREBASE_TOKEN", "");
    }

    /**
     * Uses AppState.currentActivity; an empty id or any exception, including a missing activity,
     * returns the fixed placeholder string.
     */
    public String train_aid() {
        try {
            String androidId = Settings.Secure.getString(AppState.currentActivity.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Exception ex) {
        }
        return "CAN_NOT_GET_ANDROID_ID";
    }

    /**
     * Returns the device id that UTDevice gives for the current activity.
     */
    public String train_umid() {
        return UTDevice.getUtdid(AppState.currentActivity);
    }

    /**
     * The toast is built by a ToastRunnable on the UI thread, so this may be called from any
     * thread once init has set the activity.
     */
    public void train_toast(String text) {
        AppState.currentActivity.runOnUiThread(new ToastRunnable(text));
    }

    /**
     * Returns the versionName of the installed package, or "" when the lookup throws.
     */
    public String train_ver() {
        String versionName = "";
        try {
            PackageInfo packageInfo = AppState.currentActivity.getPackageManager()
                    .getPackageInfo(AppState.currentActivity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Delegates to VersionUtil with App.instance rather than the activity.
     */
    public int train_ver_code() {
        Log.v(TAG, "called ver_code: ");
        return VersionUtil.getVersionCode(App.instance);
    }

    /**
     * Returns the locale in its toString form, for example "en_US".
     */
    public String train_lang() {
        return AppState.currentActivity.getResources().getConfiguration().locale.toString();
    }

    /**
     * Returns "wifi" for a Wi-Fi network, or the sanitized extra info for a mobile network when it
     * is non-empty. Any other active network, a mobile one without usable extra info, or no active
     * network gives "unknown". With no current activity or no ConnectivityManager the result is
     * "".
     */
    public String train_network() {
        Context ctx = AppState.currentActivity;
        if (ctx != null) {
            ConnectivityManager systemService = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService != null) {
                NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "wifi";
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String extraInfo = activeNetworkInfo.getExtraInfo();
                        if (extraInfo != null) {
                            // Sanitizing comes before the emptiness test, so extra info that
                            // PrefUtil.sanitize turns into "" ends as "unknown".
                            extraInfo = PrefUtil.sanitize(extraInfo);
                        }
                        if (!TextUtils.isEmpty(extraInfo)) {
                            return extraInfo;
                        }
                    }
                }
                return "unknown";
            }
        }
        return "";
    }

    public int train_sdk_int() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Delegates the availability test to NetworkUtil with mActivity.
     */
    public boolean train_isNetworkAvailable() {
        return NetworkUtil.isAvailable(mActivity);
    }

    /**
     * Build.MANUFACTURER and, below, Build.MODEL both pass through PrefUtil.sanitize before being
     * returned.
     */
    public String train_dev_fac() {
        return PrefUtil.sanitize(android.os.Build.MANUFACTURER);
    }

    public String train_dev_model() {
        return PrefUtil.sanitize(android.os.Build.MODEL);
    }

    /**
     * Does nothing before init; otherwise a WebPageOpener carrying the url runs on the UI thread.
     */
    public void train_openWebPage(final String url) {
        Activity act = mActivity;
        if (act == null)
            return;
        act.runOnUiThread(new b.WebPageOpener(this, url));
    }

    public void train_openAppInGooglePlay() {
    }

    /**
     * Skipped when mActivity is null; otherwise a GooglePlayOpener for the given package runs on
     * the UI thread.
     */
    public void train_openAppInGooglePlayByPg(String packageName) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new GooglePlayOpener(this, packageName));
        }
    }

    /**
     * Same pattern as train_openWebPage, posting an AppOpener for the package.
     */
    public void train_openApp(final String packageName) {
        Activity act = mActivity;
        if (act == null)
            return;
        act.runOnUiThread(new b.AppOpener(this, packageName));
    }

    /**
     * True only when the package has a launch intent, so an installed package without a launcher
     * activity counts as absent; any exception, including one from a null activity, gives false.
     */
    public boolean train_checkAppInstalled(String packageName) {
        Context ctx = AppState.currentActivity;
        try {
            return ctx.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void train_onFBEvent() {
    }

    public void train_onFBEvent(String tp) {
    }

    public void train_onFBEvent(String tp, double value) {
    }

    public void train_onFBEvent(String tp, double value, String tp1) {
    }

    public void train_onFBEvent(String tp, String tp1) {
    }

    /**
     * Sends a numeric event value with no attribute map.
     */
    public void train_onEventValue(final String eventId, final int value) {
        MobclickAgent.onEventValue(mActivity, eventId, null, value);
    }

    public void train_share(String tp) {
    }

    /**
     * Reports each distinct error once per stored hash: the key is the hashCode of the version
     * code joined to the message. For example, version code 12 and message "boom" hash "12boom"; a
     * second identical call finds that hash stored under KEY_REPORT_ERROR and sends nothing. Only
     * one hash is kept, so a different message in between lets the first one report again.
     */
    public void train_reportError(final String s) {
        Log.v(TAG, "called reportError...");
        int hashcode = (VersionUtil.getVersionCode(App.instance) + s).hashCode();
        int hashcodeSp = 0;
        // Without App.instance the stored hash is taken as 0 and the preferences are not touched
        // here.
        if (App.instance != null) {
            // Creates the shared preferences lazily when PrefUtil has not set them yet.
            if (PrefUtil.preferences == null) {
                PrefUtil.preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
            }
            hashcodeSp = PrefUtil.preferences.getInt("KEY_REPORT_ERROR", 0);
        }
        if (hashcode != hashcodeSp) {
            MobclickAgent.reportError(App.instance, s);
            PrefUtil.setValue(App.instance, "KEY_REPORT_ERROR", hashcode);
        }
    }

    public void train_onAppsFlyerEvent(final String tp, final String tp1) {
    }

    public void train_onProfileSignIn(final String tp) {
    }

    public void train_vibrate() {

    }

    public void train_virateCancel() {

    }

    /**
     * Clearing writes "" under the key, which train_getAdWords then returns like an absent value.
     */
    public void train_clearAdWords() {
        PrefUtil.setValue(mActivity, "KEY_ADWORDS_REFERRER", "");
    }

    public String train_getAdWords() {
        return PrefUtil.getValue(mActivity, "KEY_ADWORDS_REFERRER", "");
    }

    /**
     * Returns the locale's country code, which may be "" for a locale with no country, or "UNKNOW"
     * when there is no activity or locale.
     */
    public String train_getCountry() {
        if (mActivity != null) {
            Locale locale = mActivity.getResources().getConfiguration().locale;
            if (locale != null) {
                return locale.getCountry();
            } else {
                return "UNKNOW";
            }
        }
        return "UNKNOW";
    }

    public void train_hideBannerAdView() {
    }

    public void train_showBannerAdView() {
    }

    public void train_showVideoAd() {
    }

    /**
     * Returns the SHA-1 digest of the app's first signing certificate in X.509 encoded form, as
     * Base64 without line breaks. A 20-byte digest becomes 28 characters. The result is "" with no
     * current activity and null when the digest algorithm or the certificate encoding fails.
     */
    public String train_hash() {
        ContextWrapper context = AppState.currentActivity;
        if (context == null) {
            return "";
        }
        String key;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is hashed; any further signers are ignored.
        byte[] cert = signatures[0].toByteArray();

        InputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            key = Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            key = null;
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            key = null;
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Returns the stored KEY_IDFA preference, or "" before init or when none is stored.
     */
    public String train_idfa() {
        if (mActivity == null) {
            return "";
        }

        return PrefUtil.getValue(mActivity, "KEY_IDFA", "");
    }

    /**
     * Works only on API 23 and above and returns "" on older versions. The key argument appears
     * only in error logs and reports. With a domain, the plaintext becomes str + "-" + domain, for
     * example "100" and "gold" give "100-gold"; any exception gives "".
     */
    public String train_encryptedString(String key, String str, String domain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String plaintext = str;
                if (!TextUtils.isEmpty(domain)) {
                    plaintext = str + "-" + domain;
                }
                return e.CryptoHelper.getInstance(App.instance).encrypt(plaintext, null);
            } catch (Exception e) {
                Log.e("decryptedString", "encryptedString error: " + key);
                MobclickAgent.reportError(App.instance, "encryptedString error: " + key + ": " + e.toString());
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Reverses train_encryptedString: returns "" for empty input, on API levels below 23, or when
     * decryption throws, after logging and reporting the key.
     */
    public String train_decryptedString(String key, String str, String domain) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String content = e.CryptoHelper.getInstance(App.instance).decrypt(str, null);
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(content)) {
                    String confirmStr = "-" + domain;
                    // When a domain is given, the decrypted text must end with "-" plus that
                    // domain, otherwise "" is returned, so a value sealed for another domain or
                    // without one reads as empty.
                    if (!content.endsWith(confirmStr)) {
                        return "";
                    }
                    // Because the text ends with the suffix, lastIndexOf finds it at the end and
                    // only it is removed: "100-gold" with domain "gold" becomes "100".
                    content = content.substring(0, content.lastIndexOf(confirmStr));
                }
                return content;
            } catch (Exception e) {
                Log.e("decryptedString", "decryptedString error: " + key);
                MobclickAgent.reportError(App.instance, "decryptedString error: " + key + ": " + e.toString());
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * True when any of the four JVM proxy host properties is set, whatever its value.
     */
    public boolean train_isProxy() {
        Properties prop = System.getProperties();
        String httpProxyHost = prop.getProperty("http.proxyHost");
        String httpsProxyHost = prop.getProperty("https.proxyHost");
        String ftpProxyHost = prop.getProperty("ftp.proxyHost");
        String socksProxyHost = prop.getProperty("socksProxyHost");
        return httpProxyHost != null || httpsProxyHost != null || ftpProxyHost != null || socksProxyHost != null;
    }

    /**
     * Flags a VPN when any interface name contains "ppp" or "tap" or is exactly "tun0". The loop
     * stops at the first match, and a SocketException is logged and gives false.
     */
    public boolean train_isVPN() {
        boolean vpnInUse = false;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                String name = networkInterface.getName();
                name = name == null ? "" : name;
                if (name.contains("ppp") || name.equals("tun0") || name.contains("tap")) {
                    vpnInUse = true;
                    break;
                }
            }
        } catch (SocketException ex) {
            Log.e("checkForVPNConnectivity", "getNetworkInterfaces failed.");
        }
        return vpnInUse;
    }

    public void train_accountKitTokenCheck() {
    }

    /**
     * Hands the copy to FileCopier with the current activity as the context.
     */
    public void train_copy(String from, String to) {
        FileCopier.copy(AppState.currentActivity, from, to);
    }

    /**
     * Builds the receiver from mActivity, so it must run after mActivity is set in init.
     */
    private void initNetWork() {
        networkChangedReceiver = new NetworkChangedReceiver(mActivity);
    }


    /**
     * Logs an os_arch event whose label is "64" when API 21 or later lists any 64-bit ABI,
     * otherwise "32", or "error" if that check throws. When the model is non-empty it is appended,
     * so model ABC on a 64-bit device gives "64_ABC".
     */
    private void statisticsOsArch() {

        String osArch = "32";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                if (abis.length > 0) {
                    osArch = "64";
                }
            }
        } catch (Exception ex) {
            osArch = "error";
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            osArch += "_" + Build.MODEL;
        }
        MobclickAgent.onEvent(mActivity, "os_arch", osArch);
    }


    public void init(Activity act, String packageName) {
        if (act == null) {
            return;
        }
        mActivity = act;
        // packageName must be a prefix of this fixed name, so "", "com.zentetec.tycoon.idle.train"
        // and "com.zentetec.tycoon.idle.train.lib" pass, while anything longer or different throws.
        // A null packageName throws NullPointerException. mActivity is assigned first because the
        // message reads its package name.
        if (!"com.zentetec.tycoon.idle.train.lib".startsWith(packageName)) {
            throw new IllegalStateException(String.format("please change AndroidModule package name to %s.lib !", mActivity.getPackageName()));
        }

        // Set only after the package check, so a failing check leaves mContext unchanged.
        mContext = mActivity.getApplicationContext();

        // Methods such as train_aid, train_hash and train_network read this shared field, so it
        // must be set before SdkManager starts and before those calls.
        AppState.currentActivity = mActivity;
        AppState.sdkConfig = new SdkConfig();

        SdkManager.getInstance().init(AppState.currentActivity);

        // The architecture event uses mActivity, which is already set at this point.
        statisticsOsArch();

        initNetWork();
        // Resetting the stored hash to 0 means every init lets a previously reported error be
        // reported once more.
        PrefUtil.setValue(App.instance, "KEY_REPORT_ERROR", 0);
    }

}
