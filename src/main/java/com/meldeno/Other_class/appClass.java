/*
 * Holds app-wide mutable static state (cashier, device and session values, flags, service
 * addresses), string keys for stored organisation, branch, invoice and service data, and small
 * helpers that format the current time or build numeric codes. Every member is static, so any
 * class reads and writes the same values without creating an instance. None of the fields is
 * synchronized. Each date helper builds a new SimpleDateFormat on every call, using the device's
 * default time zone and locale.
 */
package com.meldeno.Other_class;

import android.graphics.Bitmap;

import com.meldeno.model.Model_List_Values;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class appClass {
    /**
     * Created once when the class loads and shared by every caller, so callers add to and clear
     * this one list in place.
     */
    public static ArrayList<Model_List_Values> rows_item = new ArrayList<Model_List_Values>();
    public static boolean IS_PROFILE_REFRESH = false;


    public static String CASHIER_NAME = "";
    public static String APP_VERSION = "1";
    public static String APP_BUILD = "1.0.0.0";
    public static String BASE_URL = "https://service.example/register_api/";
    public static String VIDEO_ALBUM_ID = null;
    public static boolean IS_GEN_PIN = false;
    public static boolean isRefreshProduct = false;
    public static String LANGUAGE = "";


    public static String LOGIN_URL = "https://service.example/login_api/";
    public static String ADMIN_STORE_CODE = "";
    public static boolean isPrintCheckoutDate = false;
    public static String CASHIER_ID = "";
    public static String TEMP_MOBILE = "";
    public static String C_TEMP_MOBILE = "";
    public static String KEY = "YOUR_API_KEY ";
    public static String PASS = "YOUR_API_PASS";
    public static String KEY_New = "YOUR_API_KEY";
    public static String PASS_New = "YOUR_API_PASS";
    /**
     * Coordinates are kept as strings and start at "0.0" until some caller assigns real values.
     */
    public static String DEVICE_LAT = "0.0";
    public static String DEVICE_LNG = "0.0";
    public static String DEVICE_IMEI = "";
    public static String DEVICE_MENUFACTURE = "";
    public static String DEVICE_MODEL = "";
    public static String DEVICE_STATUS = "";

    /**
     * Each constant's value equals its own name, except ORG_LOGO_IMG_64, whose value has no
     * underscore before 64. Code that reads a stored entry must use the exact value it was saved
     * under.
     */
    public static final String ORG_NAME = "ORG_NAME";
    public static final String ORG_ACCID = "ORG_ACCID";
    public static final String ORG_CITY = "ORG_CITY";
    public static final String ORG_COUNTRY = "ORG_COUNTRY";
    public static final String ORG_CITY_ID = "ORG_CITY_ID";
    public static final String ORG_COUNTRY_ID = "ORG_COUNTRY_ID";
    public static final String ORG_LOGO_IMG = "ORG_LOGO_IMG";
    public static final String ORG_LOGO_IMG_64 = "ORG_LOGO_IMG64";
    public static final String ORG_LOGO_COUNT = "ORG_LOGO_COUNT";

    public static final String ORG_PAYMENT_QR = "ORG_PAYMENT_QR";
    public static final String ORG_LOGO_DATE = "ORG_LOGO_DATE";
    public static final String ORG_TAX = "ORG_TAX";
    public static final String ORG_CURRENCY_SYMBOL = "ORG_CURRENCY_SYMBOL";
    public static final String ORG_CURRENCY_ID = "ORG_CURRENCY_ID";
    public static final String DEVICE_CODE = "DEVICE_CODE";

    /**
     * Starts null until a caller assigns an image.
     */
    public static Bitmap bitmap;
    public static final String SERVICE_AMOUNT = "SERVICE_AMOUNT";
    public static final String SERVICE_REG_NUMBER = "SERVICE_REG_NUMBER";
    public static final String SERVICE_NAME = "SERVICE_NAME";
    public static final String INVOICE_REFCODE = "INVOICE_REFCODE";
    public static final String INVOICE_TOTAL = "INVOICE_TOTAL";
    public static final String INVOICE_TAX = "INVOICE_TAX";

    public static final String INVOICE_GTOTAL = "INVOICE_GTOTAL";
    public static final String INVOICE_TEND = "INVOICE_TEND";
    public static final String INVOICE_CHANGE = "INVOICE_CHANGE";

    public static final String BRANCH_NAME = "BRANCH_NAME";
    public static final String BRANCH_ADDRESS1 = "BRANCH_ADDRESS1";
    public static final String BRANCH_ADDRESS2 = "BRANCH_ADDRESS2";
    public static final String BRANCH_PHONE = "BRANCH_PHONE";
    public static final String BRANCH_FOOTER1 = "BRANCH_FOOTER1";
    public static final String BRANCH_FOOTER2 = "BRANCH_FOOTER2";
    public static final String BRANCH_WEBURL = "BRANCH_WEBURL";
    public static final String PAPER_SIZE = "PAPER_SIZE";
    public static final String BRANCH_ACCID = "BRANCH_ACCID";


    public static boolean IsList = true;
    public static boolean IsListB = true;

    public static String get_return_id = "";
    public static String non = "";

    public static final String TAG = "Result Form Log:  ";


    /**
     * Returns two-digit day, two-digit month and four-digit year, joined by slashes.
     */
    public static String CurrentDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date);
    }

    /**
     * Calendar.add on DAY_OF_YEAR carries into the month and year, so a call in the first days of
     * January returns a date in the previous December.
     */
    public static String CurrentDate_before_seven_day() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -7); // Subtract 7 days
        Date date = cal.getTime();
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
        return formatter1.format(date);
    }

    /**
     * Uses the 24-hour clock, so a quarter past three in the afternoon is "15:15".
     */
    public static String CurrentTime() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    public static String CurrentDateTime() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return formatter.format(date);
    }

    /**
     * nextInt(9000) yields 0 to 8999, and adding 1000 shifts that to 1000 to 9999, so the result
     * always has four digits. For example, a draw of 0 gives "1000" and a draw of 8999 gives
     * "9999".
     */
    public static String RandomNumber() {
        Random r = new Random();
        return String.valueOf(r.nextInt(9000) + 1000);
    }

    public static String GetFullDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return formatter.format(date).trim();
    }


    /**
     * Removes every dash, colon and space from the day-first timestamp, leaving 14 digits in the
     * order ddMMyyyyHHmmss. The value changes only once per second, so calls within the same
     * second return the same string.
     */
    public static String InvoiceRandom() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return formatter.format(date).replace(":", "").replace("-", "").replace(" ", "").trim();
    }

    /**
     * Compares each character with every later one and returns false at the first match. For
     * "aba", i=0 and j=2 match, so it returns false, while "abc" returns true. Comparison is
     * case-sensitive, an empty string returns true, and a null argument throws
     * NullPointerException.
     */
    public static boolean checkRepeat(String text) {
        for (int i = 0; i < text.length(); i++) {
            for (int j = i + 1; j < text.length(); j++) {
                if (text.charAt(i) == text.charAt(j)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean IS_DO_LIKE_COMMENT = false;
    public static String H1 = "";
    public static String H2 = "";
    public static String H3 = "";
    public static String H4 = "";
    public static String H5 = "";
    public static String DOC_URL = "https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing";
    public static String HelpDeskData = "";

}
