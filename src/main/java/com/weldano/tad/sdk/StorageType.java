/*
 * Tells UpdateDownloader where to write a downloaded file: Sdcard writes to the full path, and any
 * other value writes to app-private storage.
 */
package com.weldano.tad.sdk;

/**
 * It represents type of storage to store files of Ad Banner SDK.
 */
enum StorageType {
	Sdcard, Local
}
