/*
 * Bridges a Unity game to the offer-wall library on Android: each public method hops onto the
 * activity's UI thread with runOnUiThread, calls a PublisherManager function there, and reports
 * back to Unity by sending a string message to the game object "W3iHandler_Android". Replies are
 * "1"/"0" style flags, an "inform" note naming the method called, or a JSON array of balances
 * built the same way in three places. init must run before the other calls, since it creates the
 * static W3iConnect used by actionTaken and appWasRun and starts the PublisherManager session. The
 * banner container in layout is shared by showNonIncentedBanner and removeBanner.
 */
package com.w3i.offerwall;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;
import com.w3i.advertiser.W3iConnect;
import com.w3i.common.Log;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.BannerCreated;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is used to call the PublisherManager functions from Unity
 * 
 */
public class W3iPublisherUnity implements W3iCurrencyListener, W3iClickListener {

	/**
	 * Shared object from getInstance. upgradeApp and rateApp pass it as the listener, so their
	 * results reach its onClick.
	 */
	private static W3iPublisherUnity instance = null;

	/**
	 * Static, so one W3iConnect serves every object of this class; only init sets it, and
	 * actionTaken and appWasRun call through it.
	 */
	private static W3iConnect connectInstance = null;

	/**
	 * Banner container, created on the first non-null banner and then kept attached to the
	 * activity; removeBanner only empties it, so later banners reuse the same container.
	 */
	LinearLayout layout;

	/**
	 * Holds the last list returned by transferBalancesAndReturn; nothing else in this class writes
	 * it.
	 */
	public List<Balance> balance;

	public W3iPublisherUnity() {

	}

