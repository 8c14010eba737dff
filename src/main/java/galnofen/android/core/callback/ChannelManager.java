package galnofen.android.core.callback;

/**
 * Names the channels callbacks are registered on: the application's and the plugins'
 */
public class ChannelManager {

	public String getDefaultChannel() {
		return "default";
	}

	public String getSystemChannel() {
		return "system";
	}
}
