/*
 * Declares an empty AppCompatActivity subclass with no behaviour of its own.
 */
package com.evvenix.hs.test;

import android.support.v7.app.AppCompatActivity;

public class ActivityMMM extends AppCompatActivity {
}
