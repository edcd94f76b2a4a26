package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Blends a tint color into colors that match a key color, more strongly the higher the elevation.
 */
public class AmbientShadowStyle {

    private final boolean enabled;

    private final int tintColor;

    private final int keyColor;

    private final float density;

    public AmbientShadowStyle(Context context) {
        enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        tintColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        keyColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Compares {@code main} with its alpha forced to opaque against the configured key color.
     */
    private boolean matchesKeyColor(int main) {
        return ColorUtils.setAlphaComponent(main, 0xFF) == keyColor;
    }

    /**
     * Maps an elevation to a blend fraction in the range {@code [0, 1]} that grows
     * logarithmically with the elevation divided by the display density.
     */
    public float alphaForElevation(float elevation) {
        // A zero or negative density would make the division invalid, and a non-positive elevation
        // gets no tint at all.
        if (density <= 0 || elevation <= 0) {
            return 0;
        }
        float elevationDp = elevation / density;
        float alpha = (float) Math.log1p(elevationDp);
        // For example, an elevation of 8 at density 2 is 4 dp; log1p(4) is about 1.609, so
        // strength is about 9.24 and the method returns about 0.092. Any positive elevation yields
        // at least just over 0.02, and the cap of 1 needs strength to reach 100.
        float strength = 2 + alpha * 4.5f;
        return Math.min(strength / 100, 1);
    }

    /**
     * Returns {@code base} made opaque, blended with the tint color by the elevation's
     * fraction, and given back its original alpha.
     */
    public int tintForElevation(int base, float elevation) {
        float strength = alphaForElevation(elevation);
        // The alpha is saved first so the blend works on an opaque color and the result keeps the
        // caller's transparency.
        int originalAlpha = Color.alpha(base);
        int opaqueBase = ColorUtils.setAlphaComponent(base, 0xFF);
        int mixed = MaterialColors.layer(opaqueBase, tintColor, strength);
        return ColorUtils.setAlphaComponent(mixed, originalAlpha);
    }

    /**
     * Applies the configured tint to {@code color} when the tint is enabled and the
     * provided color matches the configured key color.
     */
    public int applyTint(int color, float elevation) {
        // When the tint is disabled, the input is returned unchanged and the key color is never
        // compared.
        if (!enabled) {
            return color;
        }
        if (!matchesKeyColor(color)) {
            return color;
        }
        return tintForElevation(color, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }

}
