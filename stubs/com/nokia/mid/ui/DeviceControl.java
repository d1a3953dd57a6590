/*
 * Stand-in for the phone maker's Nokia UI API class com.nokia.mid.ui.DeviceControl, which no
 * registry serves: the emulator has no backlight, so setLights does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int light, int level) {
    }
}
