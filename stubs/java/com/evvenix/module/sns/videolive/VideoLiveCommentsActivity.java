// Route target of the larger program's video-live module (not in this program): an empty screen.
package com.evvenix.module.sns.videolive;

public class VideoLiveCommentsActivity extends android.app.Activity {
}
