package com.zenranex.connector.base;

public final class R {
    private R() {}
}
