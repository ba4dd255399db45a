/*
 * Base for named targets whose display label appends the platform version's description in
 * parentheses when it is non-empty.
 */
package app.platform;

import org.jetbrains.annotations.NotNull;

public abstract class Target2 {
    public @NotNull Version platformVersion;
    public @NotNull String name;

    public @NotNull
    String getTargetName() {
        return getTargetPlatformVersion().getDescription();
    }

    public @NotNull
    Version getTargetPlatformVersion() {
        return platformVersion;
    }

    @Override
    public @NotNull
    String toString() {
        String targetName = getTargetName();
        // For example, name "App" with description "X" gives "App (X)", and an empty description
        // gives "App".
        return targetName.length() > 0 ? name + " (" + targetName + ")" : name;
    }
}
