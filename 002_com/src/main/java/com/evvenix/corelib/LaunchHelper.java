/*
 * Lets GameApplication skip its per-process start when the process name cannot be matched to this
 * app, by running the full init here instead.
 */
package com.evvenix.corelib;

import com.evvenix.ui.BaseApplication;

/**
 * Decides whether GameApplication's start by process name is skipped.
 */
public class LaunchHelper {

	/**
	 * False for a normal start: the name read from /proc is this app's package name (main
	 * process) or starts with it (":filedownloader" and other processes of the app), and
	 * GameApplication picks the init by that name.
	 * When no such name could be read (null, or a name that is no process of this app, as on a
	 * host where /proc does not hold the Android process name), the process is taken as the main
	 * one: the full init runs here and true tells GameApplication that the start is done.
	 * BaseApplication.mApp must be set before this is called.
	 */
	public static boolean quickStart(String processName) {
		String packageName = BaseApplication.mApp.getPackageName();
		// Example: with package p, the names p and p:filedownloader both return false here.
		if (processName != null && processName.startsWith(packageName)) {
			return false;
		}
		// Runs the whole core init synchronously inside this call, before true is returned.
		ApplicationInitHelper.getmInstance().init(BaseApplication.mApp);
		return true;
	}
}
