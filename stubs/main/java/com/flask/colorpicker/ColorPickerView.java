// Replacement for the QuadFlask colour picker: only holds the wheel type the app names.
package com.flask.colorpicker;

public class ColorPickerView {

    /**
     * Only FLOWER exists here; the library's enum also has CIRCLE.
     */
    public enum WheelType { FLOWER }
}
