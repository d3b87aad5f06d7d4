package com._65.sdk.utils;

/** Receives the body of a ReqTask's answer on the main thread; empty when the request failed. */
public interface AsynTaskDelegate {
    /**
     * Never null from ReqTask: a failed request gives "".
     */
    void execute(String ret);
}
