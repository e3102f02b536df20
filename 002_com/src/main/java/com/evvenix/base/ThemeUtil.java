/*
 * Resolves colour attributes against one themed copy of the application context instead of the
 * caller's own theme, so every view follows the day or night choice stored in preferences. init
 * must run first. Until then each call falls back to the context it is given and that context's
 * own theme. The themed context is cached and made again only when the chosen style changes. Every
 * setter leaves the view untouched when the attribute is missing from the theme.
 */
package com.evvenix.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

/**
 * Day/night theming of views. Colours are given as theme attributes (R.attr.t_1, R.attr.b_2, ...)
 * and resolved against the light or the night style passed to init; which one is in use is kept
 * in the "theme" preferences (key "night").
 */
public class ThemeUtil {

	/**
	 * Shared static state: the base context and the two styles from init, plus the cached themed
	 * context and the style it was made with.
	 */
	private static Context sContext;
	private static int sLightStyle;
	private static int sNightStyle;
	private static Context sThemeContext;
	private static int sThemeContextStyle;

	public static void init(Context context, int lightStyle, int nightStyle) {
		// The application context is held rather than an Activity, so the static field keeps no
		// screen alive.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sLightStyle = lightStyle;
		sNightStyle = nightStyle;
		// The cache is keyed on the style number alone, so it is cleared here; otherwise a new
		// base context or new styles would keep the old wrapper.
		sThemeContext = null;
	}

	public static boolean isNight() {
		if (sContext == null) {
			return false;
		}
		// Read on every call, so a change to the stored flag takes effect at the next colour
		// lookup without calling init again.
		return sContext.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("night", false);
	}

	/**
	 * The app context with the style in use applied; the caller's context when init has not run.
	 */
	private static Context themed(Context fallback) {
		if (sContext == null) {
			return fallback;
		}
		int style = isNight() ? sNightStyle : sLightStyle;
		// Example: after a switch to night, style differs from sThemeContextStyle, so a new
		// wrapper is made once and then reused.
		if (sThemeContext == null || sThemeContextStyle != style) {
			sThemeContext = new ContextThemeWrapper(sContext, style);
			sThemeContextStyle = style;
		}
		return sThemeContext;
	}

	/**
	 * Resolves attr into typedValue. Returns false when the theme does not define it.
	 */
	private static boolean resolve(Context context, int attr, TypedValue typedValue) {
		Context c = themed(context);
		return c != null && c.getTheme().resolveAttribute(attr, typedValue, true);
	}

	private static int colorOf(Context context, TypedValue typedValue) {
		// A literal colour in the theme is returned as is; otherwise the resolved value is a
		// colour resource and is looked up by its id.
		if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return typedValue.data;
		}
		return themed(context).getResources().getColor(typedValue.resourceId);
	}

	public static int getTextColor(Context context, int attr) {
		return getTextColor(context, attr, new TypedValue());
	}

	public static int getTextColor(Context context, int attr, TypedValue typedValue) {
		if (!resolve(context, attr, typedValue)) {
			// 0 is a fully transparent colour, so a missing attribute gives an invisible colour
			// rather than an error.
			return 0;
		}
		return colorOf(context, typedValue);
	}

	public static int getTextColorByTheme(int attr, Context context) {
		return getTextColor(context, attr);
	}

	public static ColorStateList getColorStateList(Context context, int colorRes) {
		return themed(context).getResources().getColorStateList(colorRes);
	}

	public static void setTextColor(int attr, TextView view) {
		if (view != null) {
			TypedValue typedValue = new TypedValue();
			if (resolve(view.getContext(), attr, typedValue)) {
				view.setTextColor(colorOf(view.getContext(), typedValue));
			}
		}
	}

	public static void setTextColorHint(int attr, TextView view) {
		if (view != null) {
			TypedValue typedValue = new TypedValue();
			if (resolve(view.getContext(), attr, typedValue)) {
				view.setHintTextColor(colorOf(view.getContext(), typedValue));
			}
		}
	}

	public static void setBackGroundColor(int attr, View view) {
		setBackGroundColor(attr, new TypedValue(), view);
	}

	public static void setBackGroundColor(int attr, TypedValue typedValue, View view) {
		if (view != null && resolve(view.getContext(), attr, typedValue)) {
			view.setBackgroundColor(colorOf(view.getContext(), typedValue));
		}
	}

	public static void setBackGroundResource(int attr, View view) {
		setBackGroundResource(attr, new TypedValue(), view);
	}

	/**
	 * A colour attribute is set as background colour, a drawable reference as background resource.
	 */
	public static void setBackGroundResource(int attr, TypedValue typedValue, View view) {
		if (view == null || !resolve(view.getContext(), attr, typedValue)) {
			return;
		}
		// A drawable or colour resource is set by its id; a literal colour has no id and is set
		// from its value.
		if (typedValue.resourceId != 0) {
			view.setBackgroundResource(typedValue.resourceId);
		} else {
			view.setBackgroundColor(typedValue.data);
		}
	}
}
