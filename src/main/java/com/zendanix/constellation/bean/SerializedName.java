/*
 * Kept at runtime and allowed only on fields, so reflection can read each field's value() key
 * while mapping JSON.
 */
package com.zendanix.constellation.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来映射json里面的key值
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface SerializedName {
    String value();
}
