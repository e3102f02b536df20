/*
 * Callback interface with a single no-argument method run after a dismissal.
 */
package lib.ui.listener;

/**
 * Told when a popup or dialog has been dismissed.
 */
public interface DismissListener {

    void onDismiss();
}
