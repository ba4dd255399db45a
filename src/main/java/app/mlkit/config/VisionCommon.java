/*
 * Empty class with no fields, constructors or methods of its own.
 */
package app.mlkit.config;

public class VisionCommon {
}
