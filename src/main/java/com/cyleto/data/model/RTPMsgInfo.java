package com.cyleto.data.model;

import java.io.Serializable;

/**
 * A received message that carries a malicious link. incremental orders the saved messages, newest
 * first.
 */
public class RTPMsgInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sender, msg;
    public String[] extractUrls;
    public long incremental = System.currentTimeMillis();
}
