package com.bigkoo.snappingstepper;

public final class R {

	public static final class attr {
		public static final int max = 2130968845;
		public static final int min = 2130968854;
		public static final int mode = 2130968855;
		public static final int step = 2130969028;
		public static final int stepper_background = 2130969029;
		public static final int stepper_buttonBackground = 2130969030;
		public static final int stepper_contentBackground = 2130969031;
		public static final int stepper_contentTextColor = 2130969032;
		public static final int stepper_contentTextSize = 2130969033;
		public static final int stepper_leftButtonBackground = 2130969034;
		public static final int stepper_leftButtonResources = 2130969035;
		public static final int stepper_rightButtonBackground = 2130969036;
		public static final int stepper_rightButtonResources = 2130969037;
		public static final int text = 2130969066;
		public static final int value = 2130969151;
	}

	public static final class color {
		public static final int cl_snappingstepper_button_normal = 2131099696;
		public static final int cl_snappingstepper_button_press = 2131099697;
		public static final int cl_snappingstepper_text = 2131099698;
		public static final int cl_snappingstepper_text_bg = 2131099699;
	}

	public static final class dimen {
		public static final int snappingstepper_padding_button = 2131165350;
		public static final int snappingstepper_textSize = 2131165351;
		public static final int snappingstepper_width_button = 2131165352;
	}

	public static final class drawable {
		public static final int ic_snappingstepper_minus = 2131230982;
		public static final int ic_snappingstepper_plus = 2131230983;
		public static final int sl_snappingstepper_button = 2131231034;
	}

	public static final class id {
		public static final int auto = 2131296310;
		public static final int custom = 2131296407;
		public static final int ivStepperMinus = 2131296522;
		public static final int ivStepperPlus = 2131296523;
		public static final int tvStepperContent = 2131296956;
	}

	public static final class layout {
		public static final int view_snappingstepper = 2131427638;
	}

	public static final class string {
		public static final int app_name = 2131689515;
	}

	public static final class styleable {
		public static final int[] SnappingStepper = {2130968845, 2130968854, 2130968855, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969066, 2130969151};
		public static final int SnappingStepper_max = 0;
		public static final int SnappingStepper_min = 1;
		public static final int SnappingStepper_mode = 2;
		public static final int SnappingStepper_step = 3;
		public static final int SnappingStepper_stepper_background = 4;
		public static final int SnappingStepper_stepper_buttonBackground = 5;
		public static final int SnappingStepper_stepper_contentBackground = 6;
		public static final int SnappingStepper_stepper_contentTextColor = 7;
		public static final int SnappingStepper_stepper_contentTextSize = 8;
		public static final int SnappingStepper_stepper_leftButtonBackground = 9;
		public static final int SnappingStepper_stepper_leftButtonResources = 10;
		public static final int SnappingStepper_stepper_rightButtonBackground = 11;
		public static final int SnappingStepper_stepper_rightButtonResources = 12;
		public static final int SnappingStepper_text = 13;
		public static final int SnappingStepper_value = 14;
	}
}
