/*
 * Declares a GenericDumper specialised to String, adding no members.
 */
package crypto.text;

import io.dump.generic.GenericDumper;

public interface StringCipher extends GenericDumper<String> {
}
