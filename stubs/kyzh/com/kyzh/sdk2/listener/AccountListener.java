package com.kyzh.sdk2.listener;

/** Stand-in for the channel SDK KyzhLib (see README): one of its listeners. */
public interface AccountListener {
    void success(String token, String uid);

    void error(String s);
}
