package com.belravel.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.belravel.lamme.R;

public class BelravelHelper {
	private final Context context;

	public BelravelHelper(Context context) {
		this.context = context;
	}

	public void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** The background of a type's rows: type 11 has its own, the others keep the default (null). */
	public Drawable getBgResource(int typeId) {
		return typeId == 11 ? context.getResources().getDrawable(R.drawable.gradient_row_dark) : null;
	}
}
