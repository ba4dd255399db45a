/*
 * Final class with no members, so it holds no state or behavior.
 */
package app.model2;

public final class ModelUtils {

}
