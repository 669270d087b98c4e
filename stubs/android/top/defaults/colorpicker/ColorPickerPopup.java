// Small replacement for ColorPickerPopup of ColorPicker (top.defaults:colorpicker), which no registry here
// serves: a popup with a row of colour swatches under the anchor; a tap reports that colour and closes it.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class ColorPickerPopup {
    private static final int[] COLORS = {
            0xFF000000, 0xFF022E5F, 0xFF1565C0, 0xFF2E7D32, 0xFFF9A825, 0xFFEF6C00, 0xFFC62828, 0xFF6A1B9A
    };

    private final Context context;

    private ColorPickerPopup(Context context) {
        this.context = context;
    }

    public void show(View anchor, final ColorPickerObserver observer) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (36 * density), gap = (int) (4 * density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(gap, gap, gap, gap);
        final PopupWindow popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The library's popup shows a colour wheel with OK and Cancel buttons; here only these
        // eight fixed swatches can be chosen, and a tap picks one at once.
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                popup.dismiss();
                if (observer != null) observer.onColorPicked(color);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(gap, gap, gap, gap);
            row.addView(swatch, params);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(context);
        }
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }
}
