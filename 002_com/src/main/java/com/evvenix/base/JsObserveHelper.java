package com.evvenix.base;

import android.content.Context;

/**
 * Receives the calls that web pages make to the app through JavaScript. The game's implementation
 * is set on AppEngine (see CardJsHelper).
 */
public abstract class JsObserveHelper {

	/**
	 * param is the JSON text the page sent.
	 */
	public abstract void jsCall(Context context, String param);
}
