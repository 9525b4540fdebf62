/*
 * Drives MainActivity under Robolectric, with the camera replaced by TorchRecorder. The tests
 * cover how the screen reads and writes the FlashOnCall preferences, the test button's blinking
 * and stopping, the chain of permission requests, the low-battery cutoff, the outgoing links and
 * dialogs, the promo fetched from a local HTTP server, and the offline notice. Each test seeds
 * preferences through prefs() before open(), because the activity loads them while it is built. It
 * then acts on views and reads back preferences, view state or the intents queued in the
 * activity's shadow. Work posted to the main looper runs only when a test idles it, which is why
 * waitFor idles while it polls.
 */
package com.cyrolio.flash.alarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class MainActivityTest {
    /**
     * The market URI that the rate star, the like menu item, the back-key dialog and the rate
     * prompt are all expected to open.
     */
    private static final String STORE = "market://details?id=com.cyrolio.flash.alarts";

    @Before
    public void setUp() {
        // TorchRecorder keeps its record in static fields that outlive a test, so it is cleared
        // first; otherwise modes and releases from an earlier test would add up here.
        TorchRecorder.reset();
    }

    private SharedPreferences prefs() {
        // Values written here before open() are what the activity loads, as openShowsSavedSettings
        // shows.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
    }

    private MainActivity open() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // all start-up work has run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls read the
        // started intents in the order the clicks produced them.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so UI
     * updates posted from other threads run; it returns the last check, so a timeout gives false
     * instead of throwing.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void openShowsSavedSettings() {
        // Only these three settings are saved; the assertions below also read back the defaults of
        // the others: normal alerts on, a 50 ms blink interval and a battery level of 30.
        prefs().edit().putBoolean("SilentMode", true).putBoolean("SMSMode", false)
                .putInt("FLASHES_PER_SMS", 7).commit();
        MainActivity activity = open();

        assertTrue(((CheckBox) activity.findViewById(R.id.switch_silent)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.switch_sms)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.switch_normal)).isChecked());
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.seekBar3)).getProgress());
        assertEquals("7", text(activity, R.id.flash_per_sms_num));
        assertEquals("50 ms", text(activity, R.id.blink_intrvl_num));
        assertEquals("30", text(activity, R.id.batrry_percent));
        // With nothing saved for it, opening is expected to store the master switch as on.
        assertTrue(prefs().getBoolean("POWER_FLASH_BUTTON", false));
    }

    @Test
    public void masterSwitchTurnsOffAndOn() {
        MainActivity activity = open();
        // The layout, not a checkbox, takes the click; one tap turns the app off and the next
        // turns it back on.
        activity.findViewById(R.id.app_onOff_layout).performClick();
        assertFalse(prefs().getBoolean("POWER_FLASH_BUTTON", true));
        assertEquals(activity.getString(R.string.app_is_off), text(activity, R.id.app_onOff_maintext));
        assertEquals(activity.getString(R.string.tap_to_start_app), text(activity, R.id.app_onOff_sub_text));
        // The off state also shows as the layout's plain colour background, read back as a
        // ColorDrawable.
        assertEquals(activity.getColor(R.color.off),
                ((ColorDrawable) activity.findViewById(R.id.app_onOff_layout).getBackground()).getColor());

        activity.findViewById(R.id.app_onOff_layout).performClick();
        assertTrue(prefs().getBoolean("POWER_FLASH_BUTTON", false));
        assertEquals(activity.getString(R.string.application_is_running), text(activity, R.id.app_onOff_maintext));
    }

    @Test
    public void alertSettingsStoreTheirSwitches() {
        MainActivity activity = open();
        CheckBox vibrate = activity.findViewById(R.id.switch_vibrate);
        // VibrateMode starts on, so one click stores false; the unchecked box then takes
        // textColorPrimary, while the checked silent box below takes checkBox_text.
        vibrate.performClick();
        assertFalse(prefs().getBoolean("VibrateMode", true));
        assertEquals(activity.getColor(R.color.textColorPrimary), vibrate.getCurrentTextColor());

        // Clicking a row's layout toggles its setting: SMSMode goes from on to off, and SilentMode
        // and SCREEN_OFF_ON go from off to on.
        activity.findViewById(R.id.sms_layout).performClick();
        assertFalse(prefs().getBoolean("SMSMode", true));
        activity.findViewById(R.id.silent_mode_layout).performClick();
        assertTrue(prefs().getBoolean("SilentMode", false));
        assertEquals(activity.getColor(R.color.checkBox_text),
                ((CheckBox) activity.findViewById(R.id.switch_silent)).getCurrentTextColor());
        activity.findViewById(R.id.alert_on_lock_layout).performClick();
        assertTrue(prefs().getBoolean("SCREEN_OFF_ON", false));
        // Each row stores only its own key, so the earlier vibrate change is left as it was.
        assertFalse(prefs().getBoolean("VibrateMode", true));
    }

    @Test
    public void seekBarsStoreAndShowTheirValues() {
        MainActivity activity = open();
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(57);
        assertEquals(50, prefs().getInt("FLASHES_BLINK_SPEED", 0));
        assertEquals("50 ms", text(activity, R.id.blink_intrvl_num));

        ((SeekBar) activity.findViewById(R.id.seekbarBatry)).setProgress(40);
        assertEquals(40, prefs().getInt("BATTRY_LEVEL", 0));
        assertEquals("40", text(activity, R.id.batrry_percent));
    }

    @Test
    public void testFlashBlinksFiveRunsAndASecondTapStops() throws Exception {
        // Two flashes per run at a blink speed of 1 keep the whole test run short.
        prefs().edit().putInt("FLASHES_AMOUNT_INTERVAL", 2).putInt("FLASHES_BLINK_SPEED", 1).commit();
        MainActivity activity = open();
        activity.findViewById(R.id.flash_testing_button).performClick();
        // The text changes at once, while the blinking goes on off the main thread until the run
        // ends and the text returns.
        assertEquals("stop testing", text(activity, R.id.test_text));
        assertTrue(waitFor(() -> text(activity, R.id.test_text).equals(activity.getString(R.string.test_settings))));
        String[] blink = {"torch", "off"};
        // Five runs of two flashes, each flash a torch mode followed by an off mode, give 5 × 2 ×
        // 2 = 20 recorded modes, alternating from torch.
        assertEquals(5 * 2 * 2, TorchRecorder.modes.size());
        for (int i = 0; i < TorchRecorder.modes.size(); i++)
            assertEquals(blink[i % 2], TorchRecorder.modes.get(i));

        TorchRecorder.modes.clear();
        // A speed of 400 slows the run enough for the test to tap while the torch is still lit.
        prefs().edit().putInt("FLASHES_BLINK_SPEED", 400).commit();
        activity.findViewById(R.id.flash_testing_button).performClick();
        // One recorded mode means the first torch is on, so the run is in the middle of a blink.
        assertTrue(waitFor(() -> TorchRecorder.modes.size() == 1));
        // A tap during a run stops it and restores the button text at once.
        activity.findViewById(R.id.flash_testing_button).performClick();
        assertEquals(activity.getString(R.string.test_settings), text(activity, R.id.test_text));
        // A tap before the stopped run has ended starts nothing; after it has ended, a tap starts.
        activity.findViewById(R.id.flash_testing_button).performClick();
        assertEquals(activity.getString(R.string.test_settings), text(activity, R.id.test_text));
        // The real sleep, without idling, gives the stopped run time to finish. Exactly one
        // torch-off pair must then be recorded: stopping ends the run after the current blink with
        // the torch off, and the extra tap added nothing.
        Thread.sleep(1000);
        assertEquals(Arrays.asList(blink), TorchRecorder.modes);
        // Idling lets the main-looper work queued by the ended run execute; only after that is a
        // tap accepted again.
        shadowOf(Looper.getMainLooper()).idle();
        prefs().edit().putInt("FLASHES_BLINK_SPEED", 1).commit();
        // Speed goes back to 1 so this last run ends quickly.
        activity.findViewById(R.id.flash_testing_button).performClick();
        assertEquals("stop testing", text(activity, R.id.test_text));
        assertTrue(waitFor(() -> text(activity, R.id.test_text).equals(activity.getString(R.string.test_settings))));
    }

    @Test
    public void aFailedTestRunFreesTheCamera() throws Exception {
        // setParameters now throws, so the run fails at its first blink; exactly one counted
        // release shows the camera is freed on that path too.
        TorchRecorder.torchFails = true;
        MainActivity activity = open();
        activity.findViewById(R.id.flash_testing_button).performClick();
        assertTrue(waitFor(() -> TorchRecorder.releases == 1));
    }

    @Test
    public void permissionsAreAskedOneAfterAnother() {
        MainActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // On opening, RECEIVE_SMS is requested first under request code 200; the camera is
        // requested only once that result arrives.
        assertEquals(200, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECEIVE_SMS, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // Granting in the shadow as well makes any later permission check agree with the result
        // handed in next.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        assertEquals(100, camera.requestCode);
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);

        // A denied camera request is expected to bring up an alert whose positive button asks
        // again and whose negative button finishes the activity.
        int[] denied = {PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(100, camera.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App needs to access Permissions !", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object with the same code 100 shows that the positive button made a fresh
        // request.
        assertNotSame(camera, shadow.getLastRequestedPermission());
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(100, camera.requestedPermissions, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second denial, answered with the negative button, closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowBatteryTurnsTheSwitchOff() {
        // A level of 20 on a scale of 100 is 20 percent, under the default battery level of 30
        // shown in openShowsSavedSettings, so opening turns the master switch off.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100);
        // A sticky broadcast stays available, so the activity can read the level while it is
        // created, on this open and on the second one.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        MainActivity activity = open();
        assertFalse(prefs().getBoolean("POWER_FLASH_BUTTON", true));
        assertEquals(activity.getString(R.string.app_is_off), text(activity, R.id.app_onOff_maintext));

        // Opening again with the level still low keeps the switch off and shows the full off
        // state, sub text included.
        activity = open();
        assertFalse(prefs().getBoolean("POWER_FLASH_BUTTON", true));
        assertEquals(activity.getString(R.string.app_is_off), text(activity, R.id.app_onOff_maintext));
        assertEquals(activity.getString(R.string.tap_to_start_app), text(activity, R.id.app_onOff_sub_text));
    }

    @Test
    public void shareLikeAndRateStartTheirLinks() {
        MainActivity activity = open();
        activity.findViewById(R.id.button_share).performClick();
        // The share button starts a chooser that wraps the ACTION_SEND intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.cyrolio.flash.alarts"));

        activity.findViewById(R.id.button_like).performClick();
        // Without the Facebook app installed, like opens the page's web URL.
        assertEquals(MainActivity.facebookPageUrl, started(activity));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002849;
        // Installing under the same package name replaces the earlier info, so the second install
        // changes only the version code.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.button_like).performClick();
        assertEquals("fb://page/" + MainActivity.facebookPageName, started(activity));
        facebook.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.button_like).performClick();
        assertEquals("fb://facewebmodal/f?href=" + MainActivity.facebookPageUrl, started(activity));

        activity.findViewById(R.id.satr).performClick();
        assertEquals(STORE, started(activity));
        // clickMenuItem returns true when the item was found and handled; the like menu item opens
        // the store as well.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.like_btn));
        assertEquals(STORE, started(activity));
    }

    @Test
    public void backKeyDialogRatesOrCancels() {
        MainActivity activity = open();
        // Back does not close the screen at once; it shows a dialog whose rate button opens the
        // store and whose cancel button only dismisses it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dilogbtn_ratus).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(STORE, started(activity));

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratePrompt() {
        // A stored count of 10 makes opening show the rate prompt.
        prefs().edit().putInt("num_of_app_open", 10).commit();
        MainActivity activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_now).performClick();
        assertEquals(STORE, started(activity));
        // Rate now opens the store and leaves the count at 10, so the next open shows the prompt
        // again.
        assertEquals(10, prefs().getInt("num_of_app_open", 0));

        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_later).performClick();
        // Later resets the count to 0, and the next open counts itself, giving 1.
        assertEquals(0, prefs().getInt("num_of_app_open", -1));
        open();
        assertEquals(1, prefs().getInt("num_of_app_open", -1));
    }

    @Test
    public void promoShowsTheServedImageAndOpensItsApp() throws Exception {
        // An 8 by 8 image is enough for the loader to decode into a drawable.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Held in a one-element array so the handler lambda can read a body that the test replaces
        // later.
        String[] json = {"{\"other\":[]}"};
        CountDownLatch asked = new CountDownLatch(1);
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the image path gets the PNG; every other path, the promo URL included, gets the
            // current JSON.
            byte[] body = exchange.getRequestURI().getPath().equals("/promo.png") ? png.toByteArray() : json[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted after the body is written; the test waits only for the first request.
            asked.countDown();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // promoUrl is static, so setting it here points every activity opened afterwards at the
        // local server.
        MainActivity.promoUrl = base + "/promo";
        try {
            open();
            // The latch only proves the request was served; the short sleep and the idle then let
            // the activity handle the reply, and JSON with no application list must show no
            // dialog.
            assertTrue(asked.await(5, TimeUnit.SECONDS));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());

            // One application entry: the escaped slashes in its url decode to plain ones, as the
            // ACTION_VIEW data below shows, and its image points back at this server.
            json[0] = "{\"application\":[{\"url\":\"https:\\/\\/example.org\\/other.app\",\"image\":\"" + base + "/promo.png\"}]}";
            MainActivity activity = open();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's view is an ImageView that holds the downloaded picture.
            assertTrue(((ImageView) shadowOf(dialog).getView()).getDrawable() != null);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.org/other.app", view.getDataString());
        } finally {
            // Stopped with no delay even when an assertion fails, which frees the port.
            server.stop(0);
        }
    }

    @Test
    public void offlineNoticeOpensAfterStart() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = open();
        // No notice appears while the screen comes up; it is posted with a delay, and idleFor
        // advances the looper's clock 800 ms so that it runs.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        // The notice only informs; it does not close the activity.
        assertFalse(activity.isFinishing());
    }
}
