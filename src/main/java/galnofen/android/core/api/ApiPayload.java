package galnofen.android.core.api;

/**
 * The answer of the publisher's API to one call: the HTTP status and body
 */
public class ApiPayload {

	public final int status;
	public final String body;

	public ApiPayload(int status, String body) {
		this.status = status;
		this.body = body;
	}
}
