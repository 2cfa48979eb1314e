/*
 * Mutable box around one String, held in the public text field.
 */
package com.weldano.tad.sdk.activity;

final class TextHolder {
	
	public TextHolder(String string) {
		text = string;
	}
	
	public String text;
}
