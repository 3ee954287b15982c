// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a UNIQUE column.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unique {
}
