/*
 * Stand-in for Twitter's API, which can't be reached here: a small HTTP server on this machine that
 * answers the calls the app makes through twitter4j. OAuth: a request token remembers its callback,
 * the authorization page stands in for the user's approval by redirecting there with a verifier,
 * and the verifier is exchanged once for an access token. statuses/update keeps each status posted
 * under a known access token. Signatures are not checked.
 */
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterApiServer implements HttpHandler {
	private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
	private final HttpServer server;
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final Set<String> accessTokens = new HashSet<String>();
	/** Every status accepted, oldest first. */
	public final List<String> statuses = new ArrayList<String>();

	public TwitterApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		String token = null;
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher matcher = OAUTH_TOKEN.matcher(authorization == null ? "" : authorization);
		if (matcher.find()) {
			token = URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8);
		}
		String requestToken = query.get("oauth_token");
		String verifier = form.get("oauth_verifier");
		if (path.equals("/oauth/request_token") && form.containsKey("oauth_callback")) {
			requestToken = fresh();
			callbacks.put(requestToken, form.get("oauth_callback"));
			reply(exchange, 200, "oauth_token=" + requestToken + "&oauth_token_secret=" + fresh()
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") && callbacks.containsKey(requestToken)) {
			verifiers.put(requestToken, fresh());
			exchange.getResponseHeaders().set("Location", callbacks.get(requestToken)
					+ "?oauth_token=" + requestToken + "&oauth_verifier=" + verifiers.get(requestToken));
			reply(exchange, 302, "");
		} else if (path.equals("/oauth/access_token") && verifier != null
				&& verifier.equals(verifiers.get(token))) {
			verifiers.remove(token);
			callbacks.remove(token);
			String accessToken = fresh();
			accessTokens.add(accessToken);
			reply(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + fresh());
		} else if (path.equals("/1.1/statuses/update.json") && accessTokens.contains(token)
				&& form.containsKey("status")) {
			statuses.add(form.get("status"));
			try {
				// The reply holds only id and text, with id being the list size; Twitter's status
				// object carries many more fields.
				reply(exchange, 200, new JSONObject().put("id", statuses.size())
						.put("text", form.get("status")).toString());
			} catch (JSONException e) {
				throw new IOException(e);
			}
		} else {
			// Every unmatched call, an unknown path included, gets 401 with code 89. Twitter
			// answers unknown paths with 404 and gives other failures their own codes.
			reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		}
	}

	private static String fresh() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] parts = pair.split("=", 2);
				values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
