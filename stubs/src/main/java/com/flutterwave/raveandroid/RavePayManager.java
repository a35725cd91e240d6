// Stand-in for the Flutterwave rave-android SDK's RavePayManager, which no registry serves: a billing
// stand-in that collects the payment details and starts RavePayActivity for a result. No payment is
// made in this build, so the keys, payment methods and environment are taken and not used; no
// setting makes the payment succeed.
package com.flutterwave.raveandroid;

import android.app.Activity;
import android.content.Intent;

/**
 * Unlike the SDK, where initialize opens a payment form, the values stored here only become intent
 * extras. RavePayActivity reads back just txRef, amount, currency and theme, so country, email,
 * names and narration have no effect.
 */
public class RavePayManager {
    static final String EXTRA_AMOUNT = "amount";
    static final String EXTRA_COUNTRY = "country";
    static final String EXTRA_CURRENCY = "currency";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_FIRST_NAME = "fName";
    static final String EXTRA_LAST_NAME = "lName";
    static final String EXTRA_NARRATION = "narration";
    static final String EXTRA_TX_REF = "txRef";
    static final String EXTRA_THEME = "theme";

    private final Activity activity;
    private double amount;
    private String country;
    private String currency;
    private String email;
    private String fName;
    private String lName;
    private String narration;
    private String txRef;
    private int theme;

    public RavePayManager(Activity activity) {
        this.activity = activity;
    }

    public RavePayManager setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public RavePayManager setCountry(String country) {
        this.country = country;
        return this;
    }

    public RavePayManager setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public RavePayManager setEmail(String email) {
        this.email = email;
        return this;
    }

    public RavePayManager setfName(String fName) {
        this.fName = fName;
        return this;
    }

    public RavePayManager setlName(String lName) {
        this.lName = lName;
        return this;
    }

    public RavePayManager setNarration(String narration) {
        this.narration = narration;
        return this;
    }

    public RavePayManager setPublicKey(String publicKey) {
        return this;
    }

    public RavePayManager setEncryptionKey(String encryptionKey) {
        return this;
    }

    public RavePayManager setTxRef(String txRef) {
        this.txRef = txRef;
        return this;
    }

    public RavePayManager acceptAccountPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptCardPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptMpesaPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptAchPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptGHMobileMoneyPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptUgMobileMoneyPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptZmMobileMoneyPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptRwfMobileMoneyPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptUkPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptBankTransferPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptBankTransferPayments(boolean accept, boolean permanent) {
        return this;
    }

    public RavePayManager acceptBankTransferPayments(boolean accept, int duration, int frequency) {
        return this;
    }

    public RavePayManager acceptUssdPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptFrancMobileMoneyPayments(boolean accept) {
        return this;
    }

    public RavePayManager onStagingEnv(boolean staging) {
        return this;
    }

    public RavePayManager withTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void initialize() {
        Intent intent = new Intent(activity, RavePayActivity.class);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_COUNTRY, country);
        intent.putExtra(EXTRA_CURRENCY, currency);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_FIRST_NAME, fName);
        intent.putExtra(EXTRA_LAST_NAME, lName);
        intent.putExtra(EXTRA_NARRATION, narration);
        intent.putExtra(EXTRA_TX_REF, txRef);
        intent.putExtra(EXTRA_THEME, theme);
        activity.startActivityForResult(intent, RaveConstants.RAVE_REQUEST_CODE);
    }
}
