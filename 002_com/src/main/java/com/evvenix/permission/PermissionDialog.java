package com.evvenix.permission;

import com.pelrodex.view.dialog.AnzoUiDialog1Fragment;

/**
 * Dialog asking the user to grant permissions: an AnzoUiDialog1Fragment (a message with a left
 * and a right button). The buttons only call the listeners set on them; the listeners decide
 * whether to dismiss.
 */
public class PermissionDialog extends AnzoUiDialog1Fragment {
}
