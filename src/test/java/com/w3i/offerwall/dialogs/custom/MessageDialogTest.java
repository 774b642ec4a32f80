package com.w3i.offerwall.dialogs.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

	private final List<String> heard = new ArrayList<String>();

	@Test
	public void buttonAndCloseListenersSetAfterShowFire() {
		MessageDialog dialog = show();
		dialog.findViewById(MessageDialog.ID_BUTTON).performClick();
		assertEquals("[button]", heard.toString());

		heard.clear();
		dialog = show();
		ViewGroup title = (ViewGroup) dialog.findViewById(MessageDialog.ID_TITLE);
		// The close control is the title's last child.
		title.getChildAt(title.getChildCount() - 1).performClick();
		assertEquals("[close]", heard.toString());
		assertFalse(dialog.isShowing());
	}

	private MessageDialog show() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle("Earn FREE Coins");
		dialog.setMessage("Rate this app and earn free coins.");
		dialog.setButtonText("Rate");
		dialog.show();
		assertTrue(dialog.isShowing());
		dialog.setOnButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				heard.add("button");
			}
		});
		dialog.setOnCloseListener(new View.OnClickListener() {
			public void onClick(View v) {
				heard.add("close");
			}
		});
		return dialog;
	}
}
