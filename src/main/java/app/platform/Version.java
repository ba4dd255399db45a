/*
 * Supplies a non-null description that targets append to their display labels.
 */
package app.platform;

import org.jetbrains.annotations.NotNull;

public interface Version {
    public @NotNull String getDescription();
}
