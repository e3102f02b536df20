/*
 * Shows a full-screen tip dialog with no title bar, and closing it through its confirm button
 * writes false under the "raiders_first_in" preference key.
 */
package com.pelrodex.lscs.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import core.data.util.SpUtil;

import com.pelrodex.lscs.R;

public class CardStrategyTipDialog extends Dialog
{
    public CardStrategyTipDialog(Context context)
    {
        super(context, R.style.lscs_Dialog_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView and throws if it comes after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lscs_cardstrategytip_layout);
        findViewById(R.id.ivConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button writes the flag; closing the dialog in any other way leaves the
                // preference unchanged.
                SpUtil.put("raiders_first_in", false);
                dismiss();
            }
        });
    }
}
