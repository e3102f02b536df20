// Route target of the larger program's video-live module (not in this program): an empty screen.
package com.evvenix.videoLive.activity;

public class AnchorDetailActivity extends android.app.Activity {
}
