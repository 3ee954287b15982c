/*
 * Carries no data; an instance of this type serves only as a signal.
 */
package com.torsalio.buisness.cicada.domain;

public class EventBusRefreshUserInfoAndMessage {
}
