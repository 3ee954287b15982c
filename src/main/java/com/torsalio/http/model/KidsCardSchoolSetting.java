/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.torsalio.http.model;

import java.io.Serializable;

public class KidsCardSchoolSetting implements Serializable {
}
