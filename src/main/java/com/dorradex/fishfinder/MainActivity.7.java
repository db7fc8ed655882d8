package com.dorradex.fishfinder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.callenia.app.ActivityList;
import java.util.Locale;

public class MainActivity extends ActionBarActivity {

    /**
     * Default -1; it is compared here only against 2, which allows a 0 °C reading to show.
     */
    static int mBluetoothStatus = -1;

    public static class PlaceholderFragment extends Fragment {
       /**
        * W_ and D_ values are held in feet and Fahrenheit; metric display converts them at draw
        * time.
        */
       private float W_WaterDepth = 0, W_WaterTempe = 0;
        private float D_WaterDepth = 0, D_WaterTempe = 0;
        /**
         * Divisor for scaling demo depth by RangeVal.
         */
        private int uWaterMaxDepthRange = 100;

        int ls_island = 0;

        float L_AutoRangeData = 0f;

        public int noDataCount = 0;
        public int depthIsZoneCount = 0;

        /**
         * Threshold that both noDataCount and depthIsZoneCount must stay below for the normal
         * readout.
         */
        public int dataCount = 15;

        public class MyView extends View {

            /**
             * Draws the depth scale at the right edge x, with five equal bands below a 10% top
             * margin and labels in the current units.
             */
            private void DrawScaleLines(int x, int y, Canvas canvas, Paint paint)
            {
                float cnt=0;
                // The top 10% stays empty and the rest splits into five bands. For y = 1000 that
                // is top_area 100 and hight 180, with ticks at 100, 280, 460, 640, 820 and 1000.
                int top_area=(int)(y*0.10);
                int hight = (y -top_area) / 5;
                // drawLines takes 4 floats per segment: six 15-px ticks left of x, then the
                // vertical axis from top_area to y.
                float[] pts = {x-15, top_area, x, top_area, x-15, top_area+hight, x, top_area+hight,
                        x-15, top_area+hight*2, x, top_area+hight*2,
                        x-15, top_area+hight*3, x, top_area+hight*3,
                        x-15, top_area+hight*4, x, top_area+hight*4,
                        x-15, y, x, y,

                        x, top_area, x, y};
                // bkimage values 1 and 2 get white lines; any other value gets black.
                if(ActivityList.getInstance().bkimage==1||ActivityList.getInstance().bkimage==2)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3.0f);
                canvas.drawLines(pts, paint);

                // Draw Text
                if(ActivityList.getInstance().Units==0) { //Water: Feet
                    switch (ActivityList.getInstance().Range){
                        case 0:
                            cnt = 10.0f; break;
                        case 1:
                            cnt = 20.0f; break;
                        case 2:
                            cnt = 30.0f; break;
                        case 3:
                            cnt = 60.0f; break;
                        case 4:
                            cnt = 80.0f; break;
                        case 5:
                            cnt = 120.0f; break;
                        case 6:
                            // Range 6 uses L_AutoRangeData; while that is 0, every label reads 0.
                            cnt = L_AutoRangeData; break;
                        default:
                            cnt = 200.0f; break;
                    }
                }
                else {//Water:  M
                    switch(ActivityList.getInstance().Range){
                        case 0:
                            cnt = 3.0f; break;
                        case 1:
                            cnt = 6.0f; break;
                        case 2:
                            cnt = 9.0f; break;
                        case 3:
                            cnt = 18.0f; break;
                        case 4:
                            cnt = 24.0f; break;
                        case 5:
                            cnt = 36.0f; break;
                        case 6:
                            cnt = L_AutoRangeData; break;
                        default:
                            cnt = 60f; break;
                    }
                }

