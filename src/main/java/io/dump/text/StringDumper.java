/*
 * A GenericDumper over String that declares no members of its own.
 */
package io.dump.text;

import io.dump.generic.GenericDumper;

public interface StringDumper extends GenericDumper<String> {
}
