/*
 * Preference subclass whose three constructors pass their arguments straight to Preference, and
 * whose onCreateView returns the default view unchanged, so it shows as a plain preference.
 */
package com.evririo.battery.batterysaver;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomAdmobPreference extends Preference {
	public CustomAdmobPreference(Context context) {
		super(context);		
	}

	public CustomAdmobPreference(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public CustomAdmobPreference(Context context, AttributeSet attrs,
			int defStyle) {		
		super(context, attrs, defStyle);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {

		return super.onCreateView(parent);
	}
}
