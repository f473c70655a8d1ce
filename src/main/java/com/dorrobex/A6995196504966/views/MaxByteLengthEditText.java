/*
 * Limits the text to a number of bytes in a chosen charset with a single InputFilter. For each
 * edit, the filter works out how many bytes are left once the replaced range is removed. It
 * accepts the insertion whole if it fits. Otherwise it keeps the longest prefix that fits,
 * stepping over surrogate pairs as units.
 */
package com.dorrobex.A6995196504966.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * EditText that refuses input beyond a maximum number of bytes in a given encoding
 * (e.g. 255 UTF-8 bytes, where a Chinese character counts 3).
 */
public class MaxByteLengthEditText extends EditText {

    private String encoding = "utf-8";
    /**
     * With Integer.MAX_VALUE no edit is cut until setMaxByteLength is called.
     */
    private int maxByteLength = Integer.MAX_VALUE;

    public MaxByteLengthEditText(Context context) {
        this(context, null);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaxByteLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setFilters replaces the whole filter array, so this filter is the only one unless
        // setFilters is called again later.
        setFilters(new InputFilter[]{new ByteLengthFilter()});
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setMaxByteLength(int maxByteLength) {
        this.maxByteLength = maxByteLength;
    }

    private int byteLength(CharSequence s) {
        try {
            return s.toString().getBytes(encoding).length;
        } catch (UnsupportedEncodingException e) {
            // With an unknown charset name, the length falls back to the number of chars.
            return s.length();
        }
    }

    private class ByteLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The room is the limit minus the bytes that survive the edit. With a limit of 10,
            // dest "abcdef" and a replaced range "cd", the room is 10 - (6 - 2) = 6.
            int room = maxByteLength - (byteLength(dest) - byteLength(dest.subSequence(dstart, dend)));
            if (byteLength(source.subSequence(start, end)) <= room) {
                // Returning null accepts the source text unchanged.
                return null;
            }
            int keep = start;
            while (keep < end) {
                // A high surrogate followed by its low half is taken as one step, so a 4-byte
                // UTF-8 emoji is never split in half.
                int next = Character.isHighSurrogate(source.charAt(keep)) && keep + 1 < end ? keep + 2 : keep + 1;
                // Each longer prefix is encoded again. With room 5 and source "中文a" in UTF-8, "中"
                // is 3 bytes and kept, but "中文" is 6, so the loop stops.
                if (byteLength(source.subSequence(start, next)) > room) {
                    break;
                }
                keep = next;
            }
            // The result is empty when even the first character does not fit.
            return source.subSequence(start, keep);
        }
    }
}
