package com.talranex.data;

public final class R {
}
