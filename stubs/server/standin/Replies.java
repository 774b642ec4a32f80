package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stand-in's endpoints and pages: works out each reply from the request, the offers data file
 * and the sessions, devices, balances and clicks it keeps. One call at a time (synchronized).
 */
final class Replies {

	/**
	 * Base URLs that requests are matched against, by prefix in handle and page and by exact
	 * switch cases in api.
	 */
	static final String OFFERWALL = "https://api.offerwall.example";
	static final String OFFERWALL_TRACKING = OFFERWALL + "/PublicServices/MobileTrackingApiRestV1.svc";
	static final String AFPP = OFFERWALL + "/PublicServices/AfppApiRestV1.svc";
	static final String MAAP = OFFERWALL + "/PublicServices/MaapApiRestV1.svc";
	static final String TRACKING = "https://api.tracking.example/PublicServices/MobileTrackingApiRestV1.svc";
	static final String MAAP_PAGE = OFFERWALL + "/MaapApi/GetFeaturedOffer.aspx";
	static final String WEB = "https://api.offers.example";
	static final String ICONS = OFFERWALL + "/Icons/";
	static final String VIDEOS = OFFERWALL + "/Videos/";
	static final String ACTION = OFFERWALL + "/Action";
	/** Hosts of icons the code names itself (replay, test dialogs, the test app's CTA). */
	static final String[] IMAGE_HOSTS = {"http://media.example", "http://images.example", "http://img.1mobile.com",
			"http://images2.wikia.nocookie.net"};
	/**
	 * Colour of the icon served for any PNG under IMAGE_HOSTS.
	 */
	static final String PLACEHOLDER_COLOR = "#7f7f7f";

	/** A reply as the transports send it. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		/**
		 * Set only on the 302 from a video path; null on every other reply.
		 */
		String location;

