// Route target of the larger program's wallet module (not in this program): an empty screen.
package com.evvenix.wallet.ui.activity;

public class DiscoverShopActivity extends android.app.Activity {
}
