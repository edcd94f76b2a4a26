package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Caches the width of text measured with one TextPaint. The cached value is marked stale by font
 * callbacks, by h(), or by i(true).
 */
public class f_2 {
    private TextAppearance f;
    private float c;
    private final TextPaint a = new TextPaint(1);
    // Marks the cached width stale and notifies the delegate once font loading ends.
    private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            f_2.this.d = true;
            b_2 delegate = f_2.this.e.get();
            if (delegate != null) {
                delegate.a();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A synchronous result arrives during h(), which marks the width stale and notifies
            // the delegate itself afterwards. Returning here avoids a second notification.
            if (fontResolvedSynchronously) {
                return;
            }
            f_2.this.d = true;
            b_2 delegate = f_2.this.e.get();
            if (delegate != null) {
                delegate.a();
            }
        }
    };
    private boolean d = true;
    /**
     * The delegate is held weakly, so get() may return null at any call and is checked each time.
     */
    private WeakReference<b_2> e = new WeakReference<>(null);

    public interface b_2 {
        int[] getState();

        void a();

        boolean onStateChange(int[] iArr);
    }

    public f_2(b_2 delegate) {
        g(delegate);
    }

    private float c(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return this.a.measureText(charSequence, 0, charSequence.length());
    }

    public TextAppearance d() {
        return this.f;
    }

    public TextPaint e() {
        return this.a;
    }

    // Returns the cached width, measuring again only when it was marked stale.
    public float f(String str) {
        // The argument is ignored while the cache is fresh, so a different string returns the old
        // width until the cache is marked stale. A null string measures as 0.
        if (!this.d) {
            return this.c;
        }
        float measureText = c(str);
        this.c = measureText;
        this.d = false;
        return measureText;
    }

    public void g(b_2 delegate) {
        this.e = new WeakReference<>(delegate);
    }

    public void h(TextAppearance textAppearance, Context context) {
        // Passing the same instance again does nothing. Passing null clears the appearance and
        // still notifies the delegate, but leaves the stale flag untouched.
        if (this.f != textAppearance) {
            this.f = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.a, this.b);
                b_2 delegate2 = this.e.get();
                if (delegate2 != null) {
                    // drawableState is set after updateMeasureState and before updateDrawState,
                    // so updateDrawState runs with the delegate's current state.
                    this.a.drawableState = delegate2.getState();
                }
                textAppearance.updateDrawState(context, this.a, this.b);
                this.d = true;
            }
            b_2 delegate3 = this.e.get();
            if (delegate3 != null) {
                delegate3.a();
                delegate3.onStateChange(delegate3.getState());
            }
        }
    }

    public void i(boolean dirty) {
        this.d = dirty;
    }

    public void j(Context context) {
        // This requires an appearance set through h(), because f is null until then.
        this.f.updateDrawState(context, this.a, this.b);
    }
}
