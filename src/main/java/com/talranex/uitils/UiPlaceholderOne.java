/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.talranex.uitils;

public final class UiPlaceholderOne {
}
