package com.xx.SDK;

import android.app.Activity;

/**
 * Base of the SDK's activities; WelcomeActivity extends it.
 */
public class BaseActivity extends Activity {
}
