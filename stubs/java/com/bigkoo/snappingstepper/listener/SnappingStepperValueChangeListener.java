package com.bigkoo.snappingstepper.listener;

import android.view.View;

/** Stand-in for SnappingStepper's value listener: called with the stepper and its new value. */
public interface SnappingStepperValueChangeListener {
    void onValueChange(View view, int value);
}
