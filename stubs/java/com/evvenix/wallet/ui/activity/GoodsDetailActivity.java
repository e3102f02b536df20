// Route target of the larger program's wallet module (not in this program): an empty screen.
package com.evvenix.wallet.ui.activity;

public class GoodsDetailActivity extends android.app.Activity {
}
