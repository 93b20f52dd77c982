package com.mitatec.pay.rd;

import android.app.Activity;

/**
 * Stand-in for the pay plug-in's carrier-billing activity (the billing plug-in can't be had here):
 * a plain activity; nothing in the app starts it.
 */
public class Rd1Activity extends Activity {
}
