package com.talranex.uitils;

import util.StringUtils2;

/** The calls of {@link StringUtils2}, under the name some callers use. */
public class StringUtils3 extends StringUtils2 {
}
