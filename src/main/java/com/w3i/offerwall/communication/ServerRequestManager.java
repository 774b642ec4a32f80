/*
 * Builds each offerwall server request, queues it on the shared AsyncTaskManager, and attaches a
 * callback that passes the Response to IServerResponseHandler and then notifies the caller's
 * listener with the response text, or with null or false on failure. Most fetch methods first
 * queue a CreateSession request, which also cancels any delayed end session still pending.
 * endSession either runs at once or is posted to a static Handler with a two-second delay. A
 * static flag lets only one device balance fetch, plus the redeem it triggers, be in flight at a
 * time. release marks the manager released and, if an end session is still pending, leaves the
 * final teardown to handleEndSession.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.requests.ActionTakenRequest;
import com.w3i.offerwall.communication.requests.CTAOfferClickRequest;
import com.w3i.offerwall.communication.requests.CreateSessionRequest;
import com.w3i.offerwall.communication.requests.EndSessionRequest;
import com.w3i.offerwall.communication.requests.GetCTAOffersRequest;
import com.w3i.offerwall.communication.requests.GetDeviceBalanceRequest;
import com.w3i.offerwall.communication.requests.GetFeaturedOfferRequest;
import com.w3i.offerwall.communication.requests.GetHistoryRequest;
import com.w3i.offerwall.communication.requests.GetQualifiedOffersRequest;
import com.w3i.offerwall.communication.requests.RedeemCurrencyRequest;
import com.w3i.offerwall.communication.requests.SaveOfferClickRequest;
import com.w3i.offerwall.interfaces.IServerRequestManager;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequest;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequest;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.List;

/**
 * The server request manager handles all request/response interaction with
 * the w3i servers.
 */
public class ServerRequestManager implements IServerRequestManager {
	
	/**
	 * Delay in milliseconds before a non-immediate end session runs (2 * 1000 = 2000). A
	 * createSession call inside this window removes the pending message, so the session stays
	 * open.
	 */
	private static final long END_SESSION_DELAY = 2 * 1000;

	/**
	 * Message code for the delayed end session. createSession, endSession and release all use it
	 * to post, cancel or detect a pending end session.
	 */
	private static final int MSG_END_SESSION = 1000;

	/** The singleton instance of the server request manager. */
	private static ServerRequestManager instance = null;
	
	/**
	 * True at the point where GetDeviceBalance has been executed and not yet
	 * finalized (by either a success or a failure). We use this to ensure that
	 * only one GetDeviceBalance request will execute at a time.
	 */
	private static boolean deviceBalanceExecuting = false;
	
