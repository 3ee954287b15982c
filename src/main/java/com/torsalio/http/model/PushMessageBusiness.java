/*
 * Serializable type with no fields or methods; instances hold no data.
 */
package com.torsalio.http.model;

import java.io.Serializable;

public class PushMessageBusiness implements Serializable {
}
