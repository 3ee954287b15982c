package com.torsalio.http.model;

import java.io.Serializable;

public class UserBaseInfo implements Serializable {
}
