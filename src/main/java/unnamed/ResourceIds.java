/*
 * Holds int arrays paired with named int constants, grouped by prefix: CircleLoadingView,
 * MyRoundTextView, SeekBarForBook and SwitchButton. Each named constant is a zero-based position
 * in the array with the same prefix. For example, MyRoundTextView_textColor = 2 selects the third
 * entry of MyRoundTextView. The constants are not declared in index order, so an array entry and
 * its constant must always be changed together.
 */
package unnamed;

public final class ResourceIds {

    public static final class Styleable {
        /**
         * One entry, so CircleLoadingView_progress_color can only be 0.
         */
        public static final int[] CircleLoadingView = new int[]{
                2130771968
        };
        public static final int CircleLoadingView_progress_color = 0;
        /**
         * Seven entries, and the seven MyRoundTextView_ constants below cover indices 0 to 6, each
         * used once.
         */
        public static final int[] MyRoundTextView = new int[]{
                2130771969,
                2130771970,
                2130771971,
                2130771972,
                2130771973,
                2130771974,
                2130771975
        };
        public static final int MyRoundTextView_backColor = 1;
        public static final int MyRoundTextView_bitmapSrcFor = 0;
        public static final int MyRoundTextView_center_text = 5;
        public static final int MyRoundTextView_outCicleApha = 6;
        public static final int MyRoundTextView_outCicleWidth = 4;
        public static final int MyRoundTextView_textColor = 2;
        public static final int MyRoundTextView_textSize = 3;
        /**
         * Three entries, and the three SeekBarForBook_ constants below use indices 0 to 2.
         */
        public static final int[] SeekBarForBook = new int[]{
                2130771976,
                2130771977,
                2130771978
        };
        public static final int SeekBarForBook_cicle_thum_color = 1;
        public static final int SeekBarForBook_left_seeked_color = 0;
        public static final int SeekBarForBook_right_unseeked_color = 2;
        /**
         * Twenty-one entries, and the SwitchButton_ constants below cover indices 0 to 20, each
         * used once. Adding an entry means adding a constant whose index stays below the array
         * length.
         */
        public static final int[] SwitchButton = new int[]{
                2130771979,
                2130771980,
                2130771981,
                2130771982,
                2130771983,
                2130771984,
                2130771985,
                2130771986,
                2130771987,
                2130771988,
                2130771989,
                2130771990,
                2130771991,
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996,
                2130771997,
                2130771998,
                2130771999
        };
        public static final int SwitchButton_animationVelocity = 14;
        public static final int SwitchButton_insetBottom = 20;
        public static final int SwitchButton_insetLeft = 17;
        public static final int SwitchButton_insetRight = 18;
        public static final int SwitchButton_insetTop = 19;
        public static final int SwitchButton_measureFactor = 16;
        public static final int SwitchButton_offColor = 11;
        public static final int SwitchButton_offDrawable = 1;
        public static final int SwitchButton_onColor = 10;
        public static final int SwitchButton_onDrawable = 0;
        public static final int SwitchButton_radius = 15;
        public static final int SwitchButton_thumbColor = 12;
        public static final int SwitchButton_thumbDrawable = 2;
        public static final int SwitchButton_thumbPressedColor = 13;
        public static final int SwitchButton_thumb_height = 9;
        public static final int SwitchButton_thumb_margin = 3;
        public static final int SwitchButton_thumb_marginBottom = 5;
        public static final int SwitchButton_thumb_marginLeft = 6;
        public static final int SwitchButton_thumb_marginRight = 7;
        public static final int SwitchButton_thumb_marginTop = 4;
        public static final int SwitchButton_thumb_width = 8;
    }
}
