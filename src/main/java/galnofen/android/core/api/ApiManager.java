/*
 * execute does one blocking POST per call on the calling thread, so Android requires it to run off
 * the main thread. After a successful exchange, the status and body go to the handler registered
 * for the method. A network or JSON error throws ApiException before any handler is called.
 */
package galnofen.android.core.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import galnofen.android.core.api.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the publisher's API (apiUrl in galnofen.json): posts {"method", "params"} as JSON and
 * hands the answer to the API handler of that method.
 */
public class ApiManager {

	private final String apiUrl;
	private final ApiHandlerRegistry registry;

	public ApiManager(String apiUrl, ApiHandlerRegistry registry) {
		this.apiUrl = apiUrl;
		this.registry = registry;
	}

	public void execute(String method, JSONObject params) throws ApiException {
		// The URL is checked before any connection is opened.
		if (apiUrl == null) {
			throw new ApiException("apiUrl is not configured");
		}
		Api api = new Api(method, params);
		ApiPayload payload;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				// The body is {"method": method, "params": params} as UTF-8 JSON.
				out.write(new JSONObject().put("method", method).put("params", params).toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which may be null and then
			// gives an empty body.
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				payload = new ApiPayload(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (java.io.IOException | JSONException e) {
			throw new ApiException("API call " + method + " failed", e);
		}
		// When no handler is registered for the method, the answer is dropped silently.
		ApiHandler handler = registry.getApiHandler(method);
		if (handler != null) {
			// For example, 200 and 204 reach handleResponse; 302 reaches handleFailure with a body
			// read from the input stream; 500 reaches handleFailure with the error-stream body.
			if (payload.status < 300) {
				handler.handleResponse(api, payload);
			} else {
				handler.handleFailure(api, payload);
			}
		}
	}
}
