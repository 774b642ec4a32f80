/*
 * Sends Gson-serialised request objects to StandInServer endpoints through HTTPServiceManager and
 * reads the replies with JsonParserFactory, as the SDK does. newSession makes a session for a new
 * device so that balances and history begin empty. offers wraps the qualified-offers request. One
 * test walks a whole flow: offers, featured offers, clicks, an action URL, balance, redeem,
 * history and CTA offers. Another pages through the offers with ItemManager, and the last feeds
 * malformed replies to every parser.
 */
package com.w3i.offerwall.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;
import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Request;
import com.w3i.common.Response;
import com.w3i.common.TestRequest;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.CTAOfferClickRequestData;
import com.w3i.offerwall.business.CreateSessionRequestData;
import com.w3i.offerwall.business.DeviceHistoryResponseData;
import com.w3i.offerwall.business.GetCTAOffersRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceRequestData;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.GetFeaturedOfferRequestData;
import com.w3i.offerwall.business.GetHistoryRequestData;
import com.w3i.offerwall.business.GetQualifiedOffersRequestData;
import com.w3i.offerwall.business.GetQualifiedOffersResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.RedeemDeviceBalanceRequestData;
import com.w3i.offerwall.business.SaveOfferClickRequestData;
import com.w3i.offerwall.business.SaveOfferClickResponseData;
import com.w3i.offerwall.business.Session;
import com.w3i.offerwall.business.SessionResponseData;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.maap.MAAPFeaturedOfferRequestData;
import com.w3i.offerwall.maap.MAAPSaveOfferClickRequestData;

import standin.StandInServer;

