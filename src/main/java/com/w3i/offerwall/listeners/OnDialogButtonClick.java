package com.w3i.offerwall.listeners;

import android.content.DialogInterface;

/**
 * Told which button of a custom dialog was clicked; a DialogInterface.OnClickListener, so the dialog
 * can hand it on to its buttons.
 */
public interface OnDialogButtonClick extends DialogInterface.OnClickListener {
}
