package com.torsalio.buisness.login_register.domain;

/**
 * Has no fields, so receivers can act only on the event's type.
 */
public class LoginRefreshEvent {
}
