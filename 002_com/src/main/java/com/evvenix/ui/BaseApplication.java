/*
 * Sets up process-wide statics when the app starts: onCreate stores the application context and
 * instance in static fields that other code reads without holding a reference, then creates the
 * LSCS component and registers an AccountUserService with the router under IUserService's simple
 * name.
 */
package com.evvenix.ui;

import android.app.Application;
import android.content.Context;

import com.evvenix.base.AccountUserService;
import com.pelrodex.lscs.component.LSCSComponent;
import com.pelrodex.router.component.IUserService;
import com.pelrodex.router.component.RouterRegister;

/**
 * Base of the app's Application classes. Holds the process-wide context and application that the
 * helpers read statically, and the count of started activities (kept by ApplicationInitHelper's
 * lifecycle callbacks).
 */
public class BaseApplication extends Application {

	public static Context mContext;

	public static Application mApp;

	// Started activities; zero means none is visible.
	public static int appCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are assigned before the component and service are created, so anything
		// those read statically is already set.
		mContext = getApplicationContext();
		mApp = this;
		// The program's components register their services with the router when it starts.
		new LSCSComponent().onCreate();
		RouterRegister.getInstance().addService(IUserService.class.getSimpleName(), new AccountUserService());
	}
}