/**
 * The replies of the stand-in server, read by JsonParserFactory as the SDK reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserFactoryTest {

	private static final String OFFERWALL_TRACKING = "https://api.offerwall.example/PublicServices/MobileTrackingApiRestV1.svc";
	private static final String AFPP = "https://api.offerwall.example/PublicServices/AfppApiRestV1.svc";
	private static final String MAAP = "https://api.offerwall.example/PublicServices/MaapApiRestV1.svc";

	/**
	 * With no body the request is a GET; otherwise the body is sent as JSON in a POST. The 200
	 * check uses the reply text as its message, so a failure shows what the server said.
	 */
	private static String call(String url, Object body) throws Exception {
		Response response = new HTTPServiceManager().execute(new TestRequest(url, body == null ? null : new Gson().toJson(body),
				body == null ? Request.HTTP_ACTION.GET : Request.HTTP_ACTION.POST));
		assertEquals(response.getResponse(), 200, response.getStatusCode());
		return response.getResponse();
	}

	/** A new device's session on the stand-in. */
	private static Session newSession() throws Exception {
		StandInServer.ensureStarted();
		Map<String, String> udids = new LinkedHashMap<String, String>();
		// nanoTime makes the AndroidId new on each call, so the server sees a new device.
		udids.put("AndroidId", "data-" + System.nanoTime());
		CreateSessionRequestData create = new CreateSessionRequestData();
		create.setUdids(udids);
		create.setAppId(11103);
		SessionResponseData created = JsonParserFactory.getCreateSessionResponse(call(OFFERWALL_TRACKING + "/Session/Get", create));
		assertTrue(created.getSessionId() > 0);
		assertTrue(created.isOfferwallEnabled());
		assertNotNull(created.getDeviceId());
		// Only the session id is carried into the Session that the later requests are given.
		Session session = new Session();
		session.setSessionId(created.getSessionId());
		return session;
	}

	private static GetQualifiedOffersResponseData offers(Session session, OfferDownloadParams params) throws Exception {
		GetQualifiedOffersRequestData request = new GetQualifiedOffersRequestData();
		request.setSession(session);
		// Start, stop and sort value come from the params; the last argument is always 0 here.
		request.setGetQualifiedOffersInputs(params.getStart(), params.getStop(), params.getSortOrder().getSortOrderValue(), 0);
		return JsonParserFactory.getQualifiedOffers(call(AFPP + "/Offer/Qualified/Get", request));
	}

	@Test
	public void offersClicksAndBalancesAreReadFromTheReplies() throws Exception {
		Session session = newSession();
		// Indexes 0 to 9 sorted by NAME; the server has four offers in all.
		GetQualifiedOffersResponseData offers = offers(session, new OfferDownloadParams(0, 9, SortOrder.NAME));
		// The total count arrives as a string.
		assertEquals(4, Integer.parseInt(offers.getTotalOfferCount()));
		OfferBasic video = offers.getOffers().get(1);
		assertEquals("Racing Rivals trailer", video.getDisplayName());
		// The default currency is selected at first. Switching to index 1 selects Tokens with
		// amount 1, which is the currency the click below uses.
		assertEquals("101", video.getSelectedCurrency().getId());
		assertTrue(video.getSelectedCurrency().getIsDefault());
		video.setSelectedCurrencyIndex(1);
		assertEquals("Tokens", video.getSelectedCurrency().getDisplayName());
		assertEquals("1", video.getSelectedCurrency().getAmount());
		// A delta of 0 means the parsed price must equal 0.99 exactly.
		assertEquals(0.99, Double.parseDouble(offers.getOffers().get(0).getPurchasePrice()), 0);
		assertTrue(offers.getOffers().get(2).hasFullConvertionActionMessage());
		assertFalse(video.hasFullConvertionActionMessage());

		GetFeaturedOfferRequestData featured = new GetFeaturedOfferRequestData();
		featured.setSession(session);
		assertEquals(1002, JsonParserFactory.getFeaturedOffer(call(AFPP + "/Offer/Featured/Get", featured)).getOfferFull().getId());
		MAAPFeaturedOfferRequestData maapFeatured = new MAAPFeaturedOfferRequestData();
		maapFeatured.setSession(session);
		assertEquals(1002, JsonParserFactory.getMAAPFeaturedOfferResponseData(call(MAAP + "/Offer/Featured/Get", maapFeatured)).getOfferFull().getId());

		// The video offer is clicked in Tokens, watched (its ActionUrl hit) and its reward redeemed.
		SaveOfferClickRequestData click = new SaveOfferClickRequestData();
		click.setSession(session);
		click.setPublisherCurrencyId(video.getSelectedCurrency().getId());
		click.setOfferId(video.getId());
		SaveOfferClickResponseData clicked = JsonParserFactory.getSaveOfferClick(call(AFPP + "/Device/Offer/Click/Put", click));
		assertNotNull(clicked.getVideoUrl());
		assertTrue(clicked.getMessages().isEmpty());
		// The action URL from the click reply is hit with a GET, which records the video as
		// watched.
		call(clicked.getActionUrl(), null);
		MAAPSaveOfferClickRequestData maapClick = new MAAPSaveOfferClickRequestData();
		maapClick.setSession(session);
		maapClick.setOfferId(1001);
		assertEquals("market://details?id=com.example.towerbuilder",
				JsonParserFactory.getMAAPSaveOfferClick(call(MAAP + "/Device/Offer/Click/Put", maapClick)).getRedirectUrl());

		GetDeviceBalanceRequestData balanceRequest = new GetDeviceBalanceRequestData();
		balanceRequest.setSession(session);
		GetDeviceBalanceResponseData balance = JsonParserFactory.getAvailableDeviceBalance(call(AFPP + "/Device/Balance/Get", balanceRequest));
		// LinkedHashMap keeps reply order. Keys are "id externalCurrencyId", so "{102 TOKENS=1}"
		// means a single balance: Tokens id 102, amount 1, from the video clicked in Tokens.
		Map<String, String> amounts = new LinkedHashMap<String, String>();
		for (Balance b : balance.getBalances()) {
			amounts.put(b.getId() + " " + b.getExternalCurrencyId(), b.getAmount());
		}
		assertEquals("{102 TOKENS=1}", amounts.toString());
		RedeemDeviceBalanceRequestData redeem = new RedeemDeviceBalanceRequestData();
		redeem.setSession(session);
		// The redeem request passes back the balanceDateTime from the balance reply.
		redeem.setBalanceDateTime(balance.getBalanceDateTime());
		assertNotNull(JsonParserFactory.getRedeemDeviceBalance(call(AFPP + "/Device/Balance/Redeem/Put", redeem)).getReceiptId());

		// Only the start and stop indexes, 0 and 9, are used for the history request.
		HistoryDownloadParams page = new HistoryDownloadParams(0, 9, 0, 0);
		GetHistoryRequestData history = new GetHistoryRequestData();
		history.setSession(session);
		history.setOfferIndexStart(page.getStart());
		history.setOfferIndexStop(page.getStop());
		DeviceHistoryResponseData histories = JsonParserFactory.getDeviceHistory(call(AFPP + "/Device/Offer/History/Get", history));
		// Two history entries; the second is the video, paid as 1 Tokens.
		assertEquals(2, histories.getTotalOfferCount());
		assertEquals("Racing Rivals trailer", histories.getOfferHistories().get(1).getDisplayName());
		assertEquals("1 Tokens", histories.getOfferHistories().get(1).getDevicePayoutCurrency().getAmount() + " "
				+ histories.getOfferHistories().get(1).getDevicePayoutCurrency().getDisplayName());

		GetCTAOffersRequestData ctaRequest = new GetCTAOffersRequestData();
		ctaRequest.setSession(session);
		// CTA offers are requested for the video's offer id; each one returned names its parent
		// offer.
		ctaRequest.setOfferId(video.getId());
		List<CTAOffer> ctaOffers = JsonParserFactory.getCTAOffers(call(AFPP + "/Offer/CTA/Get", ctaRequest)).getOffers();
		assertEquals(2, ctaOffers.size());
		CTAOfferClickRequestData ctaClick = new CTAOfferClickRequestData();
		ctaClick.setSession(session);
		ctaClick.setOfferId(ctaOffers.get(0).getOfferId());
		// The CTA click sends both the offer id and its parent offer id.
		ctaClick.setParentOfferId(ctaOffers.get(0).getParentOfferId());
		assertTrue(JsonParserFactory.getCTAOfferClick(call(AFPP + "/Device/Offer/CTA/Click/Put", ctaClick)).getRedirectUrl().startsWith("market://"));
	}

	@Test
	public void itemManagerPagesThroughTheOffers() throws Exception {
		Session session = newSession();
		// Pages through the offers in batches of 3. Each round asks the manager for its next
		// range, fetches it sorted by PRICE, sets the total from the reply and adds the offers,
		// stopping once hasMore is false. Trace: first range 0-2, total 4, three offers added;
		// next range 3-3, because only one remains; after the fourth is added, hasMore is false.
		ItemManager<OfferBasic> manager = new ItemManager<OfferBasic>();
		manager.clear();
		manager.setBatchSize(3);
		List<String> pages = new ArrayList<String>();
		do {
			DownloadParams next = manager.getDownloadParams();
			pages.add(next.getStart() + "-" + next.getStop());
			GetQualifiedOffersResponseData offers = offers(session, new OfferDownloadParams(next.getStart(), next.getStop(), SortOrder.PRICE));
			manager.setMaxItemsAvailable(Integer.parseInt(offers.getTotalOfferCount()));
			for (OfferBasic offer : offers.getOffers()) {
				manager.add(offer);
			}
		} while (manager.hasMore());
		assertEquals("[0-2, 3-3]", pages.toString());
		assertEquals(4, manager.size());
		assertEquals(1004, manager.get(3).getId());
		// An index past the four stored items gives null.
		assertNull(manager.get(4));
	}

	@Test
	public void badRepliesGiveNull() {
		// Every parser is wrapped as a Function so that each one gets the same bad inputs.
		List<Function<String, Object>> parsers = Arrays.<Function<String, Object>>asList(
				JsonParserFactory::getCreateSessionResponse, JsonParserFactory::getAvailableDeviceBalance,
				JsonParserFactory::getRedeemDeviceBalance, JsonParserFactory::getDeviceHistory,
				JsonParserFactory::getFeaturedOffer, JsonParserFactory::getMAAPFeaturedOfferResponseData,
				JsonParserFactory::getQualifiedOffers, JsonParserFactory::getSaveOfferClick,
				JsonParserFactory::getMAAPSaveOfferClick, JsonParserFactory::getCTAOffers, JsonParserFactory::getCTAOfferClick);
		for (Function<String, Object> parser : parsers) {
			// null, empty, blank, HTML, a JSON array and truncated JSON must each give null; the
			// input itself is the assertion message.
			for (String bad : Arrays.asList(null, "", "  ", "<html>Error</html>", "[1,2]", "{\"Session\":")) {
				assertNull(bad, parser.apply(bad));
			}
		}

		// Well-formed but sparse replies still parse: an offer with no currencies has a null
		// selected currency, and an explicit null OfferFull yields a response whose OfferFull is
		// null.
		GetQualifiedOffersResponseData offers = JsonParserFactory.getQualifiedOffers("{\"Offers\":[{\"Id\":5}]}");
		assertNull(offers.getOffers().get(0).getSelectedCurrency());
		assertNull(JsonParserFactory.getFeaturedOffer("{\"OfferFull\":null}").getOfferFull());
	}
}
