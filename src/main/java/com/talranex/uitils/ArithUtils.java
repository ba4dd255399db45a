package com.talranex.uitils;

/** The calls of {@link FloatMath}, under the name some callers use. */
public class ArithUtils extends FloatMath {
}
