/*
 * TextWatcher that caps text at a weighted length: printable ASCII (32 to 126) counts 1 and any
 * other char counts 2. onTextChanged records where the latest change ends, and afterTextChanged
 * trims backwards from there. A negative maximum is clamped to 0.
 */
package com.drateto.widget;

import android.text.Editable;
import android.text.TextWatcher;

public class MagicTextLengthWatcher implements TextWatcher{

    private int currentEnd = 0;
    private int maxLength;

    public MagicTextLengthWatcher(int maxLength) {
        setMaxLength(maxLength);
    }

    public final void setMaxLength(int maxLength) {
        if(maxLength >= 0) {
            this.maxLength = maxLength;
        } else {
            this.maxLength = 0;
        }
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // End of the inserted text; typing 3 chars at index 5 gives 8.
        this.currentEnd = start + count;
    }

    public void afterTextChanged(Editable editable) {
        // Deletes one char at a time, backwards from that end (then from the text's end once the
        // start is reached), until the weighted length fits.
        while (this.calculateLength(editable) > this.maxLength) {
            if (this.currentEnd <= 0) {
                this.currentEnd = editable.length();
            }
            --this.currentEnd;
            editable.delete(this.currentEnd, this.currentEnd + 1);
        }

    }

    protected int calculateLength(CharSequence c) {
        // For "ab中", the length is 1 + 1 + 2 = 4. With a maximum of 3 and 中 just typed (currentEnd
        // 3), afterTextChanged deletes index 2, leaving "ab" at weight 2.
        int mCurrentLength = 0;
        int temLength = c.length();

        for (int i = 0; i < temLength; ++i) {
            char word = c.charAt(i);
            if (word >= 32 && word <= 126) {
                ++mCurrentLength;
            } else {
                mCurrentLength += 2;
            }
        }

        return mCurrentLength;
    }
}
