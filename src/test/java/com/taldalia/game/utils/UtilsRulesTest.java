/*
 * The rules the account screens rest on: the phone number check before an SMS code is asked for,
 * the double-tap guard, the minors' time window (also past midnight), the emulator signs behind
 * device_type and one-key login, and the SDK's screen stack, which the back buttons read right
 * after closing a screen.
 */
package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void phoneNumbersAndFastClicks() throws InterruptedException {
        assertTrue(GeneralUtils.isMatchered("13812345678"));
        assertTrue(GeneralUtils.isMatchered("19900000000"));
        assertFalse(GeneralUtils.isMatchered("12812345678"));
        assertFalse(GeneralUtils.isMatchered("1381234567"));
        assertFalse(GeneralUtils.isMatchered("138123456789"));
        assertFalse(GeneralUtils.isMatchered("1381234567a"));
        assertFalse(GeneralUtils.isMatchered(null));

        GeneralUtils.isFastClick();
        assertTrue(GeneralUtils.isFastClick());
        Thread.sleep(520);
        assertFalse(GeneralUtils.isFastClick());
    }

    @Test
    public void timeWindowIncludesBeginExcludesEndAndCrossesMidnight() {
        assertTrue(TimeUtils.isCurrentInTimeScope(20, 0, 21, 0, at(20, 0)));
        assertTrue(TimeUtils.isCurrentInTimeScope(20, 0, 21, 0, at(20, 59)));
        assertFalse(TimeUtils.isCurrentInTimeScope(20, 0, 21, 0, at(21, 0)));
        assertTrue(TimeUtils.isCurrentInTimeScope(22, 0, 8, 0, at(23, 30)));
        assertTrue(TimeUtils.isCurrentInTimeScope(22, 0, 8, 0, at(7, 59)));
        assertFalse(TimeUtils.isCurrentInTimeScope(22, 0, 8, 0, at(12, 0)));
        long start = DateUtil.getStringToDate("2024-05-03 20:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(20, TimeUtils.getTime(start).hour);
        assertEquals(30, TimeUtils.getTime(start).minute);
        assertEquals(0, DateUtil.getStringToDate("", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void emulatorSigns() {
        assertFalse(CheckEmulatorUtils.isEmulator(RuntimeEnvironment.getApplication()));
        ShadowBuild.setHardware("ranchu");
        assertTrue(CheckEmulatorUtils.isEmulator(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void screenStackDropsAFinishedScreenAtOnce() {
        ActivityUtil stack = ActivityUtil.getInstance();
        stack.finishAllActivity();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        stack.addActivity(first);
        stack.addActivity(second);
        assertTrue(stack.judgeHasActivity());
        assertSame(second, stack.getCurrentActivity());

        stack.finishActivity(second);
        assertTrue(second.isFinishing());
        assertFalse(stack.judgeHasActivity());
        assertSame(first, stack.getCurrentActivity());

        stack.finishActivity(Activity.class);
        assertEquals(0, stack.mActivityStack.size());
        assertNull(stack.getCurrentActivity());
    }

    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MAY, 3, hour, minute, 0);
        return calendar.getTimeInMillis();
    }
}
