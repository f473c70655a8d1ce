package com.bigkoo.snappingstepper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;

/**
 * Stand-in for the bigkoo SnappingStepper, which can't be had here: minus and plus buttons around
 * the value (layout R.layout.view_snappingstepper), stepping within min..max; every value change,
 * setValue included, is reported to the listener.
 */
public class SnappingStepper extends RelativeLayout {
    private final TextView tvContent;
    private final View ivMinus, ivPlus;
    private int min = 0, max = 100, step = 1, value;
    private SnappingStepperValueChangeListener listener;

    /**
     * Here only the two buttons change the value. The bigkoo stepper also lets the user drag the
     * middle value sideways to change it quickly.
     */
    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_snappingstepper, this, true);
        tvContent = (TextView) findViewById(R.id.tvStepperContent);
        ivMinus = findViewById(R.id.ivStepperMinus);
        ivPlus = findViewById(R.id.ivStepperPlus);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnappingStepper, 0, 0);
            min = a.getInt(R.styleable.SnappingStepper_min, min);
            max = a.getInt(R.styleable.SnappingStepper_max, max);
            step = a.getInt(R.styleable.SnappingStepper_step, step);
            value = a.getInt(R.styleable.SnappingStepper_value, min);
            a.recycle();
        }
        tvContent.setText(String.valueOf(value));
        ivMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && value > min) {
                    setValue(Math.max(min, value - step));
                }
            }
        });
        ivPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && value < max) {
                    setValue(Math.min(max, value + step));
                }
            }
        });
        // As in the library, a touch on a button steps too (and takes the touch): a host that
        // replaces the buttons' click listeners, as DialogPlus does for every child with an id,
        // does not stop the stepper.
        ivMinus.setOnTouchListener(stepOnTouch(ivMinus));
        ivPlus.setOnTouchListener(stepOnTouch(ivPlus));
    }

    private OnTouchListener stepOnTouch(final View button) {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
                    if (button == ivPlus && value < max) {
                        setValue(Math.min(max, value + step));
                    } else if (button == ivMinus && value > min) {
                        setValue(Math.max(min, value - step));
                    }
                }
                return true;
            }
        };
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        tvContent.setText(String.valueOf(value));
        if (listener != null) {
            listener.onValueChange(this, value);
        }
    }

    public void setMaxValue(int max) {
        this.max = max;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (ivMinus != null) {
            ivMinus.setEnabled(enabled);
            ivPlus.setEnabled(enabled);
        }
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        this.listener = listener;
    }
}
