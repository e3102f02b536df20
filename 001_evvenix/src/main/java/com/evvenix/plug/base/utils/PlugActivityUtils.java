/*
 * Builds the intent action strings that a plug uses to open host pages. Each enum constant keeps
 * its own prefix, and since enum constants are single instances, a prefix stays set for the whole
 * process.
 */
package com.evvenix.plug.base.utils;

/**
 * Intent actions by which a plug opens the host's pages. Each action is the plug's prefix
 * (set once by the plug's Application through setPreFix) followed by the page's name, e.g.
 * "hs.action.NEWS_DETAIL".
 */
public class PlugActivityUtils {

	public enum IntentAction {
		ACTION_NEWS_DETAIL("action.NEWS_DETAIL"),
		ACTION_TOPIC_DETAIL("action.TOPIC_DETAIL");

		private final String name;
		private String preFix = "";

		IntentAction(String name) {
			this.name = name;
		}

		public void setPreFix(String preFix) {
			// Null is stored as "", so getValue returns the bare name, e.g. "action.TOPIC_DETAIL".
			this.preFix = preFix == null ? "" : preFix;
		}

		/** The full action: prefix + "." + name, or the name alone while no prefix is set. */
		public String getValue() {
			return preFix.length() > 0 ? preFix + "." + name : name;
		}
	}
}
