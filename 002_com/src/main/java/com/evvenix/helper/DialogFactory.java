/*
 * Builds AlertDialogs from the support library: a yes/no confirmation and a message box with one
 * button. The short confirmation overload fills in the "是"/"否" labels and a null cancel listener,
 * then calls the full overload. Callers must call show() on the dialog they get back.
 */
package com.evvenix.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DialogFactory
{
	public interface InterfaceTextReturn
	{
		public boolean run(String text);

		public void initView(View dialogView);
	}

	public static Dialog getConfirDialog(Context conn, String message, DialogInterface.OnClickListener confirmListener)
	{
		return getConfirDialog(conn, message, "是", confirmListener, "否", null);
	}

	public static Dialog getConfirDialog(Context conn, String message, String btnOkText,
			DialogInterface.OnClickListener confirmListener, String btnCancelText,
			DialogInterface.OnClickListener canceLlistener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(conn);
		builder.setMessage(message);

		builder.setPositiveButton(btnOkText, confirmListener);
		builder.setNegativeButton(btnCancelText, canceLlistener);

		AlertDialog dialog = builder.create();
		// If recolouring the positive button throws, for example because the button is null before
		// the dialog is shown, the stack trace is printed and the dialog is still returned.
		try
		{
			dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f8f8f9"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return dialog;
	}

	public static Dialog getMessageDialog(Activity activity, String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// The single 确定 button is the negative one and has a null listener, so pressing it only
		// dismisses the dialog.
		builder.setNegativeButton("确定", null);
		return builder.create();
	}
}
