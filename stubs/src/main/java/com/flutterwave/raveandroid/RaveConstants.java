// Stand-in for the Flutterwave rave-android SDK's RaveConstants, which no registry serves: the
// request code under which RavePayManager starts RavePayActivity.
package com.flutterwave.raveandroid;

public class RaveConstants {
    public static final int RAVE_REQUEST_CODE = 4100;
}
