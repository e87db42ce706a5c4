// Stand-in for ActiveAndroid, which no registry here serves: the table of a model.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * Only name here; ActiveAndroid's Table also names its id column.
	 */
	String name();
}
