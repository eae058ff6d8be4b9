/*
 * Robolectric tests that pin the expected output of AndroidJFunctions' static helpers: tone
 * playback, device naming, and the device identifier. Shadows, Mockito mocks and reflection stand
 * in for the sound hardware, Build fields and network interfaces.
 */
package de.norvavio.televetlight;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import android.media.ToneGenerator;
import android.os.Build;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidJFunctionsTest {
    private static final byte[] MAC = {0x0a, 0x1b, 0, (byte) 0xff, 5, 6};

    @Test
    public void playToneRecordsEachToneFor100ms() {
        assertEquals(0, AndroidJFunctions.playTone(ToneGenerator.TONE_PROP_BEEP));
        AndroidJFunctions.playTone(ToneGenerator.TONE_PROP_ACK);
        // Both calls should be recorded in call order, each lasting 100 ms. The first call should
        // also return 0.
        assertEquals(List.of(ToneGenerator.TONE_PROP_BEEP + "/100", ToneGenerator.TONE_PROP_ACK + "/100"),
                ShadowToneGenerator.getPlayedTones().stream()
                        .map(t -> t.type() + "/" + t.duration().toMillis()).collect(Collectors.toList()));
    }

    private static String name(String manufacturer, String model) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        return AndroidJFunctions.getDeviceName();
    }

    @Test
    public void getDeviceNameNamesTheManufacturerOnce() {
        assertEquals("Google Pixel 8", name("Google", "Pixel 8"));
        // A model that already starts with the manufacturer should keep its own spelling, not gain
        // a doubled prefix.
        assertEquals("HTC One", name("HTC", "HTC One"));
        // The prefix is expected to match regardless of case ("OnePlus" against "ONEPLUS").
        assertEquals("ONEPLUS A6003", name("OnePlus", "ONEPLUS A6003"));
    }

    private static String macWithWlan0(byte[] wlan0Address) throws Exception {
        // eth0 comes first in the enumeration with a different address, so a passing result shows
        // wlan0 is chosen by name, not position.
        NetworkInterface eth0 = mock(NetworkInterface.class), wlan0 = mock(NetworkInterface.class);
        when(eth0.getName()).thenReturn("eth0");
        when(eth0.getHardwareAddress()).thenReturn(new byte[] {1, 2, 3, 4, 5, 6});
        when(wlan0.getName()).thenReturn("wlan0");
        when(wlan0.getHardwareAddress()).thenReturn(wlan0Address);
        // Closing the static mock at the end of the block lets later calls reach the real
        // NetworkInterface again.
        try (MockedStatic<NetworkInterface> interfaces = mockStatic(NetworkInterface.class)) {
            interfaces.when(NetworkInterface::getNetworkInterfaces)
                    .thenReturn(Collections.enumeration(List.of(eth0, wlan0)));
            return AndroidJFunctions.getDeviceMac();
        }
    }

    @Test
    public void getDeviceMacReadsWlan0() throws Exception {
        // Each byte should appear as lowercase hex without leading zeros, joined by colons. For
        // example, 0x0a becomes "a" and (byte) 0xff becomes "ff", not a sign-extended value.
        assertEquals("a:1b:0:ff:5:6", macWithWlan0(MAC));
        assertEquals("", macWithWlan0(new byte[] {2, 0, 0, 0, 0, 0}));
        assertEquals("", macWithWlan0(null));
    }

    @Test
    public void getDeviceMacReturnsTheSerialBeforeO() throws Exception {
        // 25 is below Android O (26), so the serial branch applies.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M123ABC");
        assertEquals("R58M123ABC", AndroidJFunctions.getDeviceMac());
        // An UNKNOWN serial should fall back to the wlan0 address.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", Build.UNKNOWN);
        assertEquals("a:1b:0:ff:5:6", macWithWlan0(MAC));
    }
}
