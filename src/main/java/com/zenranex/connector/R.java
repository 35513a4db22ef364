package com.zenranex.connector;

public final class R {
    private R() {}
}
