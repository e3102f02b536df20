// Route target of the larger program's wallet module (not in this program): an empty screen.
package com.evvenix.wallet.wallet.gold;

public class GoldRechargeActivity extends android.app.Activity {
}