		Reply(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** A request the data or state can't answer: 400. */
	private static final class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	/**
	 * Lives across sessions. udids maps each id kind to its value, balances maps a currency id to
	 * the amount earned and not yet redeemed, and clicks holds history entries oldest first.
	 */
	private static final class Device {
		final String id;
		final Map<String, String> udids = new HashMap<>();
		final Map<String, Long> balances = new HashMap<>();
		final List<JsonObject> clicks = new ArrayList<>();

		Device(String id) {
			this.id = id;
		}
	}

	private static final class Session {
		final Device device;
		/** Opened by a publisher app (PublisherAppIds): only such sessions get the featured offer. */
		final boolean offerwall;
		/**
		 * Set by Session/End/Put. After that, session() refuses this session but sessionKnown
		 * still accepts it.
		 */
		boolean ended;

		Session(Device device, boolean offerwall) {
			this.device = device;
			this.offerwall = offerwall;
		}
	}

	private final JsonObject data;
	private final Map<String, List<String>> received;
	private final List<Device> devices = new ArrayList<>();
	private final Map<Long, Session> sessions = new HashMap<>();
	/**
	 * Last receipt id handed out by Redeem; the first one is 1, counted across all devices.
	 */
	private long receipts;

	Replies(Path dataFile, Map<String, List<String>> received) throws IOException {
		// The file must hold a JSON object; the code reads Offers, Currencies, AppIds, ActionIds
		// and PublisherAppIds from it.
		data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
		this.received = received;
	}

	synchronized Reply handle(String scheme, String host, String method, URI uri, String body) {
		String path = uri.getRawPath();
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		boolean post = "POST".equals(method);
		// Logged before any check, so refused and unknown requests are recorded too: the body for
		// a POST, the raw query otherwise.
		received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(post ? body : query);
		String where = scheme + "://" + (host == null ? "" : host.replaceFirst(":\\d+$", "")) + path;
		try {
			// Every path under these four roots must be a POST; every other path goes to page.
			if (where.startsWith(OFFERWALL_TRACKING) || where.startsWith(AFPP) || where.startsWith(MAAP) || where.startsWith(TRACKING)) {
				if (!post) {
					return new Reply(405, "text/plain", "POST only");
				}
				JsonObject in;
				try {
					in = JsonParser.parseString(body).getAsJsonObject();
				}
				catch (RuntimeException e) {
					in = new JsonObject(); // a known endpoint then misses its keys: 400
				}
				Reply reply = api(where, in);
				// api gives null for a path under an API root that no case names, which becomes a
				// 404.
				return reply != null ? reply : new Reply(404, "text/plain", "Not found: " + where);
			}
			return page(where, params(query));
		}
		catch (RuntimeException e) {
			// Refused and every other runtime error, such as a missing key, a bad number or an
			// unknown data entry, become a 400 with the exception text.
			return new Reply(400, "text/plain", "Bad request: " + e);
		}
	}

	private Reply api(String where, JsonObject in) {
		JsonObject out = new JsonObject();
		switch (where) {
			case OFFERWALL_TRACKING + "/Session/Get":
				return json(createSession(in));
			case OFFERWALL_TRACKING + "/Session/End/Put":
				// Ending an unknown or already ended session is refused.
				session(in.get("SessionId").getAsLong()).ended = true;
				return json(out);
			// Child offers (those with ParentOfferId) are left out; the rest are sorted and then
			// cut to the requested index range. TotalOfferCount counts every listed offer, not
			// just the page, and is sent as a string.
			case AFPP + "/Offer/Qualified/Get": {
				device(in);
				JsonObject inputs = in.getAsJsonObject("GetQualifiedOffersInputs");
				List<JsonObject> offers = new ArrayList<>();
				for (JsonElement o : data.getAsJsonArray("Offers")) {
					if (!o.getAsJsonObject().has("ParentOfferId")) {
						offers.add(o.getAsJsonObject());
					}
				}
				// List.sort is stable, so offers that compare equal keep data-file order. For an
				// unknown column, every offer does.
				offers.sort(sortColumn(inputs.get("SortColumn").getAsInt()));
				JsonArray page = new JsonArray();
				for (JsonObject o : slice(offers, inputs)) {
					page.add(offer(o));
				}
				out.add("Offers", page);
				out.addProperty("TotalOfferCount", String.valueOf(offers.size()));
				return json(withMessages(out));
			}
			case AFPP + "/Offer/Featured/Get":
			case MAAP + "/Offer/Featured/Get":
				// The featured offer is sent only to sessions opened by a publisher app; otherwise
				// OfferFull is JSON null.
				boolean offerwall = session(in.getAsJsonObject("Session").get("SessionId").getAsLong()).offerwall;
				out.add("OfferFull", featured() == null || !offerwall ? null : offer(featured()));
				return json(out);
			case AFPP + "/Device/Offer/Click/Put": {
				long sessionId = in.getAsJsonObject("Session").get("SessionId").getAsLong();
				JsonObject offer = offerById(in.get("OfferId").getAsLong());
				String currency = in.get("PublisherCurrencyId").getAsString();
				// The payout is worked out before the click is stored, so a currency the offer
				// doesn't pay is refused with nothing logged.
				click(device(in), offer, currency, payout(offer, currency));
				// Video offers get a video URL and an action URL that credits the reward when
				// fetched; other offers get a market link.
				if (offer.has("Video")) {
					out.addProperty("VideoUrl", VIDEOS + offer.get("Id").getAsLong());
					out.addProperty("ActionUrl", actionUrl(sessionId, offer, currency));
				}
				else {
					out.addProperty("RedirectUrl", market(offer));
				}
				out.add("ShortConversionActionMessage", offer.get("ShortConversionActionMessage"));
				out.add("FullConversionActionMessage", offer.get("FullConversionActionMessage"));
				return json(withMessages(out));
			}
			case MAAP + "/Device/Offer/Click/Put": {
				JsonObject offer = offerById(in.get("OfferId").getAsLong());
				// MAAP clicks log an amount of 0 under the offer's default currency name.
				click(device(in), offer, null, 0);
				out.addProperty("RedirectUrl", market(offer));
				return json(withMessages(out));
			}
			case AFPP + "/Device/Balance/Get": {
				Device device = device(in);
				JsonArray balances = new JsonArray();
				for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("Currencies").entrySet()) {
					long amount = device.balances.getOrDefault(c.getKey(), 0L);
					if (amount <= 0) {
						continue; // only currencies with something to redeem are listed
					}
					JsonObject balance = new JsonObject();
					balance.addProperty("Id", c.getKey());
					balance.add("DisplayName", c.getValue().getAsJsonObject().get("DisplayName"));
					balance.addProperty("Amount", String.valueOf(amount));
					balance.add("ExternalCurrencyId", c.getValue().getAsJsonObject().get("ExternalCurrencyId"));
					balances.add(balance);
				}
				out.add("Balances", balances);
				out.addProperty("BalanceDateTime", date(System.currentTimeMillis()));
				return json(withMessages(out));
			}
			// Each currency on balance gives one message with its total, for example "You received
			// 200 Coins.". The balances are then cleared, so a second redeem returns only a new
			// receipt id.
			case AFPP + "/Device/Balance/Redeem/Put": {
				// A redeem that pays out says so, under the reference name StringConstants.CURRENCY_AWARDED_MESSAGE_PATTERN names.
				Device device = device(in);
				out.addProperty("ReceiptId", String.valueOf(++receipts));
				// Adds the empty Messages array that the loop below appends to.
				withMessages(out);
				for (Map.Entry<String, Long> b : device.balances.entrySet()) {
					JsonObject message = new JsonObject();
					message.addProperty("DisplayName", "Currency awarded");
					message.addProperty("DisplayText", "You received " + b.getValue() + " " + currencyName(b.getKey()) + ".");
					message.addProperty("ReferenceName", "PaymentSuccessAfpp");
					out.getAsJsonArray("Messages").add(message);
				}
				device.balances.clear();
				return json(out);
			}
			case AFPP + "/Device/Offer/History/Get": {
				// Copied before reversing, so the device's own list stays oldest first. slice
				// reads OfferIndexStart and OfferIndexStop from the top level of this request.
				List<JsonObject> clicks = new ArrayList<>(device(in).clicks);
				Collections.reverse(clicks);
				JsonArray page = new JsonArray();
				for (JsonObject c : slice(clicks, in)) {
					page.add(c);
				}
				out.add("OfferHistories", page);
				// Here TotalOfferCount is a number, unlike the string sent by Qualified/Get.
				out.addProperty("TotalOfferCount", clicks.size());
				return json(out);
			}
			case AFPP + "/Offer/CTA/Get": {
				device(in);
				// offerById refuses an unknown id, so children are listed only for an offer in the
				// data.
				long parent = offerById(in.get("OfferId").getAsLong()).get("Id").getAsLong();
				JsonArray offers = new JsonArray();
				for (JsonElement e : data.getAsJsonArray("Offers")) {
					JsonObject o = e.getAsJsonObject();
					if (o.has("ParentOfferId") && o.get("ParentOfferId").getAsLong() == parent) {
						JsonObject cta = new JsonObject();
						cta.add("OfferId", o.get("Id"));
						cta.add("ParentOfferId", o.get("ParentOfferId"));
						cta.add("DisplayName", o.get("DisplayName"));
						cta.add("ShortMessage", o.get("ShortConversionActionMessage"));
						cta.addProperty("SmallIconUrl", ICONS + o.get("Id").getAsLong() + ".png");
						offers.add(cta);
					}
				}
				out.add("Offers", offers);
				return json(out);
			}
			case AFPP + "/Device/Offer/CTA/Click/Put": {
				JsonObject offer = offerById(in.get("OfferId").getAsLong());
				// The clicked offer must be a child of the ParentOfferId sent. Its payout then
				// uses its own default currency.
				if (!offer.has("ParentOfferId") || offer.get("ParentOfferId").getAsLong() != in.get("ParentOfferId").getAsLong()) {
					throw new Refused("offer " + offer.get("Id") + " is no CTA offer of " + in.get("ParentOfferId"));
				}
				String currency = defaultCurrency(offer);
				click(device(in), offer, currency, payout(offer, currency));
				out.addProperty("RedirectUrl", market(offer));
				return json(out);
			}
			case TRACKING + "/AppWasRunV2/Put":
				// AppId and ActionId must appear in the data file's lists; the reply is an empty
				// object.
				requireKnown("AppIds", in.get("AppId").getAsLong());
				return json(out);
			case TRACKING + "/ActionTaken/Put":
				requireKnown("ActionIds", in.get("ActionId").getAsLong());
				return json(out);
			case TRACKING + "/InAppPurchase/Put":
				// The time must have the form date() writes, for example /Date(1500)/.
				if (in.get("StoreProductId").getAsString().isBlank()
						|| !in.get("StoreTransactionTimeUTC").getAsString().matches("/Date\\(\\d+\\)/")) {
					throw new Refused("purchase needs StoreProductId and a /Date(ms)/ StoreTransactionTimeUTC");
				}
				return json(out);
			default:
				return null;
		}
	}

