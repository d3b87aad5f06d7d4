package com.kyzh.sdk2.listener;

/** Stand-in for the channel SDK KyzhLib (see README): one of its listeners. */
public interface PayListener {
    void success(String s);

    void error(String s);
}
