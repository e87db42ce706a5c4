// Stand-in for ActiveAndroid, which no registry here serves: the base of a model, one row of its
// table, whose fields marked with @Column are that row's columns.
package com.activeandroid;

/**
 * Empty, unlike ActiveAndroid's Model, which brings save, delete and getId.
 */
public abstract class Model {
}
