/*
 * Declares an empty final class with no fields or methods.
 */
package app.stub2;

public final class BlankStub {}
