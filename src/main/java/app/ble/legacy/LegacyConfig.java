package app.ble.legacy;

import app.core.AppContext;

/**
 * Declares nothing of its own, so all behaviour comes from AppContext.
 */
@Deprecated
public class LegacyConfig extends AppContext {

}
