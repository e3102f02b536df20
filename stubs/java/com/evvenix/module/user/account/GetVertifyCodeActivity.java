// Route target of the larger program's user account module (not in this program): an empty screen.
package com.evvenix.module.user.account;

public class GetVertifyCodeActivity extends android.app.Activity {
}