	private Reply page(String where, Map<String, String> params) {
		// The number between ICONS and .png is an offer id: .../Icons/1003.png is drawn in offer
		// 1003's Color. An unknown id is refused.
		if (where.startsWith(ICONS) && where.endsWith(".png")) {
			return new Reply(200, "image/png", icon(offerById(Long.parseLong(where.substring(ICONS.length(), where.length() - 4)))
					.get("Color").getAsString()));
		}
		// Any PNG on these hosts gets the grey placeholder, whatever its name.
		for (String host : IMAGE_HOSTS) {
			if (where.startsWith(host + "/") && where.endsWith(".png")) {
				return new Reply(200, "image/png", icon(PLACEHOLDER_COLOR));
			}
		}
		// .../Videos/1003 redirects to .../Videos/1003.mp4, which answers a short byte header.
		// Both look the offer up first, so an unknown or non-numeric id gives a 400.
		if (where.startsWith(VIDEOS)) {
			String id = where.substring(VIDEOS.length());
			if (!id.endsWith(".mp4")) {
				// Video URLs redirect once, as hosted video does, then serve a few bytes.
				Reply redirect = new Reply(302, "text/plain", "");
				redirect.location = VIDEOS + offerById(Long.parseLong(id)).get("Id").getAsLong() + ".mp4";
				return redirect;
			}
			// Only checks that the offer exists.
			offerById(Long.parseLong(id.substring(0, id.length() - 4)));
			return new Reply(200, "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		}
		switch (where) {
			// Each fetch adds the payout to the device's balance again and marks every click of
			// the device on this offer Completed. sessionKnown is used, so an ended session still
			// earns.
			case ACTION: {
				Device device = sessionKnown(Long.parseLong(params.get("SessionId"))).device;
				JsonObject offer = offerById(Long.parseLong(params.get("OfferId")));
				String currency = params.get("CurrencyId");
				if (!offer.has("Video")) {
					throw new Refused("offer " + offer.get("Id") + " has no action URL");
				}
				device.balances.merge(currency, payout(offer, currency), Long::sum);
				for (JsonObject c : device.clicks) {
					if (c.get("OfferId").getAsLong() == offer.get("Id").getAsLong()) {
						c.addProperty("DisplayStatus", "Completed");
					}
				}
				return json(new JsonObject());
			}
			case WEB + "/Afpp":
			case WEB + "/Maap":
				// The path ending in Afpp selects the rewarded wall.
				return webOfferwall(where.endsWith("Afpp"), Long.parseLong(params.get("SessionId")));
			case MAAP_PAGE: {
				session(Long.parseLong(params.get("SessionId")));
				String unit = params.get("AdUnitId");
				JsonObject offer = featured();
				// Unlike Featured/Get, this page doesn't check the session's offerwall flag, only
				// that the session is open. Units other than Banner and Interstitial, or data
				// without a featured offer, get a 200 plain-text note.
				if (!"Banner".equals(unit) && !"Interstitial".equals(unit) || offer == null) {
					return new Reply(200, "text/plain", "No " + unit + " offer");
				}
				String html = "<html><body style=\"margin:0;background:#FFFFFF\"><a href=\"" + esc(market(offer)) + "\">"
						+ "<img src=\"" + ICONS + offer.get("Id").getAsLong() + ".png\"> " + esc(offer.get("DisplayName").getAsString())
						+ " - " + esc(offer.get("ShortConversionActionMessage").getAsString()) + "</a>"
						+ ("Interstitial".equals(unit) ? " <a href=\"w3imaap:dismissView\">Close</a>" : "") + "</body></html>";
				return new Reply(200, "text/html; charset=utf-8", html);
			}
			default:
				return new Reply(404, "text/plain", "Not found: " + where);
		}
	}

	/** The web offerwall: rewarded (Afpp, with the video offer) or not (Maap). */
	private Reply webOfferwall(boolean rewarded, long sessionId) {
		session(sessionId);
		StringBuilder html = new StringBuilder("<html><body><p><a href=\"w3i:dismissView\">Close</a> "
				+ "<a href=\"w3i:sendFeedback\">Send feedback</a></p><ul>");
		for (JsonElement e : data.getAsJsonArray("Offers")) {
			JsonObject o = e.getAsJsonObject();
			// Child offers are always skipped; video offers appear only on the rewarded wall.
			if (o.has("ParentOfferId") || o.has("Video") && !rewarded) {
				continue;
			}
			String currency = defaultCurrency(o);
			String link;
			if (!o.has("Video")) {
				link = market(o);
			}
			else {
				JsonObject cvo = new JsonObject();
				cvo.addProperty("VideoUrl", VIDEOS + o.get("Id").getAsLong());
				cvo.addProperty("ActionUrl", actionUrl(sessionId, o, currency));
				cvo.addProperty("SelectedCurrencyId", currency);
				cvo.add("OfferId", o.get("Id"));
				link = "complexvideo://" + cvo;
			}
			html.append("<li><img src=\"").append(ICONS).append(o.get("Id").getAsLong()).append(".png\"> <a href=\"")
					.append(esc(link)).append("\">").append(esc(o.get("DisplayName").getAsString())).append("</a>");
			// The amount shown is the payout in the offer's default currency.
			if (rewarded) {
				html.append(" ").append(payout(o, currency)).append(" ").append(esc(currencyName(currency)));
			}
			html.append("</li>");
		}
		return new Reply(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
	}

	private JsonObject createSession(JsonObject in) {
		Map<String, String> udids = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> id : in.getAsJsonObject("Udids").entrySet()) {
			// Null ids are dropped, so they neither match a device nor overwrite its ids.
			if (!id.getValue().isJsonNull()) {
				udids.put(id.getKey(), id.getValue().getAsString());
			}
		}
		// The device is the one that already sent any of these ids; a device unseen so far is new.
		Device device = null;
		for (Device d : devices) {
			for (Map.Entry<String, String> id : udids.entrySet()) {
				// The first match wins: devices are checked in creation order, and later matches
				// are ignored.
				if (device == null && id.getValue().equals(d.udids.get(id.getKey()))) {
					device = d;
				}
			}
		}
		if (device == null) {
			// Device ids run W3I-0001, W3I-0002, and so on, in creation order.
			device = new Device(String.format("W3I-%04d", devices.size() + 1));
			devices.add(device);
		}
		// New ids join the matched device, so a later session sending only those ids still finds
		// it.
		device.udids.putAll(udids);
		// No session is ever removed, so session ids run 1, 2, 3 and never repeat.
		long sessionId = sessions.size() + 1;
		boolean offerwall = contains("PublisherAppIds", in.get("AppId").getAsLong());
		sessions.put(sessionId, new Session(device, offerwall));
		JsonObject session = new JsonObject();
		session.addProperty("SessionId", sessionId);
		JsonObject out = new JsonObject();
		out.add("Session", session);
		out.addProperty("DeviceId", device.id);
		out.addProperty("IsOfferwallEnabled", offerwall);
		return out;
	}

	/**
	 * Accepts ended sessions too; session() below does not.
	 */
	private Session sessionKnown(long id) {
		Session session = sessions.get(id);
		if (session == null) {
			throw new Refused("unknown session " + id);
		}
		return session;
	}

	/** An open session. */
	private Session session(long id) {
		Session session = sessionKnown(id);
		if (session.ended) {
			throw new Refused("session " + id + " has ended");
		}
		return session;
	}

	private Device device(JsonObject in) {
		return session(in.getAsJsonObject("Session").get("SessionId").getAsLong()).device;
	}

	/**
	 * Builds the history entry that History/Get returns. With a null currency, the offer's default
	 * currency names the payout.
	 */
	private void click(Device device, JsonObject offer, String currency, long amount) {
		JsonObject payout = new JsonObject();
		payout.addProperty("Amount", String.valueOf(amount));
		payout.addProperty("DisplayName", currencyName(currency != null ? currency : defaultCurrency(offer)));
		JsonObject click = new JsonObject();
		click.add("OfferId", offer.get("Id"));
		click.add("DisplayName", offer.get("DisplayName"));
		click.addProperty("ClickDate", date(System.currentTimeMillis()));
		click.add("DevicePayoutCurrency", payout);
		click.addProperty("DisplayStatus", "Pending");
		device.clicks.add(click);
	}

	/**
	 * Turns a data-file offer into the form the app receives. The first Payouts entry is marked
	 * IsDefault, matching defaultCurrency, and amounts are sent as strings.
	 */
	private JsonObject offer(JsonObject o) {
		JsonObject out = new JsonObject();
		for (String key : Arrays.asList("Id", "DisplayName", "ShortConversionActionMessage", "FullConversionActionMessage", "PurchasePrice")) {
			out.add(key, o.get(key));
		}
		out.addProperty("SmallIconUrl", ICONS + o.get("Id").getAsLong() + ".png");
		JsonArray currencies = new JsonArray();
		for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("Payouts").entrySet()) {
			JsonObject c = new JsonObject();
			c.addProperty("Id", p.getKey());
			c.addProperty("DisplayName", currencyName(p.getKey()));
			c.addProperty("Amount", p.getValue().getAsString());
			c.addProperty("IsDefault", currencies.size() == 0);
			currencies.add(c);
		}
		out.add("PublisherCurrencies", currencies);
		// IsFeatured is false when the data leaves it out.
		out.addProperty("IsFeatured", o.has("IsFeatured") && o.get("IsFeatured").getAsBoolean());
		return out;
	}

	private JsonObject offerById(long id) {
		for (JsonElement o : data.getAsJsonArray("Offers")) {
			if (o.getAsJsonObject().get("Id").getAsLong() == id) {
				return o.getAsJsonObject();
			}
		}
		throw new Refused("unknown offer " + id);
	}

	/**
	 * Takes the first offer that has IsFeatured at all, whatever its value, unlike offer(), which
	 * reads the value.
	 */
	private JsonObject featured() {
		for (JsonElement o : data.getAsJsonArray("Offers")) {
			if (o.getAsJsonObject().has("IsFeatured")) {
				return o.getAsJsonObject();
			}
		}
		return null;
	}

	/** SortColumn 1: reward in the default currency, highest first; 2: price, lowest first; 3: name; else data order. */
	private Comparator<JsonObject> sortColumn(int column) {
		switch (column) {
			case 1:
				// Reversed so a higher reward comes first: 200 before 120 before 50.
				return Comparator.comparingLong((JsonObject o) -> payout(o, defaultCurrency(o))).reversed();
			case 2:
				return Comparator.comparingDouble(o -> o.get("PurchasePrice").getAsDouble());
			case 3:
				return Comparator.comparing(o -> o.get("DisplayName").getAsString());
			default:
				return (a, b) -> 0;
		}
	}

	/** Items OfferIndexStart to OfferIndexStop, both included. */
	private static <T> List<T> slice(List<T> items, JsonObject range) {
		// Clamped to the list. On four items, start 0 and stop 5 give all four, and a start past
		// the end gives an empty list. The result is a view of items, not a copy.
		int start = Math.max(0, range.get("OfferIndexStart").getAsInt());
		int stop = Math.min(items.size() - 1, range.get("OfferIndexStop").getAsInt());
		return start > stop ? new ArrayList<T>() : items.subList(start, stop + 1);
	}

	private long payout(JsonObject offer, String currency) {
		JsonElement amount = offer.getAsJsonObject("Payouts").get(currency);
		// An offer that pays no such currency gives a 400, for clicks and for action URLs alike.
		if (amount == null) {
			throw new Refused("offer " + offer.get("Id") + " pays no currency " + currency);
		}
		return amount.getAsLong();
	}

	private static String defaultCurrency(JsonObject offer) {
		// The first Payouts key in data-file order, since Gson keeps insertion order. An empty
		// Payouts throws NoSuchElementException, which handle turns into a 400.
		return offer.getAsJsonObject("Payouts").keySet().iterator().next();
	}

	private String currencyName(String currency) {
		// An unknown currency id ends in a NullPointerException, which also becomes a 400.
		return data.getAsJsonObject("Currencies").getAsJsonObject(currency).get("DisplayName").getAsString();
	}

	private void requireKnown(String list, long id) {
		if (!contains(list, id)) {
			throw new Refused(list + " has no " + id);
		}
	}

	/**
	 * Compares the id as a number against each entry of the named data array.
	 */
	private boolean contains(String list, long id) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (e.getAsLong() == id) {
				return true;
			}
		}
		return false;
	}

	private static String actionUrl(long sessionId, JsonObject offer, String currency) {
		// For example, session 1, offer 1003 and currency 101 give
		// .../Action?SessionId=1&OfferId=1003&CurrencyId=101, which page credits.
		return ACTION + "?SessionId=" + sessionId + "&OfferId=" + offer.get("Id").getAsLong() + "&CurrencyId=" + currency;
	}

	private static String market(JsonObject offer) {
		return "market://details?id=" + offer.get("Package").getAsString();
	}

	/** A plain PNG in the given #rrggbb colour. */
	private static byte[] icon(String color) {
		BufferedImage image = new BufferedImage(36, 36, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[36 * 36];
		// The #rrggbb text is read as hex after the #, so #7f7f7f fills every pixel with 0x7f7f7f.
		Arrays.fill(pixels, Integer.parseInt(color.substring(1), 16));
		image.setRGB(0, 0, 36, 36, pixels, 0, 36);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		}
		catch (IOException e) {
			// Made unchecked, so handle reports it as a 400 like any other failure.
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	private static String date(long ms) {
		// For example, 1500 ms gives /Date(1500)/.
		return "/Date(" + ms + ")/";
	}

	private static JsonObject withMessages(JsonObject out) {
		// Any existing Messages or Violations are replaced with empty arrays; Redeem fills
		// Messages afterwards.
		out.add("Messages", new JsonArray());
		out.add("Violations", new JsonArray());
		return out;
	}

	private static Reply json(JsonObject out) {
		return new Reply(200, "application/json; charset=utf-8", out.toString());
	}

	private static String esc(String text) {
		// & is escaped first, so the entities added after it are not escaped twice.
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without = or with an empty name are dropped, and a later duplicate replaces an
			// earlier one. Values are UTF-8 decoded, so + becomes a space; names are left as sent.
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
