/*
 * Deprecated empty interface that only inherits what AppExecutors declares.
 */
package app.ble.legacy;

import app.core.AppExecutors;

@Deprecated
public interface LegacyConfigProvider extends AppExecutors {

}
