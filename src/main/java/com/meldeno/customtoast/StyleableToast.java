/*
 * Builds the toast afresh on each show call. It makes a rounded GradientDrawable in the background
 * colour and alpha, puts a padded TextView in the text colour on top of it, adds the icon before
 * the text when one is set, and shows a new Toast carrying that view. The setters only store
 * values, so they take effect only if called before show.
 */
package com.meldeno.customtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Toast whose view is a rounded label in the given colours, with an optional icon before the
 * text.
 */
public class StyleableToast {

    private final Context context;
    private final String text;
    private final int duration;
    private int backgroundColor = Color.parseColor("#555555");
    private int textColor = Color.WHITE;
    /**
     * 0 means no icon; show skips the compound drawable in that case, since 0 is never a valid
     * resource id.
     */
    private int icon = 0;
    // Semi-transparent until setMaxAlpha is called.
    private int alpha = 230;

    public StyleableToast(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setMaxAlpha() {
        this.alpha = 255;
    }

    public void show() {
        // Sizes are written in dp and multiplied by the density. On a 2.0 screen, for example, the
        // corner radius is 50 px and the padding is 40 px across by 20 px down.
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(25 * density);
        background.setColor(backgroundColor);
        // Drawable alpha runs from 0 to 255, so the default 230 is about 90% opaque and 255 is
        // fully opaque. Only the background takes this alpha, not the text.
        background.setAlpha(alpha);

        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // The (int) cast truncates: 10 dp at density 2.625 gives 26 px, not 26.25.
        int h = (int) (20 * density);
        int v = (int) (10 * density);
        view.setPadding(h, v, h, v);
        view.setBackground(background);
        if (icon != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            view.setCompoundDrawablePadding((int) (8 * density));
        }

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
