/*
 * Static shortcuts that each return a fresh, unconfigured two-button or one-button dialog; callers
 * set texts and listeners before showing it.
 */
package com.pelrodex.view.dialog;

/**
 * The dialogs shared by the pages: two-button question and one-button tip.
 */
public class DialogFactory {

    public static AnzoUiDialog1Fragment create() {
        return new AnzoUiDialog1Fragment();
    }

    public static AnzoUiDialog3Fragment createTipDialog() {
        return new AnzoUiDialog3Fragment();
    }
}
