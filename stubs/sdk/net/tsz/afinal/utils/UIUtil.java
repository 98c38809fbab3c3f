// Stands in for afinal's UIUtil view helpers (net.tsz.afinal.utils, not served by Maven Central).
package net.tsz.afinal.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UIUtil {
    public static void setViewVisibility(View parent, int id, int visibility) {
        View view = parent.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(Activity activity, int id, int visibility) {
        setViewVisibility(activity.getWindow().getDecorView(), id, visibility);
    }

    public static ImageView findImageView(View parent, int id) {
        return (ImageView) parent.findViewById(id);
    }

    public static void setTextView(Activity activity, int id, CharSequence text) {
        TextView view = (TextView) activity.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
