/*
 * Holds attribute arrays and index constants in the shape of a generated styleable class, for
 * custom views that read their XML attributes with obtainStyledAttributes. Each int[] lists
 * attribute ids, and each constant named after it is the position of one attribute in that array,
 * used to index the returned TypedArray. Arrays and indices must change together: inserting or
 * reordering an id shifts every later index.
 */
package com.telnorel.smartcar;

public final class ResourceIds {
     
	/**
	 * Nested like R.styleable so call sites read ResourceIds.Styleable.X; obtainStyledAttributes
	 * expects each array's ids in ascending order, so a new id goes in its sorted position.
	 */
	public final static class Styleable {
		
	    // AsyncImageView
        public static final int[] AsyncImageView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };

		/**
		 * Indices 0 to 3 follow the four ids in AsyncImageView in order.
		 */
		public static final int AsyncImageView_RCMinShortSideSize = 0;
		public static final int AsyncImageView_RCCornerRadius = 1;
		public static final int AsyncImageView_RCShape = 2;
		public static final int AsyncImageView_RCDefDrawable = 3;

		// DragLayout
        public static final int[] DragLayout = new int[] {
                 0x7f010020, 0x7f010021, 0x7f010022,0x7f010023};
         
         /**
          * Four indices, 0 to 3, one for each id in DragLayout.
          */
         public static final int DragLayout_handle = 0;
         public static final int DragLayout_content = 1;

         public static final int DragLayout_handle_Top = 2;
         public static final int DragLayout_handle_Bottom = 3;
		 
		// InputView
		 public static final int[] InputView = { 0x7f010004 };

		 /**
		  * InputView and RCViewFlow each hold a single id, so index 0 is their only entry.
		  */
		 public static final int InputView_RCStyle = 0;
		
		// RCViewFlow
		 public static final int[] RCViewFlow = { 0x7f010005 };

		 public static final int RCViewFlow_RCSideBuffer = 0;

		// RCCircleFlowIndicator
		 public static final int[] RCCircleFlowIndicator = { 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e };

		 /**
		  * Nine indices, 0 to 8, cover the nine ids in RCCircleFlowIndicator.
		  */
		 public static final int RCCircleFlowIndicator_RCActiveColor = 0;
		 public static final int RCCircleFlowIndicator_RCInactiveColor = 1;
		 public static final int RCCircleFlowIndicator_RCRadius = 2;
		 public static final int RCCircleFlowIndicator_RCSpacing = 3;
		 public static final int RCCircleFlowIndicator_RCCentered = 4;
		 public static final int RCCircleFlowIndicator_RCFadeOut = 5;
		 public static final int RCCircleFlowIndicator_RCInactiveType = 6;
		 public static final int RCCircleFlowIndicator_RCActiveType = 7;
		 public static final int RCCircleFlowIndicator_RCSnap = 8;

		// MultiDirectionSlidingDrawer
		 public static final int[] MultiDirectionSlidingDrawer = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
			    0x7f010016, 0x7f010017, 0x7f010018 };
			 /**
			  * Seven indices, 0 to 6, cover the seven ids in MultiDirectionSlidingDrawer.
			  */
			 public static final int MultiDirectionSlidingDrawer_direction = 0;
			 public static final int MultiDirectionSlidingDrawer_handle1 = 1;
			 public static final int MultiDirectionSlidingDrawer_content1 = 2;
			 public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
			 public static final int MultiDirectionSlidingDrawer_topOffset = 4;
			 public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
			 public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;		
			
		// SelectableRoundedImageView
		 public static final int[] SelectableRoundedImageView = { 0x0101011d, 0x7f010019, 0x7f01001a, 0x7f01001b,
			    0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f };
				/**
				 * Eight indices, 0 to 7, cover the eight ids in SelectableRoundedImageView.
				 */
				public static final int SelectableRoundedImageView_android_scaleType = 0;
				public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;
				public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;
				public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
				public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
				public static final int SelectableRoundedImageView_sriv_border_width = 5;
				public static final int SelectableRoundedImageView_sriv_border_color = 6;
				public static final int SelectableRoundedImageView_sriv_oval = 7;

		// juggAttr
		 public static final int[] juggAttr = { 0x7f01000f, 0x7f010010, 0x7f010011 };
		 /**
		  * Declared out of order but still matching array positions: text 0, textColor 1, textSize
		  * 2.
		  */
		 public static final int juggAttr_textSize = 2;
		 public static final int juggAttr_text = 0;
		 public static final int juggAttr_textColor = 1;
		
		// RoundImageView
		 public static final int[] RoundImageView = { 0x7f010024, 0x7f010025};
			 /**
			  * Two indices, 0 and 1, for the two ids in RoundImageView.
			  */
			 public static final int RoundImageView_border_width = 0;
		
		 public static final int RoundImageView_border_color = 1;

	}
}
