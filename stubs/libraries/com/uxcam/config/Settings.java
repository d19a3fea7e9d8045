// Stand-in for the UXCam SDK's Settings (not served).
package com.uxcam.config;

public class Settings {
    public static boolean occludeAllTextFields = false;
}
