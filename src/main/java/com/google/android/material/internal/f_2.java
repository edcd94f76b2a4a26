package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Caches the width of text measured with one TextPaint. The cached value is marked stale by font
 * callbacks, by setTextAppearance(), or by setTextWidthDirty(true).
 */
public class f_2 {
    private TextAppearance textAppearance;
    private float textWidth;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    // Marks the cached width stale and notifies the delegate once font loading ends.
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            f_2.this.textWidthDirty = true;
            TextDrawableDelegate textDrawableDelegate = f_2.this.delegate.get();
            if (textDrawableDelegate != null) {
                textDrawableDelegate.onTextSizeChange();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A synchronous result arrives during setTextAppearance(), which marks the width stale
            // and notifies the delegate itself afterwards. Returning here avoids a second
            // notification.
            if (fontResolvedSynchronously) {
                return;
            }
            f_2.this.textWidthDirty = true;
            TextDrawableDelegate textDrawableDelegate = f_2.this.delegate.get();
            if (textDrawableDelegate != null) {
                textDrawableDelegate.onTextSizeChange();
            }
        }
    };
    private boolean textWidthDirty = true;
    /**
     * The delegate is held weakly, so get() may return null at any call and is checked each time.
     */
    private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);

    public interface TextDrawableDelegate {
        int[] getState();

        void onTextSizeChange();

        boolean onStateChange(int[] state);
    }

    public f_2(TextDrawableDelegate delegate) {
        setDelegate(delegate);
    }

    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.textPaint.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    // Returns the cached width, measuring again only when it was marked stale.
    public float getTextWidth(String str) {
        // The argument is ignored while the cache is fresh, so a different string returns the old
        // width until the cache is marked stale. A null string measures as 0.
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float measureText = calculateTextWidth(str);
        this.textWidth = measureText;
        this.textWidthDirty = false;
        return measureText;
    }

    public void setDelegate(TextDrawableDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        // Passing the same instance again does nothing. Passing null clears the appearance and
        // still notifies the delegate, but leaves the stale flag untouched.
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate textDrawableDelegate = this.delegate.get();
                if (textDrawableDelegate != null) {
                    // drawableState is set after updateMeasureState and before updateDrawState,
                    // so updateDrawState runs with the delegate's current state.
                    this.textPaint.drawableState = textDrawableDelegate.getState();
                }
                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }
            TextDrawableDelegate textDrawableDelegate = this.delegate.get();
            if (textDrawableDelegate != null) {
                textDrawableDelegate.onTextSizeChange();
                textDrawableDelegate.onStateChange(textDrawableDelegate.getState());
            }
        }
    }

    public void setTextWidthDirty(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    public void updateTextPaintDrawState(Context context) {
        // This requires an appearance set through setTextAppearance(), because it is null until
        // then.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }
}
