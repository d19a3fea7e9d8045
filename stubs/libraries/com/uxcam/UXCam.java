// Stand-in for the UXCam screen-recording SDK (not served): records nothing.
package com.uxcam;

public class UXCam {
    public static void startWithKey(String appKey) {
    }

    public static void tagUsersName(String userName) {
    }
}
