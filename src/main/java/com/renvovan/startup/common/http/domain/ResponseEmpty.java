package com.renvovan.startup.common.http.domain;

/**
 * The answer of a call whose bizData carries nothing the caller reads.
 */
public class ResponseEmpty {
}
