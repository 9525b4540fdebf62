package com.cyrolio.flash.alarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void openShowsSavedSettings() {
        prefs().edit().putBoolean("SilentMode", true).putBoolean("SMSMode", false)
                .putInt("FLASHES_PER_SMS", 7).commit();
        MainActivity activity = open();

        assertTrue(((CheckBox) activity.findViewById(R.id.switch_silent)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.switch_sms)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.switch_normal)).isChecked());
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.seekBar3)).getProgress());
        assertEquals("7", ((TextView) activity.findViewById(R.id.flash_per_sms_num)).getText().toString());
        assertEquals("50 ms", ((TextView) activity.findViewById(R.id.blink_intrvl_num)).getText().toString());
        assertTrue(prefs().getBoolean("POWER_FLASH_BUTTON", false));
    }
}
