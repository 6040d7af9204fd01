package com.dorvivan.mywidgets;

public final class R {
    public static final class attr {
        public static final int flipImage = 0x7f010004;
        public static final int finishedImage = 0x7f010005;
        public static final int ptl = 0x7f010007;
        public static final int ptr = 0x7f010006;
        public static final int pullDownLabel = 0x7f010008;
        public static final int refreshingLabel = 0x7f010009;
        public static final int releaseDownLabel = 0x7f01000a;
        public static final int loadingLabel = 0x7f01000c;
        public static final int pullUpLabel = 0x7f01000b;
        public static final int releaseUpLabel = 0x7f01000d;
        public static final int roateImage = 0x7f010003;
        public static final int srlAnimationStyle = 0x7f01000e;
        public static final int srlbg = 0x7f010000;
        public static final int srlTextSize = 0x7f010001;
        public static final int srlTextColor = 0x7f010002;
        
    }

    public static final class dimen {
         public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f0200e2;
        
        public static final int navigationbar_account_check_highlighted = 0x7f020142;
        public static final int navigationbar_refresh_highlighted = 0x7f020143;
    }

    
    public static final class id {
        public static final int flip = 0x7f0a0006;
        public static final int rotate = 0x7f0a0007;
        
    }

    public static final class string {
    
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }

   
    public static final class styleable {
         public static final int swiperefresh_roateImage = 3;
         public static final int swiperefresh_flipImage = 4;
         public static final int swiperefresh_finishedImage = 5;
         public static final int swiperefresh_ptl = 7;
         public static final int swiperefresh_ptr = 6;
         public static final int swiperefresh_pullDownLabel = 8;
         public static final int swiperefresh_refreshingLabel = 9;
         public static final int swiperefresh_releaseDownLabel = 10;
         public static final int swiperefresh_pullUpLabel = 11;
         public static final int swiperefresh_loadingLabel = 12;
         public static final int swiperefresh_releaseUpLabel = 13;
         public static final int swiperefresh_srlAnimationStyle = 14;
         public static final int swiperefresh_srlbg = 0;
         public static final int swiperefresh_srlTextSize = 1;
         public static final int swiperefresh_srlTextColor = 2;
	    
        public static final int[] swiperefresh = { 0x7f010000, 0x7f010001,
        		0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
        		0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        		0x7f01000c, 0x7f01000d, 0x7f01000e };
    }
}
