// Stand-in for xUtils 2 (com.lidroid.xutils, not served): names the table column of a field.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column() default "";
}
