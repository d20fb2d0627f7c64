/*
 * An activity screen that adds no behaviour to its BaseActivity parent.
 */
package com.telnorel.smartcar.carkeeper;

import com.telnorel.smartcar.BaseActivity;

public class RealTrafficActivity extends BaseActivity {
}