	/**
	 * Handler used to delay execution of the EndSessionRequest, if necessary.
	 */
	private static final Handler handler = new Handler() {
		// Acts only on MSG_END_SESSION messages that carry an EndSessionRequest. It dispatches
		// through the static instance as it stands when the message fires, so a release() made
		// during the delay is honoured in handleEndSession.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_END_SESSION:
					if (msg.obj instanceof EndSessionRequest) {
						Log.d("ServerRequestManager: Executing EndSession");
						instance.handleEndSession((EndSessionRequest)msg.obj);
					}
					break;
				}
			} catch (Exception ex) {
				Log.e("ServerRequestManager: Unexpected exception while ending session");
				ex.printStackTrace();
			}
		}
	};

	/** The optional listener used for the EndSession request. */
	private OnTaskCompletedListener endSessionListener = null;

	/** The response handler which will handle the response from the server. */
	private IServerResponseHandler responseHandler = null;

	/** True if the server request manager has been released. */
	private boolean released = false;

	/**
	 * Protected constructor of the server request manager.
	 */
	protected ServerRequestManager() {
		this.responseHandler = new ServerResponseHandler();
	}
	
	/**
	 * Executes the pre-built end-session request directly rather than queueing it. If release()
	 * ran while the request was pending, it then finishes teardown: the network and task managers
	 * are released and the singleton is cleared, so the next getInstance() builds a fresh manager.
	 * A null request skips execution but still tears down when released.
	 */
	protected void handleEndSession(EndSessionRequest request) {
		if (request != null) {
			AsyncTaskManager.getInstance().executeImmediate(request);
		}
		
		if (this.released) {
			NetworkConnectionManager.release();
			AsyncTaskManager.getInstance().release(false);
			ServerRequestManager.instance = null;
		}
	}

	/**
	 * Synchronized so that two first calls racing each other cannot build two managers. After
	 * teardown clears the instance, the next call creates a new one whose released flag starts
	 * false.
	 */
	public static synchronized ServerRequestManager getInstance() {
		if (instance == null) {
			instance = new ServerRequestManager();
		}
		return instance;
	}

	@Override
	public void createSession(final OnTaskCompletedListener listener) {
		try {
			// Remove any end session that were not executed
			handler.removeMessages(MSG_END_SESSION);
			
			// The caller receives the raw response text only when the request succeeded and
			// handleCreateSession did not throw. A failure or a handler exception gives the
			// listener null.
			final CreateSessionRequest createSessionRequest = new CreateSessionRequest();
			createSessionRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					String result = null;
					if (succeded) {
						try {
							responseHandler.handleCreateSession(response);
							result = response.getResponse();
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing CreateSession request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(result);
					}
				}
			});
			AsyncTaskManager.getInstance().executeRequest(createSessionRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing CreateSession request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void createSession() {
		this.createSession(null);
	}

	@Override
	public void getQualifiedOffers(final Context context, OfferDownloadParams offerDownloadParams,
			final ProcessCompleteListener listener) {
		// Reports through onSuccess and onFailure instead of a string. An exception in the
		// response handler falls through to onFailure.
		try {
			final GetQualifiedOffersRequest getQualifiedOffersRequest = new GetQualifiedOffersRequest();
			getQualifiedOffersRequest.setDownloadParams(offerDownloadParams);
			getQualifiedOffersRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					if (succeded) {
						try {
							responseHandler.handleGetQualifiedOffers(response,
									context);
							if (listener != null) {
								listener.onSuccess();
							}
							// Returning here skips the onFailure call below, so the listener gets
							// exactly one callback.
							return;
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetQualifiedOffers request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onFailure();
					}
				}
			});
			// Queues a CreateSession ahead of the offers request. This also cancels any end
			// session still waiting in the handler.
			this.createSession();
			AsyncTaskManager.getInstance().executeRequest(getQualifiedOffersRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetQualifiedOffers request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void getFeaturedOffer(final Context context, final OnTaskCompletedListener listener) {
		try {
			// On success the handler receives the context, and the listener gets the response
			// text. A failure or a handler exception gives the listener null.
			final GetFeaturedOfferRequest getFeaturedOfferRequest = new GetFeaturedOfferRequest();
			getFeaturedOfferRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					if (succeded) {
						try {
							responseHandler.handleGetFeaturedOffer(response,
									context);
							if (listener != null) {
								listener.onTaskCompleted(response.getResponse());
							}
							return;
						} catch (Exception ex) {
							Log.e("ServerRequestManager: Unexpected exception caught while finalizing GetFeaturedOffer request.", ex);
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(null);
					}
				}
			});
			this.createSession();
			AsyncTaskManager.getInstance().executeRequest(getFeaturedOfferRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOffer request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void getFeaturedOffer(final Context context) {
		this.getFeaturedOffer(context, null);
	}

	public void getFeaturedOfferBanner() {
		this.getFeaturedOfferBanner(null);
	}

	/**
	 * Uses the same request type as getFeaturedOffer, but routes the response to
	 * handleGetFeaturedOfferBanner, which takes no context.
	 */
	public void getFeaturedOfferBanner(final OnTaskCompletedListener listener) {
		try {
			final GetFeaturedOfferRequest getFeaturedOfferRequest = new GetFeaturedOfferRequest();
			getFeaturedOfferRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					if (succeded) {
						try {
							responseHandler.handleGetFeaturedOfferBanner(response);
							if (listener != null) {
								listener.onTaskCompleted(response.getResponse());
							}
							return;
						} catch (Exception ex) {
							Log.e("ServerRequestManager: Unexpected exception caught while finalizing GetFeaturedOfferBanner request.", ex);
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(null);
					}
				}
			});
			this.createSession();
			AsyncTaskManager.getInstance().executeRequest(getFeaturedOfferRequest);
		} catch (Exception ex) {
			Log.e("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOfferBanner request.", ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void saveOfferClick(final Context context, final OfferBasic offer, 
			final OnTaskCompletedListener listener) {
		try {
			SaveOfferClickRequest saveOfferClickRequest = new SaveOfferClickRequest();
			saveOfferClickRequest.setOffer(offer);
			saveOfferClickRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					// Also requires a non-null response. Because offer.getId() is read inside the
					// try block, a null offer ends in the catch block, and the listener then gets
					// null.
					if (succeded && response != null) {
						try {
							responseHandler.handleSaveOfferClick(context, response,
									offer.getId());
							if (listener != null) {
								listener.onTaskCompleted(response.getResponse());
							}
							return;
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(null);
					}
				}
			});
			this.createSession();
			AsyncTaskManager.getInstance().executeRequest(saveOfferClickRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void saveOfferClick(Context context, OfferBasic offer) {
		this.saveOfferClick(context, offer, null);
	}

	@Override
	public void actionTaken(String actionURL, final Context context, 
			final OnTaskCompletedListener listener) {
		// No session is created for this request. On success the listener always gets a non-null
		// string: the empty string when the response or its text is null. That lets callers tell a
		// success ("") apart from a failure (null). If handleActionTaken throws, the catch block
		// only logs, and the listener receives no callback.
		try {
			final ActionTakenRequest actionTakenRequest = new ActionTakenRequest();
			actionTakenRequest.setUrl(actionURL);
			actionTakenRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeeded, Response response) {
					try {
						if (succeeded) {
							responseHandler.handleActionTaken(response, context);
							if (listener != null) {
								listener.onTaskCompleted((response != null && response.getResponse() != null) ? response.getResponse() : "");
							}
						} else {
							if (listener != null) {
								listener.onTaskCompleted(null);
							}
						}
					} catch (Exception ex) {
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing ActionTaken request.");
						ex.printStackTrace();
					}
				}

			});
			AsyncTaskManager.getInstance().executeRequest(actionTakenRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing ActionTaken request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void actionTaken(String actionURL, final Context context) {
		this.actionTaken(actionURL, context, null);
	}
	
	@Override
	public void endSession() {
		// Schedules the end session through the two-second delay, with no listener.
		this.endSession(null, false);
	}

	@Override
	public void endSession(OnTaskCompletedListener listener, boolean immediate) {
		try {
			// Kept in a field rather than captured by the callback. A later endSession call
			// replaces it, so only the most recent caller is notified, and the field is cleared
			// after that one use.
			this.endSessionListener = listener;

			final EndSessionRequest endSessionRequest = new EndSessionRequest();
			endSessionRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					String result = null;
					if (succeded) {
						try {
							responseHandler.handleEndSession(response);
							result = response.getResponse();
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing EndSession request.");
							ex.printStackTrace();
						}
					}
					if (endSessionListener != null) {
						endSessionListener.onTaskCompleted(result);
					}
					endSessionListener = null;
				}
			});
			
			// Generate request now as session will be ended
			endSessionRequest.preGenerateRequest();
			
			if (immediate) {
				// The immediate path bypasses the handler and executes the request at once through
				// handleEndSession.
				this.handleEndSession(endSessionRequest);
			} else {
				// Go through the message handler to delay end of session
				handler.removeMessages(MSG_END_SESSION);
				// Removing earlier messages first collapses repeated calls into one end session.
				// For example, calls at 0 ms and at 1500 ms leave a single request, which runs
				// about 3500 ms after the first call.
				Message msg = handler.obtainMessage(MSG_END_SESSION);
				msg.what = MSG_END_SESSION;
				msg.obj = endSessionRequest;
				handler.sendMessageDelayed(msg, END_SESSION_DELAY);
			}
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing EndSession request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void getDeviceBalance(final Context context, final W3iListener currencyListener,
			final OnTaskCompletedListener listener, final boolean showMessages) {
		try {
			// When a balance fetch or its redeem is already in flight, the call returns without
			// creating a request and without calling the listener. The flag is static, so this
			// method, getDeviceBalanceAndCache and the redeem callbacks all share it.
			if (!deviceBalanceExecuting) {
				deviceBalanceExecuting = true;

				final GetDeviceBalanceRequest getDeviceBalanceRequest = new GetDeviceBalanceRequest();
				getDeviceBalanceRequest.setListener(new OnRequestCompletedListener() {
					public void requestCompleted(boolean succeded, Response response) {
						boolean getDeviceBalanceStillRunning = false;
						if (succeded) {
							try {
								// The handler's boolean result decides whether the guard stays set
								// after this callback returns.
								getDeviceBalanceStillRunning = responseHandler.handleGetDeviceBalance(response,
										context, currencyListener, showMessages);
								if (listener != null) {
									listener.onTaskCompleted(response.getResponse());
								}
								// The guard is cleared only after the listener returns. A balance
								// request issued from inside the listener is therefore still
								// refused.
								deviceBalanceExecuting = getDeviceBalanceStillRunning;
								return;
							} catch (Exception ex) {
								Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.");
								ex.printStackTrace();
							}
						}
						if (listener != null) {
							listener.onTaskCompleted(null);
						}
						// Every failure path clears the guard. On success it stays set only while the
						// redeem that the handler started runs; that redeem's callback clears it.
						deviceBalanceExecuting = getDeviceBalanceStillRunning;
					}
				});
				this.createSession();
				AsyncTaskManager.getInstance().executeRequest(getDeviceBalanceRequest);
			}
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.");
			ex.printStackTrace();
		}
	}

	/**
	 * Parses the balance JSON here rather than through the response handler. Only a non-empty
	 * balance list stores the raw JSON in shared preferences and chains to redeemCurrencyAndCache,
	 * which leaves the guard set for the redeem to clear. A failure, a null parse, an empty list
	 * or an exception clears the guard and reports onComplete(false). For example, a reply with
	 * zero balances stores nothing and reports false.
	 */
	public void getDeviceBalanceAndCache(final Context context, final ResponseListener listener) {
		try {
			if (!deviceBalanceExecuting) {
				deviceBalanceExecuting = true;

				final GetDeviceBalanceRequest getDeviceBalanceRequest = new GetDeviceBalanceRequest();
				getDeviceBalanceRequest.setListener(new OnRequestCompletedListener() {
					public void requestCompleted(boolean succeded, Response response) {
						try {
							if (succeded) {
								GetDeviceBalanceResponseData deviceBalance = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
								if (deviceBalance != null) {
									List<Balance> balances = deviceBalance.getBalances();
									if (balances != null && balances.size() > 0) {
										SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
										sharedPreferenceManager.storeBalances(response.getResponse());
										// Goes through getInstance() rather than this. If the
										// manager was released in the meantime, that call builds a
										// fresh instance to run the redeem.
										getInstance().redeemCurrencyAndCache(context, deviceBalance, listener);
										return;
									}
								}
							}
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.");
							ex.printStackTrace();
						}
						deviceBalanceExecuting = false;
						if (listener != null) {
							listener.onComplete(false);
						}
					}
				});
				this.createSession();
				AsyncTaskManager.getInstance().executeRequest(getDeviceBalanceRequest);
			}
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.");
			ex.printStackTrace();
		}
	}

	public void redeemCurrencyAndCache(final Context context, final GetDeviceBalanceResponseData balance,
			final ResponseListener listener) {
		try {
			RedeemCurrencyRequest redeemCurrencyRequest = new RedeemCurrencyRequest();
			redeemCurrencyRequest.setDeviceBalance(balance);
			redeemCurrencyRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					// The guard is cleared first, whatever the outcome, ending the single-flight
					// window that getDeviceBalanceAndCache opened.
					deviceBalanceExecuting = false;
					boolean availableBalance = false;
					if (succeded) {
						try {
							RedeemDeviceBalanceResponseData redeemDeviceBalance = JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
							if (redeemDeviceBalance != null) {
								SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
								sharedPreferenceManager.storeRedeemBalance(response.getResponse());
								// The listener gets true only when the redeem reply parses to
								// non-null data, and that raw reply has then been stored. A
								// failure, a null parse or an exception reports false.
								availableBalance = true;
							}
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onComplete(availableBalance);
					}
				}
			});
			AsyncTaskManager.getInstance().executeRequest(redeemCurrencyRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void getDeviceBalance(final Context context, final W3iListener currencyListener,
			final boolean showMessages) {
		this.getDeviceBalance(context, currencyListener, null, showMessages);
	}

	@Override
	public void redeemCurrency(final GetDeviceBalanceResponseData balance,
			final W3iListener currencyListener, final Context context, final OnTaskCompletedListener listener, 
			final boolean showMessages) {
		// Does not check the guard and creates no session. It clears the guard on every path
		// through its callback, including paths where this redeem was not started by a balance
		// fetch.
		try {
			RedeemCurrencyRequest redeemCurrencyRequest = new RedeemCurrencyRequest();
			redeemCurrencyRequest.setDeviceBalance(balance);
			redeemCurrencyRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					if (succeded) {
						try {
							responseHandler.handleRedeemCurrency(response, context,
									currencyListener, balance, showMessages);
							if (listener != null) {
								listener.onTaskCompleted(response.getResponse());
							}
							// Cleared after the listener returns, matching getDeviceBalance, so a
							// nested balance request made from the listener is refused.
							deviceBalanceExecuting = false;
							return;
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(null);
					}
					deviceBalanceExecuting = false;
				}
			});
			AsyncTaskManager.getInstance().executeRequest(redeemCurrencyRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.");
			ex.printStackTrace();
		}
	}
	
	@Override
	public void redeemCurrency(final GetDeviceBalanceResponseData balance,
			final W3iListener currencyListener, final Context context, final boolean showMessages) {
		this.redeemCurrency(balance, currencyListener, context, null, showMessages);
	}

	@Override
	public void getHistory(final Context context, final OnTaskCompletedListener listener) {
		try {
			GetHistoryRequest getHistoryRequest = new GetHistoryRequest();
			// The download parameters are read from HistoryManager when the request is built, not
			// when the response arrives.
			getHistoryRequest.setParams(HistoryManager.getInstance().getDownloadParams());

			getHistoryRequest.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					if (succeded) {
						try {
							responseHandler.handleGetHistory(response);
							if (listener != null) {
								listener.onTaskCompleted(response.getResponse());
							}
							return;
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetHistory request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(null);
					}
				}
			});
			this.createSession();
			AsyncTaskManager.getInstance().executeRequest(getHistoryRequest);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetHistory request.");
			ex.printStackTrace();
		}
	}

	public void getCTAOffers(long offerId, final OnGetCTAOffersCompletedListener listener) {
		try {
			// No session is created for this request. On success the response handler receives the
			// listener and does the reporting itself. This method reports onCompletion(false,
			// null) only on failure or when the handler throws.
			GetCTAOffersRequest request = new GetCTAOffersRequest();
			request.setOfferId(offerId);
			request.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					if (succeded) {
						try {
							responseHandler.handleGetCTAOffers(response, listener);
							return;
						} catch (Exception ex) {
							Log.d("ServerRequestManager.getCTAOffers: Unexpected exception caught in getCTAOffers() OnRequestCompletedListener.");
							ex.printStackTrace();
						}
					}
					
					if (listener != null) {
						listener.onCompletion(false, null);
					}
				}
			});
			AsyncTaskManager.getInstance().executeRequest(request);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught in getCTAOffers().");
			ex.printStackTrace();
		}
	}

	public void ctaOfferClick(CTAOffer offer, final OnTaskCompletedListener listener) {
		// Unlike most methods here, building and queueing the request are not wrapped in
		// try/catch, so exceptions from those steps reach the caller.
		CTAOfferClickRequest request = new CTAOfferClickRequest();
		request.setCTAOffer(offer);
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeded, Response response) {
				String result = null;
				if (succeded) {
					try {
						responseHandler.handleCTAOfferClick(response, listener);
						// The handler has told the listener the redirect URL.
						return;
					} catch (Exception ex) {
						Log.e("ServerRequestManager: Exception caught in ctaOfferClick listener", ex);
					}
				}
				// result is never assigned, so this fallback always reports null after a failure
				// or a handler exception.
				if (listener != null) {
					listener.onTaskCompleted(result);
				}
			}
		});
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	public void getMAAPFeaturedOffer(Context context) {
		this.getMAAPFeaturedOffer(context, null);
	}

	public void getMAAPFeaturedOffer(final Context context, final OnTaskCompletedListener listener) {
		// result is assigned only after the handler returns normally. A handler exception
		// therefore still calls the listener, but with null.
		MAAPFeaturedOfferRequest request = new MAAPFeaturedOfferRequest();
		request.setListener(new OnRequestCompletedListener() {
			public void requestCompleted(boolean succeded, Response response) {
				String result = null;
				if (succeded) {
					try {
						responseHandler.handleMAAPFeaturedOfferResponse(context, response);
						result = response.getResponse();
					} catch (Exception ex) {
						Log.e("ServerRequestManager: Exception caught in listener of getMAAPFeaturedOffer", ex);
					}
				}
				if (listener != null) {
					listener.onTaskCompleted(result);
				}
			}
		});
		this.createSession();
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	public void maapSaveOfferClick(Context context, OfferBasic offer) {
		this.maapSaveOfferClick(context, offer, null);
	}

	public void maapSaveOfferClick(final Context context, final OfferBasic offer,
			final OnTaskCompletedListener listener) {
		try {
			// Follows the saveOfferClick pattern, including the non-null response check. The
			// listener is always called once: with the response text on success, or with null on
			// failure or a handler exception.
			MAAPSaveOfferClickRequest request = new MAAPSaveOfferClickRequest();
			request.setOffer(offer);
			request.setListener(new OnRequestCompletedListener() {
				public void requestCompleted(boolean succeded, Response response) {
					String result = null;
					if (succeded && response != null) {
						try {
							responseHandler.handleMAAPSaveOfferClick(context, response);
							result = response.getResponse();
						} catch (Exception ex) {
							Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.");
							ex.printStackTrace();
						}
					}
					if (listener != null) {
						listener.onTaskCompleted(result);
					}
				}
			});
			this.createSession();
			AsyncTaskManager.getInstance().executeRequest(request);
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.");
			ex.printStackTrace();
		}
	}

	@Override
	public void executePendingRequests() {
		// Delegates entirely to AsyncTaskManager.executeTasks.
		AsyncTaskManager.getInstance().executeTasks();
	}

	@Override
	public void release() {
		try {
			// Set before the handler is checked, so a pending end session sees the flag when it
			// fires and finishes teardown in handleEndSession.
			this.released = true;
			
			// Release immediately if no end session is pending
			if (!handler.hasMessages(MSG_END_SESSION)) {
				// With no end session pending, the task manager is released and the singleton
				// cleared right away. Otherwise only the outstanding requests are cancelled, and
				// the instance survives until the delayed end session runs.
				AsyncTaskManager.getInstance().release();
				instance = null;
			} else {
				AsyncTaskManager.cancelRequests();
			}
		} catch (Exception ex) {
			Log.d("ServerRequestManager: Unexpected exception caught while releasing the manager.");
			ex.printStackTrace();
		}
	}
}
