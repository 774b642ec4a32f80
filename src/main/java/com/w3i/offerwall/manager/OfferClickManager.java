/*
 * Throttles offer clicks with one static flag. disableClick sets it at once and posts an enable
 * message that clears it 1000 ms later on the handler's thread. enableClick clears it immediately
 * and drops any pending messages.
 */
package com.w3i.offerwall.manager;

import android.os.Handler;
import android.os.Message;

public class OfferClickManager 
{
	private static final long DISABLE_CLICK_DURATION = 1000 ;
	private static final int MSG_CLICK_DISABLE = 342423;
	private static final int MSG_CLICK_ENABLE = 42433;

	private static boolean clickDisabled = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch( msg.what )
			{
				case MSG_CLICK_DISABLE:
					clickDisabled = true;
					break;
					
				case MSG_CLICK_ENABLE:
					clickDisabled = false;
					break;
			}
		}
	};
	
	public static boolean isClickEnabled()
	{
		return !clickDisabled;
	}
	
	public static boolean isClickDisabled()
	{
		return clickDisabled;
	}
	
	public static void disableClick()
	{
		clickDisabled = true;
		
		//single place where click enabled will be scheduled
		handler.sendEmptyMessageDelayed(MSG_CLICK_ENABLE, DISABLE_CLICK_DURATION );
	}
	
	public static void enableClick()
	{
		clickDisabled = false;
		// Drops the pending enable so an old timer can't cut a later block short. For example,
		// disable at 0 ms, enable at 200 ms, disable again at 500 ms: without this removal, the
		// first message would re-enable clicks at 1000 ms.
		handler.removeMessages(MSG_CLICK_DISABLE);
		handler.removeMessages(MSG_CLICK_ENABLE);
	}
}
