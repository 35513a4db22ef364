package com.zenranex.sdk;

public final class R {
    private R() {}
}
