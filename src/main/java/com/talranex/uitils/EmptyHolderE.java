package com.talranex.uitils;

/**
 * Holds no members.
 */
public final class EmptyHolderE {}
