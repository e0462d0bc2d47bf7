package com.vallenix.android.common.dataSource;

/**
 * Base of the app's memory store: what is kept only while the app runs.
 */
public class FbMemStore {
}
