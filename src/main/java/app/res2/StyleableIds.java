/*
 * Pairs the int array ScanView2 with index fields naming each slot in it: ScanView2_dim_border is
 * 0 and ScanView2_scanLineHeight is 18, matching the array's 19 entries.
 */
package app.res2;

public  abstract class StyleableIds {
    public static int ScanView2_dim_border=0;
    public static int ScanView2_duration=1;
    public static int ScanView2_frameHeight=2;
    public static int ScanView2_framePadding=3;
    public static int ScanView2_framePaddingBottom=4;
    public static int ScanView2_framePaddingLeft=5;
    public static int ScanView2_framePaddingRight=6;
    public static int ScanView2_framePaddingTop=7;
    public static int ScanView2_frameWidth=8;
    public static int ScanView2_lineHeight2=9;
    public static int ScanView2_linePadding=10;
    public static int ScanView2_linePaddingBottom=11;
    public static int ScanView2_linePaddingLeft=12;
    public static int ScanView2_linePaddingRight=13;
    public static int ScanView2_linePaddingTop=14;
    public static int ScanView2_lineWidth=15;
    public static int ScanView2_scanFrameDrawable=16;
    public static int ScanView2_scanLineDrawable=17;
    public static int ScanView2_scanLineHeight=18;
    /**
     * Entry order must match the index fields, so ScanView2[ScanView2_frameWidth] reads slot 8,
     * 2130903417; reordering or inserting entries shifts every later lookup.
     */
    public static int[] ScanView2 = {
        2130903308, 2130903330, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 
        2130903417, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903565, 
        2130903711, 2130903712, 2130903713
    };
}
