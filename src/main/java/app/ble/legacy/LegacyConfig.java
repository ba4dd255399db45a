/*
 * Deprecated empty subclass of AppContext that adds no members of its own.
 */
package app.ble.legacy;

import com.talranex.uitils.AppContext;

@Deprecated
public class LegacyConfig extends AppContext {

}
