// Replacement for the QuadFlask colour picker: an AlertDialog with a scrolling row
// of hue swatches; tapping one selects it.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int selectedColor;
    private int density = 12;
    private OnColorSelectedListener selectedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.selectedColor = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType wheelType) {
        // The swatch row looks the same for every wheel type.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[density];
        final View[] swatches = new View[density];
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < density; i++) {
            // These are full-saturation, full-value hues spaced 360/density degrees apart, so the
            // default 12 gives one every 30 degrees; in the library, density sets how many dots
            // its wheel draws.
            colors[i] = Color.HSVToColor(new float[] {i * 360f / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setOnClickListener(new SwatchClick(i, colors, swatches));
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
            swatches[i] = swatch;
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(scroll);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, selectedColor, colors);
                }
            }
        });
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }

    private class SwatchClick implements View.OnClickListener {
        private final int index;
        private final Integer[] colors;
        private final View[] swatches;

        SwatchClick(int index, Integer[] colors, View[] swatches) {
            this.index = index;
            this.colors = colors;
            this.swatches = swatches;
        }

        @Override
        public void onClick(View v) {
            selectedColor = colors[index];
            for (int i = 0; i < swatches.length; i++) {
                // The tapped swatch stays opaque and the rest drop to half alpha; no swatch is
                // dimmed before the first tap, even one matching initialColor.
                swatches[i].setAlpha(i == index ? 1f : 0.5f);
            }
            if (selectedListener != null) {
                selectedListener.onColorSelected(selectedColor);
            }
        }
    }
}