	public void init(final Activity activity, final int appId, final String appName,
			final String packageName, final String publisherUserId) {
		// Created on the calling thread, before the UI-thread work is queued, so actionTaken and
		// appWasRun can use it as soon as init returns.
		connectInstance = new W3iConnect(activity);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// initialize has to come before createSession; keeping both in one Runnable keeps
				// that order on the UI thread.
				PublisherManager.initialize(activity, appName, appId, publisherUserId, packageName);
				PublisherManager.createSession();
			}
		});
	}

	/**
	 * Creates the shared object on the first call and returns that same object on every later
	 * call.
	 */
	public static W3iPublisherUnity getInstance() {
		if (W3iPublisherUnity.instance == null) {
			W3iPublisherUnity.instance = new W3iPublisherUnity();

		}
		return W3iPublisherUnity.instance;
	}

	/**
	 * Passes straight through to the W3iConnect from init, on the calling thread rather than the
	 * UI thread.
	 */
	public void actionTaken(int actionId) {
		connectInstance.actionTaken(actionId);
	}

	public void appWasRun(int appId) {
		connectInstance.appWasRun(appId);
	}

	/**
	 * The listener below repeats onRedeem's JSON conversion and sends "balanceTransfered"; show is
	 * handed to PublisherManager unchanged.
	 */
	public void redeemCurrency(final Activity activity, final boolean show) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.redeemCurrency(activity, new W3iCurrencyListener() {
					@Override
					public void onRedeem(List<Balance> balance) {
						// A null or empty list sends an empty string, so Unity gets a message
						// either way; one balance gives an array with a single object holding
						// amount, displayName, currencyId and id.
						if (balance != null && balance.size() > 0) {
							JSONArray myJson = new JSONArray();
							for (Balance b : balance) {
								try {
									JSONObject myObject = new JSONObject();
									myObject.put("amount", b.getAmount());
									myObject.put("displayName", b.getDisplayName());
									myObject.put("currencyId", b.getExternalCurrencyId());
									myObject.put("id", b.getId());
									myJson.put(myObject);
								} catch (JSONException e) {
									// A balance that fails to convert is logged and left out of
									// the array; the other balances are still sent.
									Log.e("W3i - Failed to create the JSON for Transfer Balances:"
											+ e);
								}
							}

							UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",
									myJson.toString());
						} else {
							UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",
									"");

						}
					}

				}, show);

			}
		});

	}

	public void showOfferWall(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Here the "inform" note goes out before the wall is shown;
				// showCachedFeaturedOffer and several later methods send it after their
				// PublisherManager call.
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showOfferWall() has been called");
				PublisherManager.showOfferWall();
			}
		});

	}

	public void showIncentOfferWall(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showIncentOfferWall() has been called");
				PublisherManager.showIncentOfferWall();
			}
		});

	}

	public void showNonIncentOfferWall(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showNonIncentOfferWall() has been called");
				PublisherManager.showNonIncentOfferWall();
			}
		});

	}

	public void getFeaturedOffer(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"getFeaturedOffer() has been called");
				// Unity hears "featuredOfferLoaded" with "1" when loading succeeded and "0"
				// otherwise; showCachedFeaturedOffer can later show what this caches.
				PublisherManager.getAndCacheFeaturedOffer(activity, new ResponseListener() {

					@Override
					public void onComplete(boolean load) {
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "featuredOfferLoaded",
								(load ? "1" : "0"));
					}

				});
			}
		});

	}

	public void showCachedFeaturedOffer(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.showCachedFeaturedOffer(activity);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showCachedFeaturedOffer() has been called");
			}
		});

	}

	public void showFeaturedOffer(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.showFeaturedOfferDialog(activity);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showFeaturedOffer() has been called");
			}
		});

	}

	public void showNonIncentedBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.showNonIncentedBanner(activity, new BannerCreated() {
					@Override
					public void bannerCreated(View myView) {
						// A null view adds nothing and does not create the container.
						if (myView != null) {
							// create a new generic set of params
							@SuppressWarnings("deprecation")
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

							// if the layout has not yet been created, do it now
							if (layout == null) {

								// A horizontal row pinned to the top; addContentView lays it over
								// the activity's existing content, which is why it happens only
								// while layout is null. The same full-width, content-height params
								// serve both the container and each banner.
								layout = new LinearLayout(activity);
								layout.setOrientation(LinearLayout.HORIZONTAL);
								layout.setGravity(Gravity.TOP);

								// create the view, and insert the layout into
								// the view
								activity.addContentView(layout, params);
							}

							// add the banner to the layout
							layout.addView(myView, params);
						}
					}
				});
				// Sent right after the request is made, not when the banner arrives, which happens
				// later through bannerCreated.
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showNonIncentedBanner() has been called");
			}
		});

	}

	public void removeBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Covers calls made before any banner appeared; the container itself stays
				// attached, just empty.
				if (layout != null) {
					layout.removeAllViews();
				}
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"removeBanner has been called");
			}
		});

	}

	public void showNonIncentedInterstitial(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.showNonIncentedInterstitial(activity);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"showNonIncentedInterstitial() has been called");
			}
		});

	}

	public void upgradeApp(final Activity activity, final String currency, final int amount) {
		// The inputs are built on the calling thread and captured by the Runnable; rateApp builds
		// the same kind.
		final DialogInputs input = new DialogInputs();
		input.setCurrencyName(currency);
		input.setCurrencyAmount(amount);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Passes the shared object rather than this, so its onClick handles the result.
				PublisherManager.upgradeMyApp(activity, input, instance);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"upgradeApp() has been called");
			}
		});

	}

	public void rateApp(final Activity activity, final String currency, final int amount) {
		final DialogInputs input = new DialogInputs();
		input.setCurrencyName(currency);
		input.setCurrencyAmount(amount);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// As with upgradeApp, the result reaches onClick of the shared object.
				PublisherManager.rateMyApp(activity, input, instance);
				UnityPlayer.UnitySendMessage("W3iHandler_Android", "inform",
						"rateApp() has been called");
			}
		});

	}

	public void checkBalances(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PublisherManager.getAvailableBalances(activity, new ResponseListener() {

					@Override
					public void onComplete(boolean balanceLoad) {
						// Sends "1" when balances loaded and "2" otherwise, unlike the "0" used by
						// the other flags.
						UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceDidLoad",
								(balanceLoad ? "1" : "2"));

					}
				});
			}
		});
	}

	public void transferBalances(final Activity activity, final boolean show) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Here the list comes back directly from the call on the UI thread, while
				// redeemCurrency waits for a listener.
				List<Balance> balance = PublisherManager.transferBalances(activity, show);
				if (balance != null && balance.size() > 0) {
					JSONArray myJson = new JSONArray();
					for (Balance b : balance) {
						try {
							JSONObject myObject = new JSONObject();
							myObject.put("amount", b.getAmount());
							myObject.put("displayName", b.getDisplayName());
							myObject.put("currencyId", b.getExternalCurrencyId());
							myObject.put("id", b.getId());
							myJson.put(myObject);
						} catch (JSONException e) {
							Log.e("W3i - Failed to create the JSON for Transfer Balances:" + e);
						}
					}

					UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",
							myJson.toString());
				} else {
					UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered", "");
				}
			}
		});
	}

	/**
	 * Blocks the calling thread until the UI thread has run the transfer, then also stores the
	 * list in balance. Any failure while waiting, such as interruption or an exception from
	 * transferBalances, is logged and yields null, leaving balance as it was.
	 */
	public List<Balance> transferBalancesAndReturn(final Activity activity, final boolean show) {
		// Waits for the UI thread, so the balances are those of this call.
		FutureTask<List<Balance>> task = new FutureTask<List<Balance>>(new Callable<List<Balance>>() {
			public List<Balance> call() {
				return PublisherManager.transferBalances(activity, show);
			}
		});
		activity.runOnUiThread(task);
		try {
			return balance = task.get();
		} catch (Exception e) {
			Log.e("W3i - Failed to transfer balances", e);
		}
		return null;
	}

	/**
	 * Sends the same "balanceTransfered" message as redeemCurrency, with an empty string for a
	 * null or empty list.
	 */
	@Override
	public void onRedeem(List<Balance> balance) {
		if (balance != null && balance.size() > 0) {
			JSONArray myJson = new JSONArray();
			for (Balance b : balance) {
				try {
					JSONObject myObject = new JSONObject();
					myObject.put("amount", b.getAmount());
					myObject.put("displayName", b.getDisplayName());
					myObject.put("currencyId", b.getExternalCurrencyId());
					myObject.put("id", b.getId());
					myJson.put(myObject);
				} catch (JSONException e) {
					Log.e("W3i - Failed to create the JSON for Transfer Balances:" + e);
				}
			}

			UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered",
					myJson.toString());
		} else {
			UnityPlayer.UnitySendMessage("W3iHandler_Android", "balanceTransfered", "");

		}
	}

	/**
	 * Receives the results of upgradeApp and rateApp and forwards them as "didPerformAction" with
	 * "1" or "0".
	 */
	@Override
	public void onClick(boolean performedAction) {
		UnityPlayer.UnitySendMessage("W3iHandler_Android", "didPerformAction",
				(performedAction ? "1" : "0"));
	}

}
