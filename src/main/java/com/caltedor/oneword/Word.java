/*
 * Carries a favourite's word and meaning, where the tests pass a time in ms as text; _id starts at
 * 0, as nothing here sets it.
 */
package com.caltedor.oneword;

/**
 * A favourite word as DatabaseHelper stores it. The meaning holds the day's time in ms as text.
 */
public class Word {

	int _id;
	String _word;
	String _meaning;

	public Word(String word, String meaning) {
		this._word = word;
		this._meaning = meaning;
	}

	public int get_id() {
		return this._id;
	}

	public String get_word() {
		return this._word;
	}

	public String get_meaning() {
		return this._meaning;
	}
}
