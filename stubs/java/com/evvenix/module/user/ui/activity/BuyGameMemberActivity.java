// Route target of the larger program's user-centre module (not in this program): an empty screen.
package com.evvenix.module.user.ui.activity;

public class BuyGameMemberActivity extends android.app.Activity {
}
