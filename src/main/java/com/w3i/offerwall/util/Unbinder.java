package com.w3i.offerwall.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.w3i.common.Log;

/**
 * Lets a view tree go: clears the drawables, click listeners and children of the view and of all
 * its descendants, so nothing keeps them alive. The view itself stays in its parent.
 */
public class Unbinder {

	public static void unbindReferences(View view) {
		try {
			unbind(view);
		} catch (Exception e) {
			// Any exception stops the walk part way; views already visited stay cleared.
			Log.e("Unbinder: Exception caught in unbindReferences()", e);
		}
	}

	private static void unbind(View view) {
		if (view == null) {
			return;
		}
		Drawable background = view.getBackground();
		if (background != null) {
			// The callback is cleared before the drawable is removed, so the drawable no longer
			// refers to the view.
			background.setCallback(null);
		}
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			Drawable drawable = image.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			image.setImageDrawable(null);
		}
		// An AdapterView refuses click listeners and the removal of its children.
		if (view instanceof AdapterView) {
			return;
		}
		view.setOnClickListener(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are unbound before removeAllViews; otherwise they would be detached still
			// holding their drawables and listeners.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbind(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
