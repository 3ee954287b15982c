package com.renvovan.cicada.business.mine.domain;

/**
 * The server's answer to a profile update; the app reads none of its fields.
 */
public class UpdateUserInfoResponse {
}
