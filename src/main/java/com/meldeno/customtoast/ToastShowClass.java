/*
 * Builds a StyleableToast for the long duration with the given message, background colour, text
 * colour and icon, applies setMaxAlpha, then shows it.
 */
package com.meldeno.customtoast;

import android.content.Context;
import android.widget.Toast;

public class ToastShowClass {

    // custom Toast design
    public static void CreateToast(Context activity, String Message, int BackgroundColor, int TextColor,int Icon) {
        StyleableToast st = new StyleableToast(activity, Message, Toast.LENGTH_LONG);
        st.setBackgroundColor(BackgroundColor);
        st.setTextColor(TextColor);
        st.setIcon(Icon);
        st.setMaxAlpha();
        st.show();
    }
}
