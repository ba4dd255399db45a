/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.talranex.uitils;

public final class EmptyStubA {

}
