package galnofen.android.core.api;

/**
 * Handles the answers to the API calls of its method
 */
public interface ApiHandler {

	String getApiMethod();

	void handleResponse(Api api, ApiPayload apiPayload);

	void handleFailure(Api api, ApiPayload apiPayload);
}
