package galnofen.android.core.callback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnofen.android.util.Logger;

/**
 * Keeps the registered callbacks by channel. getCallback answers one object of the asked
 * interface that calls every registered callback implementing it on the given channels
 * (the default channel when none is given), so callers never test for null.
 */
public class CallbackCenter {

	private static final Logger log = new Logger(CallbackCenter.class);
	private final ChannelManager channelManager = new ChannelManager();
	private final Map<String, List<Object>> channels = new HashMap<String, List<Object>>();

	public ChannelManager getChannelManager() {
		return channelManager;
	}

	public synchronized void register(String channel, Object callback) {
		channels.computeIfAbsent(channel, name -> new ArrayList<Object>()).add(callback);
	}

	public void setCallback(GalnofenCallback callback) {
		register(channelManager.getDefaultChannel(), callback);
	}

	@SuppressWarnings("unchecked")
	public <T> T getCallback(final Class<T> type, String... channelNames) {
		final List<Object> targets = new ArrayList<Object>();
		synchronized (this) {
			for (String channel : channelNames.length == 0 ? new String[] { channelManager.getDefaultChannel() } : channelNames) {
				for (Object callback : channels.getOrDefault(channel, new ArrayList<Object>())) {
					if (type.isInstance(callback) && !targets.contains(callback)) {
						targets.add(callback);
					}
				}
			}
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(targets, args);
			}
			for (Object target : targets) {
				try {
					method.invoke(target, args);
				} catch (InvocationTargetException e) {
					log.e(e.getCause());
				}
			}
			return null;
		});
	}
}
