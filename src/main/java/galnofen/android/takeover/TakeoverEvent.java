package galnofen.android.takeover;

/**
 * The event a takeover request is for
 */
public class TakeoverEvent {

	private final String event;

	public TakeoverEvent(String event) {
		this.event = event;
	}

	@Override
	public String toString() {
		return event;
	}
}
