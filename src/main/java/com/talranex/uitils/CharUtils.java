package com.talranex.uitils;

/** The calls of {@link ByteUtils}, under the name some callers use. */
public abstract class CharUtils extends ByteUtils {
}
