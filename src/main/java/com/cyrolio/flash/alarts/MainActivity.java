package com.cyrolio.flash.alarts;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.a.d;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.a.a.a.b.a.c;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.e;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as click listener for the test button, the power layout and the
 * share and like buttons, and as checked-change listener for the six mode checkboxes; onClick and
 * onCheckedChanged both dispatch on the view id.
 */
public class MainActivity extends d implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * PromoLoader fetches this once per onCreate; the response must hold an "application" array
     * whose first object has "url" and "image" strings, or the fetch yields null.
     */
    public static String promoUrl = "http://promo.example/android_promo/json/getbigadv.php?takemyapp=0";
    /**
     * Static, so it is shared by all instances. FlashBlinker.run opens it and toggleTorch uses it,
     * and run's finally block releases it and sets it back to null, so it is non-null only while a
     * blink run is in progress.
     */
    private static Camera camera = null;
    /**
     * getFacebookUrl uses this as the plain web fallback and also wraps it inside the newer app
     * link; facebookPageName is used only for the older page link.
     */
    public static String facebookPageUrl = "https://www.facebook.com/ExamplePage";
    public static String facebookPageName = "Flash Notifications";
   
    /**
     * There is one box per stored mode flag; onCheckedChanged tells them apart by view id, not by
     * these references.
     */
    private AppCompatCheckBox normalCheck,vibrateCheck,silentCheck,smsCheck,callCheck,screenOffCheck;
    /**
     * Each seek bar commits its progress to prefs on every change and mirrors it into its
     * TextView; batterySeek is assigned in onCreate, the others in initViews.
     */
    private AppCompatSeekBar flashAmountSeek,blinkSpeedSeek,flashPerSmsSeek,batterySeek;
    private TextView flashAmountText,batteryText,blinkSpeedText,flashPerSmsText;
   
    /**
     * Opened on the "FlashOnCall" file in initViews, onClick, onCreate, onPostCreate and the
     * battery receiver. Many handlers reassign editor, so a listener that uses the field writes
     * through whichever editor was stored last.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean initialized;
    private String promoAppUrl;
    private AdView adView;
    /**
     * callFlashTest copies these from prefs when a test starts, and FlashBlinker reads them on the
     * worker thread; resetTestCounters sets both to 0.
     */
    private int flashCount;
    private int blinkDelay;
    /**
     * Mirrors the flash mode last written by toggleTorch. Each FlashBlinker pass toggles twice, so
     * when the loop completes the value is back where it started.
     */
    private boolean torchOn;
    /**
     * Fetched from the open camera at the start of each FlashBlinker.run and reused by every
     * toggleTorch call in that run.
     */
    private Camera.Parameters cameraParams;
    /**
     * This is the loop variable of callFlashTest, kept as a field so that its runOnUiThread block
     * can read the final value.
     */
    private int testCounter;
    private int batteryLevel;
   
    private TextView statusText;
    private TextView testText;
    private ImageButton shareButton,likeButton;
    private LinearLayout appOnOffLayout;
	 private TextView appOnOffMainText;
	 private TextView appOnOffSubText;
	 private ImageButton rateButton;
	 private Button nowButton;
	 private Button laterButton;
	 /**
	  * True while the test button will start a test. onClick clears it when a test starts, and
	  * onTestFinished or the runOnUiThread block in callFlashTest sets it again.
	  */
	 private boolean testIdle = true;
	 LinearLayout callLayout, smsLayout, screenOffLayout, normalLayout, vibrateLayout, silentLayout;
	 /**
	  * PromoLoader sets this only after the image has loaded; while it is null, onCreateDialog
	  * builds the no-internet message instead of the image.
	  */
	 Drawable promoImage;
	private   g interstitialAd;
     /**
      * Rebuilt on each test start. It is posted to mainHandler when the test ends or its thread
      * throws, and it resets the button through onTestFinished.
      */
     Runnable testEndTask;
    private final  int
            stateOff = 0,
            stateOn = 1;
    int firstCount=0;
    int secondCount=0;

    /**
     * Created while the activity is constructed on the main thread, so Runnables posted here run
     * on the main thread, where views may be changed.
     */
    private final Handler mainHandler = new Handler();

    private Handler secondaryHandler = new Handler();
    /**
     * A single FlashBlinker is shared by every test. callFlashTest calls its run method directly,
     * so it executes on the caller's worker thread and no extra thread is started.
     */
    Runnable flashTask = new FlashBlinker();

    /**
     * Reads a flag from the separate "camera_pref" file, not from "FlashOnCall"; a key that was
     * never written gives false. The permission helpers read the "ALLOWED" key through this.
     */
    public static Boolean getBooleanPref(Context context, String key)
    {
        return context.getSharedPreferences("camera_pref",Context.MODE_PRIVATE).getBoolean(key,false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void toggleCheckBox(AppCompatCheckBox v) {
            if(v.isChecked())
                v.setChecked(false);
            else
                v.setChecked(true);
    }

    /**
     * Runs on the worker thread started from onClick. callFlashTest blocks until all flashing is
     * done, and testEndTask is posted only after that, so the label comes back once the flashes
     * have ended.
     */
    private void runTestAndFinish(View v)
    {
        callFlashTest(v);
        mainHandler.post(testEndTask);//action will be performed on main thread
    }

    /**
     * Needs camera and cameraParams to have been set by FlashBlinker.run. The flash mode change
     * takes effect only through setParameters, which applies the whole parameter set.
     */
    private void toggleTorch() {
        if(torchOn) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);
            torchOn = false;
        }else {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            torchOn = true;
        }
    }

    /**
     * Must run after onCreate has assigned batterySeek and created interstitialAd, because this
     * method uses the first and the listeners set here use the second. Stored values go into the
     * controls before the checkbox listeners are attached, so loading them triggers no
     * onCheckedChanged saves or interstitialAd calls.
     */
    private void initViews()
    {
        // This reopens the same file that onCreate already put in prefs and takes a new editor
        // that later listeners share.
        prefs=getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        editor = prefs.edit();

        testText=(TextView)findViewById(R.id.test_text);
        LinearLayout testButton=(LinearLayout)findViewById(R.id.flash_testing_button);

        normalCheck=(AppCompatCheckBox)findViewById(R.id.switch_normal);
        vibrateCheck=(AppCompatCheckBox)findViewById(R.id.switch_vibrate);
        silentCheck=(AppCompatCheckBox)findViewById(R.id.switch_silent);
        smsCheck=(AppCompatCheckBox)findViewById(R.id.switch_sms);
        callCheck=(AppCompatCheckBox)findViewById(R.id.call_alerts);
        screenOffCheck=(AppCompatCheckBox)findViewById(R.id.switch_screen_off);

        flashAmountText = (TextView) findViewById(R.id.flash_amount_num);
        blinkSpeedText = (TextView) findViewById(R.id.blink_intrvl_num);
        flashPerSmsText = (TextView) findViewById(R.id.flash_per_sms_num);
        flashAmountSeek = (AppCompatSeekBar) findViewById(R.id.seekBar1);
        blinkSpeedSeek = (AppCompatSeekBar) findViewById(R.id.seekBar2);
        flashPerSmsSeek = (AppCompatSeekBar) findViewById(R.id.seekBar3);
        callLayout=(LinearLayout)findViewById(R.id.call_alerts_layout);
        // Tapping these row layouts toggles a checkbox through toggleCheckBox, which leaves saving
        // and recolouring to onCheckedChanged.
        callLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                toggleCheckBox(callCheck);
            }
        });
        smsLayout=(LinearLayout)findViewById(R.id.sms_layout);
        smsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                toggleCheckBox(smsCheck);

            }
        });
        screenOffLayout=(LinearLayout)findViewById(R.id.alert_on_lock_layout);
        screenOffLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                toggleCheckBox(vibrateCheck);
            }
        });
        normalLayout=(LinearLayout)findViewById(R.id.normalmode_layout);
        normalLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {
                toggleCheckBox(normalCheck);
            }
        });
        screenOffLayout=(LinearLayout)findViewById(R.id.alert_on_lock_layout);
        screenOffLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                toggleCheckBox(screenOffCheck);
            }
        });
        // When interstitialAd.a() is true, b() is called and the toggle is left to the c()
        // callback of the a_2 passed just below; otherwise the box flips at once and a new request
        // goes out. A new a_2 is passed on every tap.
        silentLayout=(LinearLayout)findViewById(R.id.silent_mode_layout);
        silentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                if(interstitialAd.a()){
                    interstitialAd.b();
                }else{
                    toggleCheckBox(silentCheck);
                    requestInterstitialAd();
                }
                interstitialAd.a(new a_2(){
                    @Override
                    public void c() {
                        toggleCheckBox(silentCheck);
                        requestInterstitialAd();
                        super.c();

                    }
                });
            }

        });
        vibrateLayout=(LinearLayout)findViewById(R.id.vibrate_mode_layout);
        vibrateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                toggleCheckBox(vibrateCheck);
            }
        });
        // These defaults apply to keys that were never written: normal, vibrate, SMS and call
        // start on, while silent and screen-off start off.
        boolean normalIsChecked=prefs.getBoolean("NormalMode", true);
        boolean vibrateIsChecked=prefs.getBoolean("VibrateMode", true);
        boolean silentIsChecked=prefs.getBoolean("SilentMode", false);
        boolean smsIsChecked=prefs.getBoolean("SMSMode", true);
        boolean callIsChecked= prefs.getBoolean("CALLMode", true);
        boolean screenOffisChecked= prefs.getBoolean("SCREEN_OFF_ON", false);
        // Checked boxes get the checkBox_text colour and unchecked ones textColorPrimary, the same
        // pair that onCheckedChanged applies later.
        if(normalIsChecked)
        {
            normalCheck.setChecked(true);
            normalCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
        }
        else
        {
            normalCheck.setChecked(false);
            normalCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if(vibrateIsChecked)
        {
            vibrateCheck.setChecked(true);
            vibrateCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
        }
        else
        {
            vibrateCheck.setChecked(false);
            vibrateCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if(silentIsChecked)
        {
            silentCheck.setChecked(true);
            silentCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
        }
        else
        {
            silentCheck.setChecked(false);
            silentCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if(smsIsChecked)
        {
            smsCheck.setChecked(true);
            smsCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
        }
        else
        {
            smsCheck.setChecked(false);
            smsCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if(callIsChecked)
        {
            callCheck.setChecked(true);
            callCheck.setTextColor(getResources().getColor(R.color.checkBox_text));

        }
        else
        {
            callCheck.setChecked(false);
            callCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
        if(screenOffisChecked)
        {
            screenOffCheck.setChecked(true);
            screenOffCheck.setTextColor(getResources().getColor(R.color.checkBox_text));

        }
        else
        {
            screenOffCheck.setChecked(false);
            screenOffCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        //registering this activity as click listener for the test settings button
        testButton.setOnClickListener(this);

        normalCheck.setOnCheckedChangeListener(this);
        vibrateCheck.setOnCheckedChangeListener(this);
        silentCheck.setOnCheckedChangeListener(this);
        smsCheck.setOnCheckedChangeListener(this);
        callCheck.setOnCheckedChangeListener(this);
        screenOffCheck.setOnCheckedChangeListener(this);
        batteryText=(TextView)findViewById(R.id.batrry_percent);
        // The threshold defaults to 30 when no value has been saved, the same default the battery
        // receiver in onCreate reads.
        batteryLevel = prefs.getInt("BATTRY_LEVEL", 30);
        batterySeek.setProgress(batteryLevel);

        batteryText.setText(String.valueOf(batteryLevel));
        // Every progress change, also during a drag, is committed synchronously. The battery
        // receiver reads the threshold once in onCreate, so a new value takes effect only on the
        // next onCreate.
        batterySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {	}

            @Override
            public void onStartTrackingTouch(SeekBar arg0) { }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                editor.putInt("BATTRY_LEVEL", progress);
                editor.commit();
                batteryText.setText(String.valueOf(progress));
            }
        });

        final LinearLayout bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
        // Raises the bottom bar above its siblings in drawing order, so that overlapping views do
        // not cover it.
        bottom_layout.bringToFront();

        // This value is the number of on/off cycles in each FlashBlinker run and defaults to 5
        // when never saved.
        flashAmountSeek.setProgress(prefs.getInt("FLASHES_AMOUNT_INTERVAL", 5));
        flashAmountText.setText(String.valueOf(prefs.getInt("FLASHES_AMOUNT_INTERVAL", 5)));
        flashAmountSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) { }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                editor.putInt("FLASHES_AMOUNT_INTERVAL", progress);
                editor.commit();
                flashAmountText.setText(String.valueOf(progress));
            }
        });


        blinkSpeedSeek.incrementProgressBy(10);
        // Defaults to 50. FlashBlinker sleeps this many milliseconds after each on and after each
        // off.
        int blinkSpeed = prefs.getInt("FLASHES_BLINK_SPEED", 50);
        blinkSpeedSeek.setProgress(blinkSpeed);
        blinkSpeedText.setText(String.valueOf(blinkSpeed)+" ms");
        blinkSpeedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) { }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // Integer division rounds down to a multiple of 10: progress 57 gives 57 / 10 = 5,
                // and 5 * 10 = 50, which is what gets saved and shown.
                int value = progress/10*10;

                editor.putInt("FLASHES_BLINK_SPEED", value);
                editor.commit();
                blinkSpeedText.setText(String.valueOf(value)+" ms");
            }
        });
        // Defaults to 3 when never saved; the label shows the same stored value as the bar.
        flashPerSmsSeek.setProgress(prefs.getInt("FLASHES_PER_SMS", 3));
        flashPerSmsText.setText(String.valueOf(prefs.getInt("FLASHES_PER_SMS", 3)));
        flashPerSmsSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) { }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,boolean arg2) {
                editor.putInt("FLASHES_PER_SMS", progress);
                editor.commit();
                flashPerSmsText.setText(String.valueOf(progress));
            }
        });
    }

    /**
     * Reached through mainHandler from the worker thread, because setText has to run on the main
     * thread.
     */
    private void onTestFinished(){
        testIdle = true;
        testText.setText(R.string.test_settings);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: "Do Not Allow" closes the
     * activity, and "Allow" runs checkPermissions again, starting from the first permission still
     * missing.
     */
    private void showPermissionDialog()
    {
        final AlertDialog dialog=new AlertDialog.Builder(MainActivity.this).create();
        dialog.setTitle("Alert");
        dialog.setCancelable(false);
        dialog.setMessage("App needs to access Permissions !");
        dialog.setButton(Dialog.BUTTON_NEGATIVE,"Do Not Allow", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
                finish();
            }
        });
        dialog.setButton(Dialog.BUTTON_POSITIVE,"Allow",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                checkPermissions();
            }
        });

        dialog.show();

    }

    /**
     * Handles at most one missing permission per call, in the order SMS, camera, phone state. The
     * answer arrives in onRequestPermissionsResult, which calls this again after a grant to move
     * on to the next one. When all three are granted, nothing happens.
     */
    private void checkPermissions()
    {
        if (android.support.v4.a.a_2.a(MainActivity.this,
                Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
        {
            requestSmsPermission();
        }
        else if (android.support.v4.a.a_2.a(MainActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            requestCameraPermission();
        }
        else if (android.support.v4.a.a_2.a(MainActivity.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPhoneStatePermission();

        }

    }

    /**
     * Uses request code 200, which onRequestPermissionsResult handles. When "ALLOWED" in
     * "camera_pref" is true, the permission dialog is shown in place of a request.
     */
    private void requestSmsPermission()
    {
        if (android.support.v4.a.a_2.a(MainActivity.this,Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
        {
            if(getBooleanPref(MainActivity.this,"ALLOWED"))
            {
                showPermissionDialog();
            }
            else if(android.support.v4.a.a_2.a(MainActivity.this,Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
            {
                if(android.support.v4.app.a.a(MainActivity.this,Manifest.permission.RECEIVE_SMS))
                {
                    android.support.v4.app.a.a(
                            MainActivity.this,new String[]{Manifest.permission.RECEIVE_SMS},200);
                }
                else
                {
                    android.support.v4.app.a.a(MainActivity.this,new String[]{Manifest.permission.RECEIVE_SMS},200);
                }
            }
        }
    }

    /**
     * Follows the same pattern as requestSmsPermission, with request code 100 for the camera.
     */
    private void requestCameraPermission()
    {
        if (android.support.v4.a.a_2.a(MainActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            if(getBooleanPref(MainActivity.this,"ALLOWED"))
            {
                showPermissionDialog();
            }
            else if(android.support.v4.a.a_2.a(MainActivity.this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                if(android.support.v4.app.a.a(MainActivity.this,Manifest.permission.CAMERA))
                {
                    android.support.v4.app.a.a(
                            MainActivity.this,new String[]{Manifest.permission.CAMERA},100);
                }
                else
                {
                    android.support.v4.app.a.a(MainActivity.this,new String[]{Manifest.permission.CAMERA},100);
                }
            }
        }
    }

    /**
     * Follows the same pattern as requestSmsPermission, with request code 300 for phone state.
     */
    private void requestPhoneStatePermission()
    {
        if (android.support.v4.a.a_2.a(MainActivity.this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            if(getBooleanPref(MainActivity.this,"ALLOWED"))
            {
                showPermissionDialog();
            }
            else if(android.support.v4.a.a_2.a(MainActivity.this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                if(android.support.v4.app.a.a(MainActivity.this,Manifest.permission.READ_PHONE_STATE))
                {
                    android.support.v4.app.a.a(
                            MainActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE},300);
                }
                else
                {
                    android.support.v4.app.a.a(MainActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE},300);
                }
            }
        }
    }


    /**
     * Builds a fresh request on each call; onCreate calls this once, and the handlers call it
     * again after they use interstitialAd.
     */
    private void requestInterstitialAd(){
        c_2 adRequest=new c_2.a().a();
        interstitialAd.a(adRequest);
    }

    /**
     * opens this app's page in the Play Store
     *
     */
    private void openPlayStore(){
        // The market: scheme is tried first. When no activity handles it,
        // ActivityNotFoundException sends the same package id to the web store page instead.
        String packageName=getPackageName();
        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
        }catch(ActivityNotFoundException anf){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
        }
    }
    /**
     * Picks the link form from the installed versionCode of the package queried below. At or above
     * the threshold, the web page URL is wrapped in an app link; below it, the page name is used.
     * When the package is absent, NameNotFoundException leaves the plain web URL.
     */
    public String getFacebookUrl(Context context) {
    	String urlToUse;
    	PackageManager packageManager = context.getPackageManager();
    	try {
    		int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
    		if (versionCode >= 3002850) { //newer versions of fb app
    			urlToUse = "fb://facewebmodal/f?href=" + facebookPageUrl;
    		} else { //older versions of fb app
    			urlToUse = "fb://page/" + facebookPageName;
    		}
    	} catch (PackageManager.NameNotFoundException e) {
    		urlToUse = facebookPageUrl; //normal web url
    	}
    	return urlToUse;
    }

    /**
     * Runs on the worker thread. The preferences are read once here, so moving a slider during a
     * test does not change it. With the defaults of 5 cycles and 50 ms, each of the five runs
     * sleeps 5 × 2 × 50 = 500 ms, about 2.5 s in all plus camera setup.
     */
    public void callFlashTest(View view) {

        flashCount = prefs.getInt("FLASHES_AMOUNT_INTERVAL", 5);
        blinkDelay = prefs.getInt("FLASHES_BLINK_SPEED", 50);

        // five test cycles
        for (testCounter = 1; testCounter < 6; testCounter++) {
            flashTask.run();

        }
        // After the loop ends normally testCounter is 6, so this block resets the button on the
        // main thread; runTestAndFinish then posts testEndTask, which resets it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(testCounter >= 6){
                    testIdle=true;
                    testText.setText(R.string.test_settings);
                }
            }
        });


    }

    /**
     * Called when the button is pressed while a test runs. FlashBlinker reads flashCount in its
     * loop condition and blinkDelay before each sleep, and callFlashTest reloads both from prefs
     * only when the next test starts.
     */
    public void resetTestCounters() {
        flashCount = 0;
        blinkDelay = 0;

    }

    /**
     * Runs its body once per install, keyed by "firstTime" in the default preferences file, and
     * only then forces POWER_FLASH_BUTTON to true in "FlashOnCall". It needs prefs to be set
     * beforehand, as onCreate does right before calling it.
     */
    public void initDefaultPreferences(){
        SharedPreferences def = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstTime = def.getBoolean("firstTime", false);
        if(!firstTime){
            editor = prefs.edit();
            editor.putBoolean("POWER_FLASH_BUTTON", true);
            editor.commit();
            SharedPreferences.Editor defEditor = def.edit();
            defEditor.putBoolean("firstTime", true);
            defEditor.commit();

        }
    }
    /**
     * Replaces the default back action with a dialog; the activity stays open unless quit is
     * pressed.
     */
    @Override
    public void onBackPressed() {
    	final Dialog dialog;
    	dialog = new Dialog(MainActivity.this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//Entire dialogue has no title
    	
    	dialog.setContentView(R.layout.custom_dilog);
        	Button rateUs = (Button)dialog.findViewById(R.id.dilogbtn_ratus); 
        	Button cancel=(Button)dialog.findViewById(R.id.btncancel);
        	Button quit=(Button)dialog.findViewById(R.id.btnquit);
        // Dismisses the dialog, then does the same store lookup as openPlayStore, with the same
        // web fallback.
        rateUs.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View arg0) {
                dialog.dismiss();
    			String packageName=getPackageName();
        		try{
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
        		}catch(ActivityNotFoundException anf){
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
        		}
    		}
        	
        });
        
        
        cancel.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View arg0) {
                dialog.dismiss();
    		}
        });
        
        quit.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View arg0) {
    			// Brings up the home screen, finishes this activity and then ends the whole
    			// process with System.exit(0).
    			Intent i = new Intent(Intent.ACTION_MAIN);
    			i.addCategory(Intent.CATEGORY_HOME);
    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(i);
    			finish();
    			System.exit(0);
    		}
        });

        dialog.show();

    }
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case commits one flag under the key that initViews reads and recolours its box. The
		// silent box, and the normal box when it is unchecked, also call interstitialAd before
		// saving, and a new request is made in both branches.
		switch(buttonView.getId()){
		case R.id.switch_silent:
			if(interstitialAd.a()){
				interstitialAd.a(new a_2(){});
				interstitialAd.b();
				requestInterstitialAd();				
			}else{
				requestInterstitialAd();
			}
			if(isChecked){
				
				silentCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
				editor = prefs.edit();
				editor.putBoolean("SilentMode", true);
				editor.commit();
		    }else{
		    	
		    	silentCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));		    	
		    	editor = prefs.edit();
				editor.putBoolean("SilentMode",false);
				editor.commit();	    	
			}
			
		    break;
		case R.id.switch_vibrate:
			if(isChecked){
				vibrateCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
				editor = prefs.edit();
				editor.putBoolean("VibrateMode", true);
				editor.commit();
			
		    }else{
		    	vibrateCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
		    	
		    	editor = prefs.edit();
				editor.putBoolean("VibrateMode", false);
				editor.commit();
	    	
			}
		    break;
		case R.id.switch_normal:
			// Checking the normal box saves at once; unchecking goes through interstitialAd first,
			// the same way as the silent case.
			if(isChecked){
				normalCheck.setTextColor(getResources().getColor(R.color.checkBox_text));					
				editor = prefs.edit();
				editor.putBoolean("NormalMode", true);
				editor.commit();
			}else{
				if(interstitialAd.a()){
					interstitialAd.a(new a_2(){});
					interstitialAd.b();
					requestInterstitialAd();				
				}else{
					requestInterstitialAd();
				}
				normalCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
				editor = prefs.edit();
				editor.putBoolean("NormalMode",false);
				editor.commit();
			}
			
		    break;
		case R.id.switch_sms:
			if(isChecked){
				smsCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
				editor = prefs.edit();
				editor.putBoolean("SMSMode", true);
				editor.commit();
		    }else{
		    	smsCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
		    	editor = prefs.edit();
				editor.putBoolean("SMSMode", false);
				editor.commit();
			}
		    break;
		case R.id.call_alerts:
			if(isChecked){
				callCheck.setTextColor(getResources().getColor(R.color.checkBox_text));					
				editor = prefs.edit();
				editor.putBoolean("CALLMode", true);
				editor.commit();
			}else{
				callCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
				editor = prefs.edit();
				editor.putBoolean("CALLMode", false);
				editor.commit();
			}
			break;
		case R.id.switch_screen_off:
			if(isChecked){
				screenOffCheck.setTextColor(getResources().getColor(R.color.checkBox_text));
				editor = prefs.edit();
				editor.putBoolean("SCREEN_OFF_ON", true);
				editor.commit();
			}else{
				screenOffCheck.setTextColor(getResources().getColor(R.color.textColorPrimary));
				editor = prefs.edit();
				editor.putBoolean("SCREEN_OFF_ON", false);
				editor.commit();
			}
			break;
		}
		
	}
    @Override
    public void onClick(final View clicked) {
        // The test button is registered as a click target in initViews; the power layout and the
        // share and like buttons are registered in onCreate.
        switch (clicked.getId()) {
		case R.id.app_onOff_layout: 
			 Log.e("app", "click");
			    // Reloads prefs and takes a fresh editor, so the power flag is read from the
			    // stored file and not from a stale editor.
			    prefs=getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
                editor = prefs.edit();
                // When switching off and interstitialAd.a() is true, b() is called and the off
                // state is applied by the c() callback passed below; otherwise it is applied at
                // once. Switching on has no interstitialAd step.
                if(prefs.getBoolean("POWER_FLASH_BUTTON", true)){
                	if(interstitialAd.a()&& interstitialAd!=null){
                	    interstitialAd.b();
                    }else{
                    	editor.putBoolean("POWER_FLASH_BUTTON", false);
                		editor.commit();
                	    appOnOffLayout.setBackgroundResource(R.color.off);
                	    appOnOffMainText.setText(R.string.app_is_off);
                		appOnOffSubText.setText(R.string.tap_to_start_app);
                    }
                	// Passed on every tap while the app is on, after the branch above. Its c()
                	// writes false, shows the off look and starts a new request.
                	interstitialAd.a(new a_2(){
                        @Override
                        public void c() {
                        editor.putBoolean("POWER_FLASH_BUTTON", false);
            		    editor.commit();
            	        appOnOffLayout.setBackgroundResource(R.color.off);
            	        appOnOffMainText.setText(R.string.app_is_off);
            		    appOnOffSubText.setText(R.string.tap_to_start_app);
            		    requestInterstitialAd();
                      }});
                    
                }else{
            		editor.putBoolean("POWER_FLASH_BUTTON", true);
            		editor.commit();
            		appOnOffLayout.setBackgroundResource(R.color.appbar);
            		appOnOffMainText.setText(R.string.application_is_running);
            		appOnOffSubText.setText(R.string.tap_to_stop_application);
            	}              	
			break;
            case R.id.flash_testing_button:
                // The same button starts and stops a test, and testIdle tells which. Each start
                // begins a new thread; stopping only resets the label and the counters, and the
                // button starts again once that thread has ended.
                if(testIdle){
                    testIdle = false;
                // Both branches start the same test; when interstitialAd.a() is true, b() is
                // called first.
                if(interstitialAd.a()){
                	interstitialAd.a(new a_2(){});
                	interstitialAd.b();
                testEndTask = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onTestFinished();
                    }
                };

                // The flashing sleeps for hundreds of milliseconds, so it runs off the main
                // thread. If it throws, testEndTask is still posted so that the button leaves the
                // stop state.
                new Thread(new Runnable()//testing will be performed in another thread
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            runTestAndFinish(clicked);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            mainHandler.post(testEndTask);
                        }
                    }
                }).start();

                // Set right after start() returns, while the worker runs; the main thread does not
                // wait for the test.
                testText.setText(R.string.stop_testing);
                requestInterstitialAd();
                }else{               	
                    testEndTask = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onTestFinished();
                        }
                    };

                    new Thread(new Runnable()//testing will be performed in another thread
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                runTestAndFinish(clicked);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                mainHandler.post(testEndTask);
                            }
                        }
                    }).start();

                    testText.setText(R.string.stop_testing);
                    requestInterstitialAd();
                
                }
                } else {
                    testText.setText(R.string.test_settings);
                    resetTestCounters();
                }
                break;
            case R.id.button_share:
                // Shares a plain-text message with this app's store link through a chooser, so the
                // user picks the target app each time.
                String packageName = getPackageName();
                Intent share = new Intent();
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Enjoy flashes with your call and sms.Download it from the link given below. \n" + "https://play.google.com/store/apps/details?id=" + packageName);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share Link via"));
                break;

            case R.id.button_like:
                // getFacebookUrl may return an app-scheme link. If no installed activity accepts
                // it, the plain web page is opened instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getFacebookUrl(this)));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set-up order matters here: batterySeek and interstitialAd are assigned before initViews,
     * prefs before initDefaultPreferences, and initDefaultPreferences runs before the battery
     * receiver and the power display read POWER_FLASH_BUTTON.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Entire dialogue has no title
        setContentView(R.layout.main_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor,
        // so the thread pool executor is named here to let this fetch run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new PromoLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, promoUrl);
        } else {
            new PromoLoader().execute(promoUrl);
        }

        initialized = true;

        com.a.a.b.c_2 dispOpts = new com.a.a.b.c_2.a().b(true).c(true).a(com.a.a.b.a.d.EXACTLY)
                .a(Bitmap.Config.ARGB_8888).a(new com.a.a.b.c.b(500)).a();

        File cacheDir = e.a(this);
        e_2 cfg = new e_2.a(getApplicationContext())
                .a(dispOpts)
                .a(new c())
                .c(13)
                .a(new com.a.a.a.a.a.b(cacheDir))
                .b(3)
                .a(3)
                .d(100 * 1024 * 1024)
                .a(480, 800, null)
                .f(100)
                .a(new com.a.a.a.a.b.b())
                .a(new com.a.a.b.d.a(this))
                .a(new com.a.a.b.b.a(true))
                .a(com.a.a.b.c_2.t())
                .a()
                .b();

        // The configuration is installed before onCreate returns. PromoLoader's onPostExecute runs
        // on the main thread, so it cannot reach the d_2.a() calls in showPromoImage before this
        // line has run.
        d_2.a().a(cfg);



        // Assigned here because initViews calls setProgress on batterySeek and would fail if it
        // were still null.
        batterySeek = (AppCompatSeekBar)findViewById(R.id.seekbarBatry);
        statusText = (TextView) findViewById(R.id.batrry_percent);
        statusText = (TextView) findViewById(R.id.status);
       statusText = (TextView) findViewById(R.id.call_alerts_text);
        statusText = (TextView) findViewById(R.id.enableflash);
        statusText = (TextView) findViewById(R.id.call_alerts);
        statusText = (TextView) findViewById(R.id.sms_alerts_text);
        statusText = (TextView) findViewById(R.id.alert_when_screen_off);
        statusText = (TextView) findViewById(R.id.normal_txt);
        statusText = (TextView) findViewById(R.id.vibrate_txt);
        statusText = (TextView) findViewById(R.id.silent_txt);
        statusText = (TextView) findViewById(R.id.speed);
        statusText = (TextView) findViewById(R.id.flash_per_amount);
        statusText = (TextView) findViewById(R.id.flash_per_sms);
        statusText = (TextView) findViewById(R.id.blink_intrvl);
        statusText = (TextView) findViewById(R.id.flash_amount_num);
        statusText = (TextView) findViewById(R.id.blink_intrvl_num);
        statusText = (TextView) findViewById(R.id.flash_per_sms);

        // A one-element array lets the anonymous receiver below write the value, which a plain
        // captured local could not allow.
        final boolean[] powerOn = {true};
        
        appOnOffMainText = (TextView)findViewById(R.id.app_onOff_maintext);
        appOnOffSubText = (TextView) findViewById(R.id.app_onOff_sub_text);
        shareButton = (ImageButton) findViewById(R.id.button_share);
        likeButton = (ImageButton) findViewById(R.id.button_like);
        rateButton=(ImageButton)findViewById(R.id.satr);
        rateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                openPlayStore();
            }
            
        });

        // Spacing for the three footer buttons. On a 1080 px display at density 3, 90 dp is 270
        // px, and (1080 − 270) / 2 / 3 = 135 px goes on each side of each button.
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, this.getResources().getDisplayMetrics());
        int margin = (screenWidth - px) / 2 / 3;

        ((ViewGroup.MarginLayoutParams) shareButton.getLayoutParams()).leftMargin = margin;
        ((ViewGroup.MarginLayoutParams) shareButton.getLayoutParams()).rightMargin = margin;
        ((ViewGroup.MarginLayoutParams) likeButton.getLayoutParams()).leftMargin = margin;
        ((ViewGroup.MarginLayoutParams) likeButton.getLayoutParams()).rightMargin = margin;
        ((ViewGroup.MarginLayoutParams) rateButton.getLayoutParams()).leftMargin = margin;
        ((ViewGroup.MarginLayoutParams) rateButton.getLayoutParams()).rightMargin = margin;

        prefs=getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        // Before the battery receiver, so a low battery on the first run is not overwritten.
        initDefaultPreferences();
        appOnOffLayout = (LinearLayout) findViewById(R.id.app_onOff_layout);
        appOnOffLayout.setOnClickListener(this);
		// Read once here, so later moves of the battery slider take effect only on the next
		// onCreate.
		final int threshold  = prefs.getInt("BATTRY_LEVEL", 30);
			// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state
			// without waiting for a change. Unregistering inside onReceive limits the check to
			// once per onCreate.
			registerReceiver( new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
			    context.unregisterReceiver(this);
			    int rawlevel = intent.getIntExtra("level", -1);
			    int scale = intent.getIntExtra("scale", -1);
			    
			    // A missing extra gives -1, so both values are checked before dividing; requiring
			    // scale > 0 also rules out division by zero.
			    if (rawlevel >= 0 && scale > 0) {
			        // Converts to a percentage: rawlevel 20 with scale 50 gives 20 * 100 / 50 =
			        // 40. With a threshold of 30, 30 >= 40 is false and nothing changes, while a
			        // level of 25 would switch the app off.
			        int level = rawlevel * 100 / scale;
			        if (threshold >= level) {
            	prefs=getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
            	editor = prefs.edit();
                powerOn[0] = prefs.getBoolean("POWER_FLASH_BUTTON", true);            	
                
            // The switch display changes only when the app was on, but the flag is written false
            // in either case.
            if(powerOn[0]) {
            		
            		editor.putBoolean("POWER_FLASH_BUTTON", false);
            		editor.commit();
            	
            		appOnOffLayout.setBackgroundResource(R.color.off);
            		appOnOffMainText.setText(R.string.app_is_off);
            		appOnOffSubText.setText(R.string.tap_to_start_app);
            	}
            	editor.putBoolean("POWER_FLASH_BUTTON", false);
            	editor.commit();
            	
			        }
			    }
			}
	    
			}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// Applies the stored power flag to the switch layout and writes the same value back.
			if(!prefs.getBoolean("POWER_FLASH_BUTTON", true)){
				appOnOffLayout.setBackgroundResource(R.color.off);
				appOnOffMainText.setText(R.string.app_is_off);
				appOnOffSubText.setText(R.string.tap_to_start_app);
				editor = prefs.edit();	
				editor.putBoolean("POWER_FLASH_BUTTON", false);
				editor.commit();				
			}else{
				appOnOffLayout.setBackgroundResource(R.color.appbar);
				editor = prefs.edit();	
				editor.putBoolean("POWER_FLASH_BUTTON", true);
				editor.commit();
			}

          shareButton.setOnClickListener(this);
          likeButton.setOnClickListener(this);

        adView = (AdView) findViewById(R.id.adView);
    	c_2 adRequest=new c_2.a().a();
        
        adView.a(adRequest);
       
        adView.setAdListener(new a_2() {

            @Override
            public void a() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        // interstitial ad
    	interstitialAd=new g(MainActivity.this);
    	// Given its unit id and a first request before initViews, because the row listeners and
    	// onCheckedChanged call it.
    	interstitialAd.a(getResources().getString(R.string.inters_adid));
    	requestInterstitialAd();
    	
        initViews();
        
        ConnectivityManager cm;
		try {
			// With no active network, dialog 0 appears after 800 ms. PromoLoader then has nothing
			// to load, so promoImage stays null and onCreateDialog builds the no-internet message.
			// The connected branch does nothing.
			cm = (ConnectivityManager) this   
			        .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			 if(activeNetwork==null){
			 new Handler().postDelayed(new Runnable() {
				// Using handler with postDelayed called runnable run method
				@Override
				public void run() {
				showDialog(0);
			}
				}, 800);         
			 }else if(activeNetwork.getState() == NetworkInfo.State.CONNECTED){
			     
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The permission chain starts last, after every view and listener above exists.
        checkPermissions();

    }

    /**
     * Dialog 0: the promo image, whose button opens promoAppUrl, once PromoLoader has set
     * promoImage; without it, the notice that no internet connection is available.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A managed dialog is built on the first showDialog(0) and reused afterwards, so whichever
        // form is built first is the one shown again for id 0.
        if (promoImage == null)
            return builder.setMessage(R.string.no_internet).setPositiveButton(android.R.string.ok, null).create();
        ImageView image = new ImageView(this);
        image.setImageDrawable(promoImage);
        return builder.setView(image).setPositiveButton(R.string.promo_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // showPromoImage sets promoAppUrl before it starts the image load, so promoAppUrl
                // is set whenever this image form exists.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoAppUrl)));
            }
        }).create();
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId ()) {
            case R.id.like_btn:
                // The like_btn menu item opens the store page, not the like action that onClick
                // handles.
                openPlayStore();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Counts launches in "num_of_app_open": each onPostCreate adds one until the value reaches
        // 10, and then the rating prompt appears instead and the count stops changing. "Later"
        // resets it to 0, so the prompt returns after ten more launches; "Now" leaves it at 10, so
        // the prompt shows on each later launch.
        prefs=getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        editor=prefs.edit();
        int n=prefs.getInt("num_of_app_open",0);
        switch(n)
        {
            case 10:
            	final Dialog dialog1;
            	dialog1 = new Dialog(MainActivity.this);
            	dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);//Entire dialogue has no title
            	
            	dialog1.setContentView(R.layout.dailog_prompt);
                	nowButton = (Button)dialog1.findViewById(R.id.button_now); 
                	laterButton=(Button)dialog1.findViewById(R.id.button_later);
               
                nowButton.setOnClickListener(new View.OnClickListener(){
            		@Override
            		public void onClick(View arg0) {
            			dialog1.dismiss();
            			openPlayStore();
            		}
                	
                });
                
                
                laterButton.setOnClickListener(new View.OnClickListener(){
            		@Override
            		public void onClick(View arg0) {
                        dialog1.dismiss();
            			editor.putInt("num_of_app_open", 0);
            	        editor.commit();
            		}
                });
                
                dialog1.show();
                
              
                break; 
            default:
                n++;
                editor.putInt("num_of_app_open",n);
                editor.commit();
                break;
            }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The request codes come from the request helpers: 100 for camera, 200 for SMS and 300 for
        // phone state. A grant continues the chain through checkPermissions, while a denial or an
        // empty result shows the permission dialog.
        switch (requestCode)
        {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkPermissions();
                } else {
                    showPermissionDialog();
                }
                break;
            case 200:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkPermissions();
                } else {
                    showPermissionDialog();
                }

                break;
            case 300:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkPermissions();
                } else {
                    showPermissionDialog();
                }
            default:
                break;

        }
    }

    /**
     * Runs fetchPromo on a background thread and showPromoImage on the main thread; the result
     * passes between them as the app URL and image URL joined by "#".
     */
    private class PromoLoader extends AsyncTask<String, Object, String> {
        
        /**
         * Returns null on a bad URL, an I/O error or JSON without the expected fields, since each
         * of these is caught and printed. The finally block disconnects and closes the reader on
         * every path.
         */
        protected String fetchPromo(String... promoUrl) {

            HttpURLConnection connection = null;
			BufferedReader reader = null;
			try {
                // connect to promo service
                URL url = new URL(promoUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();
                // The response is decoded as UTF-8. readLine drops line breaks, so the lines are
                // joined without separators, which JSON parsing tolerates.
                reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 8);
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null)
                    buffer.append(line);

                // fetch required URLs for app link and promo-image
                String json_string = buffer.toString().replace("\\/", "/");
                // Each escaped "\/" has already become "/"; only the first object of the
                // "application" array is used.
                JSONObject json = new JSONObject(json_string).getJSONArray("application").getJSONObject(0);
                String app_url = json.getString("url");
                String app_image_url = json.getString("image");

                System.out.println("Image URL: " + app_image_url + " APP URL " + app_url);
                // For url "u" and image "i" this returns "u#i", and showPromoImage splits it back
                // at "#".
                return app_url + "#" + app_image_url;


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
           
        }

        /**
         * Returns at once for a null result; otherwise it stores the app URL and requests the
         * image, whose callback sets promoImage and shows dialog 0.
         */
        protected void showPromoImage(String url_string) {
    		super.onPostExecute(url_string);
    		if (url_string == null)
                return;
            String [] urls = url_string.split("#");
        
            // After the split, index 0 holds the app URL and index 1 the image URL.
            promoAppUrl = urls[0];
            String app_image_url = urls[1];

            System.out.println("Image: " + app_image_url);
            
            com.a.a.b.c_2 options = new com.a.a.b.c_2.a()
    		.a(false)
    		.a(1000)
    		.b(true)
    		.c(true)
    		.d(false)
    		.a(com.a.a.b.a.d.NONE)
    		.a(Bitmap.Config.ARGB_8888)
    		.a(new com.a.a.b.c.c())
    		.a(new Handler())
    		.a();
            
            // The image is requested at 720 by 1280 with the options built above; the callback
            // below receives the loaded Bitmap.
            d_2.a().a(app_image_url, new com.a.a.b.a.e(720,1280), options,new com.a.a.b.f.c() {
			      
        		@Override
        		public void a(String imageUri, View view, Bitmap loadedImage) {
        			super.a(imageUri, view, loadedImage);
        			try {

        			
        				// A promo whose URL contains this app's package name leaves promoImage
        				// unchanged, yet showDialog(0) still runs.
        				if (!promoAppUrl.contains(getPackageName()))
        					promoImage = new BitmapDrawable(getResources(),loadedImage);

        				showDialog(0);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
        	});
    	}

        /**
         * Called on a pool thread, so fetchPromo touches no views.
         */
        @Override
        protected String doInBackground(String... promoUrl) {
            return fetchPromo(promoUrl);
        }

        @Override
        protected void onPostExecute(String url_string) {
            showPromoImage(url_string);
        }
    }
   
    
    
    /**
     * Each run opens and releases the camera, so a five-run test opens it five times; between open
     * and release the torch blinks flashCount times.
     */
    class FlashBlinker implements Runnable {

        public FlashBlinker() { }

        @Override
        public void run() {
            // Opened outside the try, so a failed open leaves nothing to release; the finally
            // block covers every step after it.
            camera = Camera.open();
            try {
                cameraParams = camera.getParameters();
                // The preview is started before the flash mode changes and stopped after the loop,
                // so it surrounds all the toggles.
                camera.startPreview();
                // Each pass is one on and one off, with a pause after each: flashCount 3 and
                // blinkDelay 100 give 6 toggles and 600 ms of sleep.
                for (int i = 0; i < flashCount; i++) {
                    toggleTorch();
                
                    try {
                        // An interrupt is printed and ignored, and the cycle goes on with the next
                        // toggle.
                        Thread.sleep(blinkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    toggleTorch();
                
                    try {
                        Thread.sleep(blinkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                
                }
                camera.stopPreview();
            } finally {
                // Also when a camera call fails, so the camera is not left held.
                camera.release();
                camera = null;
            }
        }
    }
  

}
