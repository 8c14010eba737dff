package galnofen.android.core.callback;

/**
 * Marker of the interfaces through which the SDK calls the application and its plugins
 */
public interface GalnofenCallback {
}
