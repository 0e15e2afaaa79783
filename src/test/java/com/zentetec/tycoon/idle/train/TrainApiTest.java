/*
 * Runs TrainApi's public calls under Robolectric. Each test starts from a fresh activity placed
 * where Unity would put it, then checks stored preferences, started intents, toasts and registered
 * receivers. TrainApi is one shared instance, so setup re-runs init each time and clears the
 * cached preferences. Tests that change system properties or Build fields restore or overwrite
 * them as they go.
 */
package com.zentetec.tycoon.idle.train;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import d.AppState;
import d.PrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrainApiTest {
    private static final String PKG = "com.zentetec.tycoon.idle.train";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A shared singleton, so state set by one test carries into the next unless setup resets it.
     */
    private final TrainApi api = TrainApi.Instance;
    private Activity activity;

    @Before
    public void initLikeUnity() {
        // Robolectric gives each test a new application, so this clears a cached SharedPreferences
        // that still belongs to the previous test.
        PrefUtil.preferences = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This must be set before init, which reads the activity from this field.
        UnityPlayer.currentActivity = activity;
        api.init(PKG + ".lib");
    }

    @Test
    public void initJoinsTheActivityAndResetsTheErrorHash() {
        assertSame(activity, AppState.currentActivity);
        // The error hash is set to 42 first, so the check below can only pass if init writes 0.
        PrefUtil.setValue(App.instance, "KEY_REPORT_ERROR", 42);
        api.init(PKG + ".lib");
        assertEquals(0, PrefUtil.preferences.getInt("KEY_REPORT_ERROR", -1));
        try {
            // Passing a package name other than the app's own fails, and the message names the
            // real package.
            api.init(activity, "com.other.game");
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains(PKG));
        }
    }

    @Test
    public void appFactsComeFromTheManifest() {
        assertEquals(PKG, api.train_pg());
        assertEquals("1.0", api.train_ver());
        assertEquals(1, api.train_ver_code());
        // The id must be non-empty and the same on a second call, so it is created once and then
        // kept.
        String id = api.train_umid();
        assertFalse(id.isEmpty());
        assertEquals(id, api.train_umid());
    }

    @Test
    public void deviceChecks() throws Exception {
        // "test-keys" in Build.TAGS is enough for a root result, even next to "release-keys".
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        assertTrue(api.train_isRoot());

        // The installer keeps the signing certificate in the app's PackageInfo; here one from the JDK
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            cacerts.load(in, null);
        }
        // Uses the bytes of the first certificate in the keystore as the app's signature.
        byte[] cert = cacerts.getCertificate(cacerts.aliases().nextElement()).getEncoded();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PKG).signatures =
                new Signature[] {new Signature(cert)};
        // The expected hash is the standard Base64 encoding, with padding, of the SHA-1 digest of
        // the certificate bytes.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA1").digest(cert)), api.train_hash());
        // Clears any proxy settings from the test environment, so the false result is not spoiled
        // by the machine the test runs on.
        for (String p : new String[] {"http.proxyHost", "https.proxyHost", "ftp.proxyHost", "socksProxyHost"}) {
            System.clearProperty(p);
        }
        assertFalse(api.train_isProxy());
        System.setProperty("http.proxyHost", "localhost");
        try {
            assertTrue(api.train_isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void networkTypeAndAvailability() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, null);
        assertEquals("wifi", api.train_network());
        assertTrue(api.train_isNetworkAvailable());
        // The mobile extra info comes with quotes, and train_network returns it without them.
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, "\"cmnet\"");
        assertEquals("cmnet", api.train_network());
        // A disconnected ethernet network gives "unknown" and counts as unavailable.
        setNetwork(cm, ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.DISCONNECTED, null);
        assertEquals("unknown", api.train_network());
        assertFalse(api.train_isNetworkAvailable());
        // Checks that the receiver TrainApi keeps is registered for connectivity broadcasts.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .contains(api.networkChangedReceiver));
    }

    private static void setNetwork(ConnectivityManager cm, int type, NetworkInfo.State state, String extra) {
        // The arguments are no detailed state, the given type, subtype 0, available, and the given
        // state; that network becomes the active one.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        shadowOf(info).setExtraInfo(extra);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void reportErrorKeepsTheHashOfTheLastMessage() {
        api.train_reportError("x");
        // "1x".hashCode() is 49*31 + 120 = 1639. A second report replaces the first, so only the
        // last message's hash is kept.
        assertEquals(("1" + "x").hashCode(), PrefUtil.preferences.getInt("KEY_REPORT_ERROR", 0));
        api.train_reportError("y");
        assertEquals(("1" + "y").hashCode(), PrefUtil.preferences.getInt("KEY_REPORT_ERROR", 0));
    }

    @Test
    public void toastShowsTheText() {
        api.train_toast("Saved");
        // The toast is queued on the main looper, so it only shows once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openersStartTheRightIntents() {
        api.train_openAppInGooglePlayByPg("com.example.game");
        assertView("market://details?id=com.example.game");
        // The argument is ignored here: the store page opened is always the app's own package.
        api.train_updateApp("");
        assertView("market://details?id=" + PKG);
        api.train_openWebPage("https://example.com/a?b=1");
        assertView("https://example.com/a?b=1");

        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers an activity with a MAIN/LAUNCHER filter, so the package manager can find a
        // launch intent for the package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertTrue(api.train_checkAppInstalled("com.example.other"));
        api.train_openApp("com.example.other");
        assertEquals(main, started().getComponent());

        assertFalse(api.train_checkAppInstalled("com.example.none"));
        api.train_openApp("com.example.none");
        // With no launch intent nothing is started, so the queue of started activities is empty.
        assertNull(started());
    }

    /**
     * Idles the main looper first, so any runnable posted there has run. Each call removes one
     * intent from the queue, so every check reads the next one.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertView(String uri) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void adWordsAreReadAndCleared() {
        PrefUtil.setValue(activity, "KEY_ADWORDS_REFERRER", "utm_source=ads");
        assertEquals("utm_source=ads", api.train_getAdWords());
        api.train_clearAdWords();
        assertEquals("", api.train_getAdWords());
    }

    @Test
    public void encryptedStringsAreBoundToTheirDomain() {
        // The sealed text must differ from the input and decrypt back under the same key and
        // domain.
        String sealed = api.train_encryptedString("k", "abc", "coins");
        assertNotEquals("abc", sealed);
        assertEquals("abc", api.train_decryptedString("k", sealed, "coins"));
        // A different domain gives "", while an empty domain returns the raw "abc-coins". So the
        // domain is stored after a dash and checked on decrypt.
        assertEquals("", api.train_decryptedString("k", sealed, "gems"));
        assertEquals("abc-coins", api.train_decryptedString("k", sealed, ""));
        // Input that is not valid ciphertext gives "" rather than an exception.
        assertEquals("", api.train_decryptedString("k", "not-encrypted", "coins"));
    }

    @Test
    public void copyCreatesTheTargetFolder() throws Exception {
        File from = tmp.newFile("save.dat");
        Files.write(from.toPath(), new byte[] {1, 2, 3});
        // The folders "new/dir" do not exist yet, so the copy must create them.
        File to = new File(tmp.getRoot(), "new/dir/save.dat");
        api.train_copy(from.getPath(), to.getPath());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(to.toPath()));
    }
}