                // Feet range 2 gives 30 / 5 = 6, so labels read 6, 12, 18, 24, 30; metre range 0
                // gives 0.6, so labels read 0.6 to 3.0.
                cnt =(float)(cnt/5.0); //Depth step between scale lines
                float text_offset=0;
                // Both branches draw the same labels; they differ only in which dimension is
                // tested against 2000 to choose the larger font.
                if(x>y)
                {
                    if(x>2000) {
                        text_offset = 140f;
                        paint.setTextSize(60f);
                    }else {
                        text_offset = 100f;
                        paint.setTextSize(30f);
                    }
                    paint.setFakeBoldText(true);
                    for (int i = 1; i < 5; i++) {
                        // A value whose text contains ".0", such as "12.0", prints as a whole
                        // number; others, such as 1.2, keep one decimal.
                        if(String.valueOf((i * cnt)).indexOf(".0")<0)
                            canvas.drawText(String.format("%3.1f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);
                        else
                            canvas.drawText(String.format("%3.0f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);

                    }
                    // The bottom label sits at y and is shifted 10 px further left to fit a wider
                    // number.
                    if(String.valueOf((5 * cnt)).indexOf(".0")<0)
                        canvas.drawText(String.format("%3.1f", 5 *cnt), x - text_offset - 10, top_area+15 + hight * 5, paint);
                    else
                        canvas.drawText(String.format("%3.0f", 5 *cnt), x - text_offset - 10, top_area+15 + hight * 5, paint);

                }else{
                    if(y>2000) {
                        text_offset = 140f;
                        paint.setTextSize(60f);
                    }else {
                        text_offset = 100f;
                        paint.setTextSize(30f);
                    }
                    paint.setFakeBoldText(true);
                    for (int i = 1; i < 5; i++) {
                        if(String.valueOf((i * cnt)).indexOf(".0")<0)
                            canvas.drawText(String.format("%3.1f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);
                        else
                            canvas.drawText(String.format("%3.0f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);
                    }
                    if(String.valueOf((5 * cnt)).indexOf(".0")<0)
                        canvas.drawText(String.format("%3.1f", 5 *cnt), x - text_offset - 10, top_area+15 + hight * 5, paint);
                    else
                        canvas.drawText(String.format("%3.0f", 5 *cnt), x - text_offset - 10, top_area+15 + hight * 5, paint);

                }

            }

            /**
             * Draws the large depth and temperature readout in the top-left corner, or dashes when
             * data is missing or invalid.
             */
            private void DrawWorkModeText(int width, int height, Canvas canvas, Paint paint)
            {
                int TextSize;
                float ls_waterDepth = 0, ls_waterTemp=0;
                float cM = .3048f;
                int cnt=0;

                // Text scales with the shorter side, so a 1080 x 1920 view gives TextSize 216.
                if(width > height)
                    TextSize = height/5;
                else
                    TextSize = width/5;

                // The demo jitter is 0 to 8 tenths, added to the depth so the readout flickers.
                if(ActivityList.getInstance().bDemoMode)
                    cnt = (int)(Math.random()*9);
                //Display Water Depth
                if(ActivityList.getInstance().bDemoMode) {
                    ls_waterDepth = D_WaterDepth + (float) cnt / 10f;
                    // Demo depth is scaled by RangeVal out of 100. For example, D_WaterDepth 50
                    // plus jitter 0.3 with RangeVal 30 gives 15.09 ft, or 4.6 m after the cM
                    // factor.
                    ls_waterDepth = (ls_waterDepth * ActivityList.getInstance().RangeVal) / uWaterMaxDepthRange;
                    if(ActivityList.getInstance().Units==0)
                        ls_waterTemp = D_WaterTempe;
                    else{
                        ls_waterDepth = ls_waterDepth*cM;
                        ls_waterTemp = (float) ((D_WaterTempe - 32.0f)/1.8);
                    }
                }
                else{
                    if(ActivityList.getInstance().Units==0){ //Feet, F
                        ls_waterDepth = W_WaterDepth;
                        ls_waterTemp = W_WaterTempe;
                    }
                    else {                                   //M, Celsius
                        ls_waterDepth = W_WaterDepth * cM;
                        // A raw 0 stays 0 instead of becoming -17.8, so a missing temperature
                        // still shows as dashes below rather than as a negative number.
                        if(W_WaterTempe!=0)
                            ls_waterTemp = (float) ((W_WaterTempe - 32.0f)/1.8);
                        else
                            ls_waterTemp = 0;
                    }
                }

                paint.setStrokeWidth(TextSize / 2);
                if(ActivityList.getInstance().bkimage==1)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(Color.BLACK);
                // Red overrides the background-based colour only outside demo mode; demo mode
                // keeps black or white.
                if(ls_island == 1 && !ActivityList.getInstance().bDemoMode)
                    paint.setColor(Color.RED);


                // && binds tighter than ||, so ls_island == 1 forces the normal readout even after
                // either counter has reached dataCount.
                if (noDataCount < dataCount && depthIsZoneCount < dataCount || ls_island == 1)  //Depth data is arriving
                {
                    paint.setTextSize((float) (TextSize * 0.7));
                    // The dash placeholder sits higher than the number (0.5 vs 0.7 of TextSize).
                    if(ls_waterDepth<=0)
                        canvas.drawText("- - -", 10, (float) (TextSize * 0.5), paint);
                    else
                        canvas.drawText(String.format(Locale.ENGLISH,"%3.1f", ls_waterDepth), 10, (float) (TextSize * 0.7), paint);


                    paint.setTextSize((float) (TextSize * 0.37));
                    if(ActivityList.getInstance().Units==0) { //F
                        if(ls_waterTemp<=0)
                            canvas.drawText("- - -", 10,  (float)(TextSize*1.1), paint);
                        else
                            canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), 10, (float) (TextSize * 1.2), paint);
                    }else                    { //C
                        // Celsius readings at or below -20 count as no data, and exactly 0 is
                        // printed only while mBluetoothStatus is 2.
                        if(ls_waterTemp<=-20)
                            canvas.drawText("- - -", 10,  (float)(TextSize*1.1), paint);
                        else if(ls_waterTemp==0) {
                            if(mBluetoothStatus!=2)
                                canvas.drawText("- - -", 10, (float)(TextSize*1.1), paint);
                            else
                                canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), 10, (float) (TextSize * 1.2), paint);
                        }
                        else
                            canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), 10, (float) (TextSize * 1.2), paint);
                    }

                }
                else if (noDataCount >= dataCount)        // Never receive deep information
                {
                    // With no depth data at all, both depth and temperature show placeholders.
                    paint.setTextSize((float) (TextSize*0.7));
                    canvas.drawText("- - -", 10, (float)(TextSize*0.7), paint);

                    paint.setTextSize((float) (TextSize*0.37));
                    canvas.drawText("- - -", 10, (float)(TextSize*1.2), paint);

                }
                else if (depthIsZoneCount  >= dataCount)   //Depth keeps reading invalid
                {
                    // Depth is blanked, but temperature is still shown because it arrives apart
                    // from depth.
                    paint.setTextSize((float) (TextSize*0.7));
                    canvas.drawText("- - -", 10,  (float)(TextSize*0.7), paint);

                    paint.setTextSize((float) (TextSize*0.37));
                    if(ActivityList.getInstance().Units==0) { //F
                        if(ls_waterTemp<=0)
                            canvas.drawText("- - -", 10,  (float)(TextSize*1.1), paint);
                        else
                            canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), 10, (float) (TextSize * 1.2), paint);
                    }else                    { //C
                        if(ls_waterTemp<=-20)
                            canvas.drawText("- - -", 10,  (float)(TextSize*1.1), paint);
                        else if(ls_waterTemp==0) {
                            if(mBluetoothStatus!=2)
                                canvas.drawText("- - -", 10, (float)(TextSize*1.1), paint);
                            else
                                canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), 10, (float) (TextSize * 1.2), paint);
                        }
                        else
                            canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), 10, (float) (TextSize * 1.2), paint);
                    }
                }

                //show units
                if(ActivityList.getInstance().Units==0) {  //Feet, F
                    // TextSize / 4 is integer division done before the cast.
                    paint.setTextSize((float) (TextSize / 4));
                    // The unit label moves right as the integer part gains digits. With TextSize
                    // 200, depths up to 9.9, 10 to 99.9 and above 99.9 place it at x 220, 300 and
                    // 380.
                    if( ls_waterDepth<=9.9)
                        canvas.drawText(getResources().getString(R.string.units_ft2), (float)(TextSize*1.1), (float)(TextSize*0.4), paint);
                    else if( ls_waterDepth > 99.9)
                        canvas.drawText(getResources().getString(R.string.units_ft2), (float)(TextSize*1.9), (float)(TextSize*0.4), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_ft2), (float)(TextSize*1.5), (float)(TextSize*0.4), paint);


                    paint.setTextSize((float) (TextSize/4));
                    if( ls_waterTemp<=9.9)
                        canvas.drawText(getResources().getString(R.string.units_f2), (float)(TextSize*0.65), (float)(TextSize*1.1), paint);
                    else if( ls_waterTemp> 99.9)
                        canvas.drawText(getResources().getString(R.string.units_f2), (float)(TextSize*1.05), (float)(TextSize*1.1), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_f2), (float)(TextSize*0.85), (float)(TextSize*1.1), paint);
                }
                else{  //M, Celsius
                    paint.setTextSize((float)(TextSize/4));
                    if( ls_waterDepth<=9.9)
                        canvas.drawText(getResources().getString(R.string.units_m2), (float)(TextSize*1.1), (float)(TextSize*0.4), paint);
                    else if(ls_waterDepth >99.9)
                        canvas.drawText(getResources().getString(R.string.units_m2), (float)(TextSize*1.9), (float)(TextSize*0.4), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_m2), (float)(TextSize*1.5), (float)(TextSize*0.4), paint);

                    paint.setTextSize((float)(TextSize/4));
                    // Negative Celsius values between 0 and -20 get a wider offset to leave room
                    // for the minus sign.
                    if( ls_waterTemp<=-20)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(TextSize*0.65), (float)(TextSize*1.1), paint);
                    else if( ls_waterTemp<0 && ls_waterTemp >-20)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(TextSize*0.95), (float)(TextSize*1.1), paint);
                    else if( ls_waterTemp<=9.9&& ls_waterTemp >=0)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(TextSize*0.65), (float)(TextSize*1.1), paint);
                    else if( ls_waterTemp>99.9)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(TextSize*1.05), (float)(TextSize*1.1), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(TextSize*0.85), (float)(TextSize*1.1), paint);


                }
            }

            /**
             * Draws depth and temperature inside a boxed two-row panel, with unit labels placed
             * after the number.
             */
            private void DrawDataModeText(int width, int height, Canvas canvas, Paint paint)
            {
                float sw,st;
                int twk=0,sx=0,sy=0;
                float ls_waterDepth = 0, ls_waterTemp=0;
                float cM = .3048f;
                int cnt=0;

                if(ActivityList.getInstance().bDemoMode)
                    cnt = (int)(Math.random()*9);

                if(ActivityList.getInstance().bDemoMode) {
                    ls_waterDepth = D_WaterDepth + (float) cnt / 10f;
                    ls_waterDepth = (ls_waterDepth * ActivityList.getInstance().RangeVal) / uWaterMaxDepthRange;
                    if(ActivityList.getInstance().Units==0)
                        ls_waterTemp = D_WaterTempe;
                    else{
                        ls_waterDepth = ls_waterDepth*cM;
                        ls_waterTemp = (float) ((D_WaterTempe - 32.0f)/1.8);
                    }
                }
                else{
                    if(ActivityList.getInstance().Units==0){ //Feet, F
                        ls_waterDepth = W_WaterDepth;
                        ls_waterTemp = W_WaterTempe;
                    }
                    else {                                   //M, Celsius
                        ls_waterDepth = W_WaterDepth * cM;
                        if(W_WaterTempe!=0)
                            ls_waterTemp = (float) ((W_WaterTempe - 32.0f)/1.8);
                        else
                            ls_waterTemp = 0;
                    }
                }


                paint.setColor(Color.WHITE);
                // In landscape the box is half the height square. In portrait it is 3.5 sixths of
                // the width, so a 1080 width gives sx 180 and side 630.
                if(width > height){
                    twk =(int)(height*0.5);
                    sx = twk/2;
                    sy = height/5;
                }
                else{
                    sx = width/6;
                    twk =(int)(sx*3.5);
                    sy = height/4;
                }
                canvas.drawRect(sx, sy, sx+twk, sy+twk, paint);
                // The shadow is set after the white box is filled, so only the grid and text get
                // it; it is never cleared here and stays on the caller's paint.
                paint.setShadowLayer(10.0f, 5.0f, 5.0f, Color.WHITE);
                // Segments are the top edge, the middle divider at twk/2 that splits the depth and
                // temperature halves, the bottom edge, then the left and right edges.
                float[] pts = {sx, sy, sx+twk, sy, sx, twk/2+sy, sx+twk, twk/2+sy,
                        sx, sy+twk,
                        sx+twk, sy+twk,
                        sx, sy,sx, sy+twk,
                        sx+twk, sy,sx+twk, sy+twk,};

                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3.0f);
                canvas.drawLines(pts, paint);

                //Text
                sw = twk/4; st = twk/12;
                paint.setStrokeWidth(st);
                paint.setTextSize(st);
                paint.setColor(Color.BLACK);
                canvas.drawText(getString(R.string.waterdepth), sx+st, (float)(sy+st*1.5),paint);
                canvas.drawText(getString(R.string.watertemp), sx+st, (float)(sy+twk/2+st*1.5), paint);

                paint.setStrokeWidth(sw);
                paint.setColor(Color.BLACK);
                // As in the work-mode readout, red marks ls_island only outside demo mode.
                if(ls_island==1) {
                    if(ActivityList.getInstance().bDemoMode)
                        paint.setColor(Color.BLACK);
                    else
                        paint.setColor(Color.RED);
                }
                paint.setTextSize(sw);
                if (ls_waterDepth <= 0)
                    canvas.drawText("- - -", (float)(sx+st*3), (float)(sy +st*1.2+ sw), paint);
                else
                    canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterDepth), (float)(sx+st*3), (float)(sy +st*1.8+ sw), paint);

                if(ActivityList.getInstance().Units==0) {  //F
                    if (ls_waterTemp <= 0) {
                        canvas.drawText("- - -", (float) (sx + st * 3), (float) (sy + twk / 2 + st * 1.3 + sw), paint);
                    }else
                        canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), (float)(sx+st*3), (float)(sy+twk/2+st*1.8+sw), paint);
                }else {
                    if(ls_waterTemp <= -20) {
                        canvas.drawText("- - -", (float) (sx + st * 3), (float) (sy + twk / 2 + st * 1.3 + sw), paint);
                    }else if(ls_waterTemp == 0) {
                        if(mBluetoothStatus!=2)
                            canvas.drawText("- - -", (float) (sx + st * 3), (float) (sy + twk / 2 + st * 1.3 + sw), paint);
                        else
                            canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), (float) (sx + st * 3), (float) (sy + twk / 2 + st * 1.8 + sw), paint);
                    }else {
                        canvas.drawText(String.format(Locale.ENGLISH, "%3.1f", ls_waterTemp), (float) (sx + st * 3), (float) (sy + twk / 2 + st * 1.8 + sw), paint);
                    }
                }

                //show units
                if(ActivityList.getInstance().Units==0) {   //Feet, F
                    paint.setTextSize((float)(sw/3));
                    if( ls_waterDepth<=9.9)
                        canvas.drawText(getResources().getString(R.string.units_ft2), (float)(sx+st*7.5), (float)(sy+st*0.5+sw), paint);
                    else if( ls_waterDepth>99.9)
                        canvas.drawText(getResources().getString(R.string.units_ft2), (float)(sx+st*10.5), (float)(sy+st*0.5+sw), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_ft2), (float)(sx+st*9), (float)(sy+st*0.5+sw), paint);


                    // The temperature unit is drawn 8 px larger than the depth unit.
                    paint.setTextSize((float)(sw/3+8));
                    if( ls_waterTemp<=9.9)
                        canvas.drawText(getResources().getString(R.string.units_f2), (float)(sx+st*7.5), (float)(sy+twk/2+st*0.5+sw), paint);
                    else if( ls_waterTemp > 99.9)
                        canvas.drawText(getResources().getString(R.string.units_f2), (float)(sx+st*10.5), (float)(sy+twk/2+st*0.5+sw), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_f2), (float)(sx+st*9), (float)(sy+twk/2+st*0.5+sw), paint);
                }
                else{   //M,Celsius
                    paint.setTextSize((float)(sw/3));
                    if( ls_waterDepth<=9.9)
                        canvas.drawText(getResources().getString(R.string.units_m2), (float)(sx+st*7.5), (float)(sy+st*0.5+sw), paint);
                    else if( ls_waterDepth>99.9)
                        canvas.drawText(getResources().getString(R.string.units_m2), (float)(sx+st*10.5), (float)(sy+st*0.5+sw), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_m2), (float)(sx+st*9), (float)(sy+st*0.5+sw), paint);

                    paint.setTextSize((float)(sw/3+8));
                    if( ls_waterTemp<=-20)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(sx+st*7.5), (float)(sy+twk/2+st*0.5+sw), paint);
                    else if( ls_waterTemp<0 && ls_waterTemp >-20)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(sx+st*9.8), (float)(sy+twk/2+st*0.5+sw), paint);
                    else if( ls_waterTemp<=9.9&& ls_waterTemp >=0)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(sx+st*7.5), (float)(sy+twk/2+st*0.5+sw), paint);
                    else if( ls_waterTemp>99.9)
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(sx+st*10.5), (float)(sy+twk/2+st*0.5+sw), paint);
                    else
                        canvas.drawText(getResources().getString(R.string.units_c2), (float)(sx+st*9), (float)(sy+twk/2+st*0.5+sw), paint);
                    
                }
            }
            
        }
    }

}
