/*
 * Empty abstract base for API handlers; subclasses implement all three ApiHandler methods.
 */
package galnofen.android.core.api.handlers;

import galnofen.android.core.api.ApiHandler;

public abstract class BaseApiHandler implements ApiHandler {
}
