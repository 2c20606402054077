// Stand-in for YACL's integer slider: kept within its range and on its steps.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/**
 * Text parsing is this stub's own; with range 0 to 10 and step 3, text 8 gives 9.
 */
public class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min, max, step;

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        this.step = step;
        return this;
    }

    @Override
    public Integer parse(String text) {
        int value = Math.min(max, Math.max(min, Integer.parseInt(text)));
        return (int) Math.min(max, min + (long) step * Math.round((value - min) / (double) step));
    }
}
