/*
 * Static helpers that play a short notification tone and report device identity. The display name
 * joins manufacturer and model, and the identifier is the build serial before Android O, otherwise
 * the wlan0 hardware address. All methods share one ToneGenerator created at class load.
 */
package de.norvavio.televetlight;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AndroidJFunctions
{
    /**
     * One generator at maximum volume on the notification stream, reused by every playTone call.
     */
    static ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    
    public static int playTone(int toneType)
    {
        // The tone lasts 100 ms; the boolean from startTone is ignored, so the method returns 0
        // either way.
        toneGenerator.startTone(toneType, 100);
        return 0;
    }

    
    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-insensitive check that keeps the manufacturer from being printed twice.
        if (model.toUpperCase().startsWith(manufacturer.toUpperCase())) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static String getDeviceMac()
    {
        String serial = "";
        // From Android O on, serial stays empty and the interface scan is used.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            serial = Build.SERIAL;
        }
        if (!serial.isEmpty() && !serial.toUpperCase().startsWith("UNKNOWN")) {
            return serial;
        } else {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    if (!intf.getName().equalsIgnoreCase("wlan0")){
                        continue;
                    }

                    byte[] mac = intf.getHardwareAddress();
                    if (mac==null){
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte is masked to 0–255 and printed without zero padding, so bytes
                        // 0x02,0x00 give "2:0".
                        buf.append(Integer.toHexString(aMac & 0xFF) + ":");
                    }
                    if (buf.length()>0) buf.deleteCharAt(buf.length() - 1);
                    // skip the placeholder address some devices report
                    if(!buf.toString().equals("2:0:0:0:0:0")){
                        return buf.toString();
                    }
                }
            } catch (Exception ex) {
				/* nothing to do here */
            }
            // Reached when there is no wlan0, when wlan0 only gave the placeholder, or when
            // listing interfaces threw.
            return "";
        }
    }
    
}
