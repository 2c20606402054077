// Stand-in for YACL's float slider: kept within its range and on its steps.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/**
 * Text parsing is this stub's own; with range 0 to 1 and step 0.25, text 0.3 gives 0.25.
 */
public class FloatSliderControllerBuilder implements ControllerBuilder<Float> {
    private float min, max, step;

    public static FloatSliderControllerBuilder create(Option<Float> option) {
        return new FloatSliderControllerBuilder();
    }

    public FloatSliderControllerBuilder range(Float min, Float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public FloatSliderControllerBuilder step(Float step) {
        this.step = step;
        return this;
    }

    @Override
    public Float parse(String text) {
        double value = Math.min(max, Math.max(min, Float.parseFloat(text)));
        return (float) Math.min(max, min + (double) step * Math.round((value - min) / step));
    }
}
