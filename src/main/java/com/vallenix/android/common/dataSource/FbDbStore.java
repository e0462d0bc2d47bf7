package com.vallenix.android.common.dataSource;

/**
 * Base of the app's database store: the tables of the app's database.
 */
public class FbDbStore {
}
