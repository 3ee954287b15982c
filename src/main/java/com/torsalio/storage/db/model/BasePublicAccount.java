package com.torsalio.storage.db.model;

import java.io.Serializable;

public class BasePublicAccount implements Serializable {
}
