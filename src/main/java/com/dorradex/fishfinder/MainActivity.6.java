package com.dorradex.fishfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.callenia.app.ActivityList;
import java.util.ArrayList;

public class MainActivity extends ActionBarActivity {
    /**
     * Stays -1 until set. Status 2 keeps RangeVal when no depth is read.
     */
    static int mBluetoothStatus=-1;
    private static int oldwaterdeeptimes=0;

    /**
     * Keeps two scrolling histories in parallel slots: fixed arrays of DrawbomTimes entries fed by
     * AddFishItem, and lists of L_num_w entries fed by L_AddFishItem. Slot n of every array or
     * list describes the same reading.
     */
    public static class PlaceholderFragment extends Fragment  {
        float L_OneTimeMoveBmpWidth=0;
        int L_num_h;
        int L_num_w=0;
        int L_scrheight;
        int L_scrwidth;

        LinearLayout middleSet;
        private float W_WaterDepth=0;
        private float W_WaterTempe=0;
        /**
         * The arrays below are sized from this value when the object is built. It must stay
         * declared above them, or they get length 0. Assigning it later does not resize them.
         */
        public int DrawbomTimes=80;
        private int PhoneScreenWidth;
        private float PhoneTopDT=0.9f;
        private float PhoneRDT=0.9f;
        int OneTimeMoveScreenWidth=0,OneTimeMoveBmpWidth=0;
        int ls_fid=0,ls_wstid=0,ls_zid=0;
        public int[] fishid=new int[DrawbomTimes];
        public int[] fishtype=new int[DrawbomTimes];
        public int[] fishxpos=new int[DrawbomTimes];
        public int[] fishy1pos=new int[DrawbomTimes];
        public int[] fishy2pos=new int[DrawbomTimes];
        public int[] fishsound=new int[DrawbomTimes];
        public int[] drawfishtimes=new int[DrawbomTimes];
        public int[] drawfishnum=new int[DrawbomTimes];
        public int[] watery1pos=new int[DrawbomTimes];
        public int[] watery2pos=new int[DrawbomTimes];
        public int[] ws=new int[DrawbomTimes];
        public int[] wsid=new int[DrawbomTimes];
        public int[] wsxpos=new int[DrawbomTimes];
        public int[] wsy1pos=new int[DrawbomTimes];
        public int[] wsy2pos=new int[DrawbomTimes];
        public int[] fsonarwidth=new int[DrawbomTimes];
        public int[] fsonarhigh=new int[DrawbomTimes];
        public int[] zxid=new int[DrawbomTimes];
        public int[] zxxpos=new int[DrawbomTimes];
        public int[] zxy1pos=new int[DrawbomTimes];
        public int[] zxy2pos=new int[DrawbomTimes];
        public int[] zxsonarwidth=new int[DrawbomTimes];
        public int[] zxsonarhigh=new int[DrawbomTimes];
        public int[] fishid2=new int[DrawbomTimes];
        public Bitmap[] fishtype2=new Bitmap[DrawbomTimes];
        public int[] fishy1pos2=new int[DrawbomTimes];
        public int[] fishy2pos2=new int[DrawbomTimes];
        public int[] drawfishtimes2=new int[DrawbomTimes];
        public int[] drawfishnum2=new int[DrawbomTimes];
        public boolean L_bIsRight=false;
        private ArrayList<Float> L_WaterdeepData = new ArrayList<Float>();
        private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();
        private ArrayList<Integer> L_wfishsnoarxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_watery1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_watery2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_ws = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsid = new ArrayList<Integer>();
        private ArrayList<Integer> L_wstype = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawwstimes = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawwsnum = new ArrayList<Integer>();
        private ArrayList<Integer> L_fsonarwidth = new ArrayList<Integer>();
        private ArrayList<Integer> L_fsonarhigh = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxid = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxsonarwidth = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxsonarhigh = new ArrayList<Integer>();
        private ArrayList<Integer> L_wzxsnoarxpos = new ArrayList<Integer>();
        public void AddFishItem(int fid,int ftype,int fdp1,int fdp2,int wdp1,int wdp2,int wtp1,int wtp2,int wstrength,int wstid,int fsw,int fsh,int zid,int zdp1,int zdp2,int zxsw,int zxsh){
            // GetDrawScaleLinesAuto reads W_WaterDepth to choose the range.
            W_WaterDepth=ChangeDataToRealData(wdp1, wdp2);
            W_WaterTempe=ChangeDataToRealData(wtp1, wtp2);

            int i;
            // Slides every parallel array one slot left, dropping slot 0 and moving x positions
            // left by OneTimeMoveScreenWidth. The newest entry always goes in the last slot at
            // PhoneScreenWidth - OneTimeMoveScreenWidth.
            for (i = 0; i < DrawbomTimes - 1; i++) {
                fishid[i] = fishid[i + 1];
                fishtype[i] = fishtype[i + 1];
                fishxpos[i] = fishxpos[i + 1] - OneTimeMoveScreenWidth;
                fishy1pos[i] = fishy1pos[i + 1];
                fishy2pos[i] = fishy2pos[i + 1];
                fishsound[i] = fishsound[i + 1];
                drawfishtimes[i] = drawfishtimes[i + 1];
                drawfishnum[i] = drawfishnum[i + 1];
                watery1pos[i] = watery1pos[i + 1];
                watery2pos[i] = watery2pos[i + 1];
                ws[i] = ws[i + 1];
                wsid[i] = wsid[i + 1];
                wsxpos[i] = wsxpos[i + 1] - OneTimeMoveScreenWidth;
                wsy1pos[i] = wsy1pos[i + 1];
                wsy2pos[i] = wsy2pos[i + 1];
                fsonarwidth[i] = fsonarwidth[i + 1];
                fsonarhigh[i] = fsonarhigh[i + 1];
                zxid[i] = zxid[i + 1];
                zxxpos[i] = zxxpos[i + 1] - OneTimeMoveScreenWidth;
                zxy1pos[i] = zxy1pos[i + 1];
                zxy2pos[i] = zxy2pos[i + 1];
                zxsonarwidth[i] = zxsonarwidth[i + 1];
                zxsonarhigh[i] = zxsonarhigh[i + 1];
            }
            fishid[DrawbomTimes - 1] = fid;
            fishtype[DrawbomTimes - 1] = ftype;
            fishxpos[DrawbomTimes - 1] = PhoneScreenWidth - OneTimeMoveScreenWidth;
            fishy1pos[DrawbomTimes - 1] = fdp1;
            fishy2pos[DrawbomTimes - 1] = fdp2;
            fishsound[DrawbomTimes - 1] = 0;
            // Integer division truncates, so a width of 60 over a step of 8 gives 7 steps.
            // OneTimeMoveBmpWidth must be nonzero before the first call or this throws
            // ArithmeticException.
            drawfishtimes[DrawbomTimes - 1] = GetFishWidth(fishtype[DrawbomTimes - 1]) / OneTimeMoveBmpWidth;
            drawfishnum[DrawbomTimes - 1] = 0;

            watery1pos[DrawbomTimes - 1] = wdp1;
            watery2pos[DrawbomTimes - 1] = wdp2;
            ws[DrawbomTimes - 1] = wstrength;
            wsid[DrawbomTimes - 1] = wstid;
            wsxpos[DrawbomTimes - 1] = PhoneScreenWidth - OneTimeMoveScreenWidth;
            wsy1pos[DrawbomTimes - 1] = wdp1;
            wsy2pos[DrawbomTimes - 1] = wdp2;
            fsonarwidth[DrawbomTimes - 1] = fsw;
            fsonarhigh[DrawbomTimes - 1] = fsh;

            zxid[DrawbomTimes - 1] = zid;
            zxxpos[DrawbomTimes - 1] = PhoneScreenWidth - OneTimeMoveScreenWidth;
            zxy1pos[DrawbomTimes - 1] = zdp1;
            zxy2pos[DrawbomTimes - 1] = zdp2;
            zxsonarwidth[DrawbomTimes - 1] = zxsw;
            zxsonarhigh[DrawbomTimes - 1] = zxsh;
            // After the shift, slot 0 holds the entry added DrawbomTimes-1 calls ago, and each
            // entry reaches slot 0 once. Entries with positive id and type are then appended to
            // the *2 arrays together with their bitmap.
            if ((fishid[0] > 0) && (fishtype[0] > 0)) {
                for (i = 0; i < DrawbomTimes - 1; i++) {
                    fishid2[i] = fishid2[i + 1];
                    fishtype2[i] = fishtype2[i + 1];
                    fishy1pos2[i] = fishy1pos2[i + 1];
                    fishy2pos2[i] = fishy2pos2[i + 1];
                    drawfishtimes2[i] = drawfishtimes2[i + 1];
                    drawfishnum2[i] = drawfishnum2[i + 1];
                }
                fishid2[DrawbomTimes - 1] = fishid[0];
                fishtype2[DrawbomTimes - 1] = GetFishBitmapType(fishtype[0]);
                fishy1pos2[DrawbomTimes - 1] = fishy1pos[0];
                fishy2pos2[DrawbomTimes - 1] = fishy2pos[0];
                drawfishtimes2[DrawbomTimes - 1] = GetFishWidth(fishtype[0]) / OneTimeMoveBmpWidth;
                drawfishnum2[DrawbomTimes - 1] = 0;
            }
            ls_fid=0;
            ls_wstid=0;
            ls_zid=0;
        }
        public void L_AddFishItem(int fid,int ftype,int fdp1,int fdp2,int wdp1,int wdp2,int wtp1,int wtp2,int wstrength,int wstid,int fsw,int fsh,int zid,int zdp1,int zdp2,int zxsw,int zxsh){
            int i;
            W_WaterDepth=ChangeDataToRealData(wdp1, wdp2);
            W_WaterTempe=ChangeDataToRealData(wtp1, wtp2);

            int l_wsttype=0;
            int w_tempwsid=0;
            // Strength 31 to 59 marks water grass: 51 to 59 is type 1, 41 to 49 type 2, 31 to 40
            // type 3.
            if ((wstrength > 30) && (wstrength < 60)) {
                w_tempwsid=1;
                if ((wstrength >= 51) && (wstrength < 60)) {
                    l_wsttype = 1;
                } else if ((wstrength >= 41) && (wstrength < 50)) {
                    l_wsttype = 2;
                } else if ((wstrength <= 40)) {
                    l_wsttype = 3;
                }
            }
            if (fid > 0) {
                // A fish reported at depth 0.00 is discarded.
                if (ChangeDataToRealData(fdp1, fdp2) == 0.0f) {
                    fid = 0;
                }
                for (i = 1; i < 10; i++) {
                    // With the 49-slot loop below, a new fish is kept only when none of slots
                    // L_num_w-49 to L_num_w-1 holds a positive fid, so kept fish are at least 50
                    // slots apart. L_num_w must be at least 50 and every list at least L_num_w
                    // long, or get() throws.
                    if (L_fishid.get(L_num_w - i) > 0 && Math.abs(ChangeDataToRealData(fdp1, fdp2) - ChangeDataToRealData(L_fishy1pos.get(L_num_w - i), L_fishy2pos.get(L_num_w - i))) < 300.0f) {
                        fid = 0;
                        break;
                    }
                }
                for (i = 1; i < 50; i++) {
                    if (L_fishid.get(L_num_w - i) > 0) {
                        fid = 0;
                        break;
                    }
                }
            }
            // A grass mark is dropped if any of the previous 49 slots already holds one, so marks
            // are at least 50 slots apart.
            if (w_tempwsid > 0) {
                for (i = 1; i < 10; i++) {
                    if (L_wsid.get(L_num_w - i) > 0) {
                        w_tempwsid = 0;
                        break;
                    }
                }
                for (i = 1; i < 50; i++) {
                    if (L_wsid.get(L_num_w - i) > 0) {
                        w_tempwsid = 0;
                        break;
                    }
                }
            }
            // Shifts each list one slot left. X values drop by 1, so an entry's x stays equal to
            // its index because new entries start at x = L_num_w - 1.
            for (i = 0; i < (L_num_w - 1); i++) {
                L_fishid.set(i, L_fishid.get(i+ 1));
                L_fishtype.set(i, L_fishtype.get(i + 1));
                L_fishxpos.set(i, L_fishxpos.get(i + 1) - 1);
                L_fishy1pos.set(i, L_fishy1pos.get(i + 1));
                L_fishy2pos.set(i, L_fishy2pos.get(i + 1));
                L_fishsound.set(i, L_fishsound.get(i + 1));
                L_drawfishtimes.set(i, L_drawfishtimes.get(i + 1));
                L_drawfishnum.set(i, L_drawfishnum.get(i + 1));
                L_wfishsnoarxpos.set(i, L_wfishsnoarxpos.get(i + 1));
                L_watery1pos.set(i, L_watery1pos.get(i + 1));
                L_watery2pos.set(i, L_watery2pos.get(i + 1));
                L_ws.set(i, L_ws.get(i + 1));
                L_wsid.set(i, L_wsid.get(i + 1));
                L_wstype.set(i, L_wstype.get(i + 1));
                L_wsxpos.set(i, L_wsxpos.get(i + 1) - 1);
                L_wsy1pos.set(i, L_wsy1pos.get(i + 1));
                L_wsy2pos.set(i, L_wsy2pos.get(i + 1));
                L_drawwstimes.set(i, L_drawwstimes.get(i + 1));
                L_drawwsnum.set(i, L_drawwsnum.get(i + 1));
                L_fsonarwidth.set(i, L_fsonarwidth.get(i + 1));
                L_fsonarhigh.set(i, L_fsonarhigh.get(i + 1));
                L_zxid.set(i, L_zxid.get(i + 1));
                L_zxxpos.set(i, L_zxxpos.get(i + 1) - 1);
                L_zxy1pos.set(i, L_zxy1pos.get(i + 1));
                L_zxy2pos.set(i, L_zxy2pos.get(i + 1));
                L_zxsonarwidth.set(i, L_zxsonarwidth.get(i + 1));
                L_zxsonarhigh.set(i, L_zxsonarhigh.get(i + 1));
                L_wzxsnoarxpos.set(i, L_wzxsnoarxpos.get(i + 1));
            }
            L_fishid.set(L_num_w - 1, fid);
            L_fishtype.set(L_num_w - 1, ftype);
            L_fishxpos.set(L_num_w - 1, L_num_w - 1);
            L_fishy1pos.set(L_num_w - 1, fdp1);
            L_fishy2pos.set(L_num_w - 1, fdp2);
            L_fishsound.set(L_num_w - 1, 0);
            // Float division truncated by the cast: a width of 50 over a step of 7.5 gives 6.
            L_drawfishtimes.set(L_num_w - 1, (int) (GetFishWidth(L_fishtype.get(L_num_w - 1)) / L_OneTimeMoveBmpWidth));
            L_drawfishnum.set(L_num_w - 1, 0);

            L_watery1pos.set(L_num_w - 1, wdp1);
            L_watery2pos.set(L_num_w - 1, wdp2);
            L_ws.set(L_num_w - 1, wstrength);
            L_wsid.set(L_num_w - 1, w_tempwsid);
            L_wstype.set(L_num_w - 1, l_wsttype);
            L_wsxpos.set(L_num_w - 1, L_num_w - 1);
            L_wsy1pos.set(L_num_w - 1, wdp1);
            L_wsy2pos.set(L_num_w - 1, wdp2);
            L_drawwstimes.set(L_num_w - 1, (int) (GetWaterGrassWidth(L_wstype.get(L_num_w - 1)) / L_OneTimeMoveBmpWidth));
            L_drawwsnum.set(L_num_w - 1, 0);
            L_fsonarwidth.set(L_num_w - 1, fsw);
            L_fsonarhigh.set(L_num_w - 1, fsh);

            L_zxid.set(L_num_w - 1, zid);
            L_zxxpos.set(L_num_w - 1, L_num_w - 1);
            L_zxy1pos.set(L_num_w - 1, zdp1);
            L_zxy2pos.set(L_num_w - 1, zdp2);
            L_zxsonarwidth.set(L_num_w - 1, zxsw);
            L_zxsonarhigh.set(L_num_w - 1, zxsh);

            // Runs after the newest slot is written, so the processing sees the new entry.
            L_DealLeftFishData();
            L_DealLeftWaterGrassData();
            // ls_fid is cleared only in Mode 2, in demo mode or with Snoar off. ls_wstid is
            // cleared on every call.
            if ((ActivityList.getInstance().Mode == 2) || (ActivityList.getInstance().bDemoMode) || !ActivityList.getInstance().Snoar) {
                ls_fid = 0;
            }
            ls_wstid = 0;
        }
        public int ChangeIntDataToPhoneHigh(int data1,int data2) {
            int i = 0;
            float data=ChangeDataToRealData(data1, data2);
            if (!L_bIsRight) {
                // Maps a depth to a y pixel. The top (1 - PhoneTopDT) share of the height is an
                // offset, and RangeVal spans the next PhoneTopDT share. For height 1000, RangeVal
                // 100 and depth 50: 50*1000*0.9/100 + 100 = 550.
                data = data * L_scrheight * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1-PhoneTopDT);
            } else {
                // Right-side mode divides the height by PhoneRDT first, so a depth equal to
                // RangeVal lands at 1100 on a 1000-pixel height instead of 1000.
                data = data * (L_scrheight / PhoneRDT) * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1-PhoneTopDT);
            }
            i = (int) data;
            return i;
        }

        public int ChangeFishDepthToPhoneHigh(int fid,int ftype,int data1,int data2) {
            int i = 0;
            float data=ChangeDataToRealData( data1, data2);
            if (!L_bIsRight) {
                // Same mapping as ChangeIntDataToPhoneHigh.
                data = data * L_scrheight * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1.0f-PhoneTopDT);
            } else {
                data = data * (L_scrheight / PhoneRDT) * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1.0f-PhoneTopDT);
            }
            i = (int) data;
            return i;
        }

        public int ChangeFloatDataToPhoneHigh(float data1) {
            int i;
            float data=data1;
            if (!L_bIsRight) {
                // Same mapping, taking a depth that is already converted.
                data = data*L_scrheight*PhoneTopDT / ActivityList.getInstance().RangeVal+L_scrheight*(1-PhoneTopDT);
            } else {
                data = data*(L_scrheight/PhoneRDT)*PhoneTopDT / ActivityList.getInstance().RangeVal+L_scrheight*(1-PhoneTopDT);
            }
            i = (int) data;
            return i;
        }
        // data1 holds the whole part, data2 the hundredths
        public float ChangeDataToRealData(int data1,int data2) {
            float data=0;
            // (12, 34) gives 1234 / 100 = 12.34. A data2 past 99 carries over, so (1, 150) gives
            // 2.5.
            data=data1*100.0f+data2;
            data=data/100;
            return data;
        }
        public class MyView extends View {

            MyView(Context context) {
                super(context);
            }
            // Picks the display range from the recent water depths
            private float GetDrawScaleLinesAuto(){
                int i,k;
                float ls_distance=0;
                float new_ScaleLines=120.0f;
                if(ActivityList.getInstance().bDemoMode==false){
                    ls_distance=W_WaterDepth;
                    if(ls_distance>0){
                        // The first positive depth moves the count to 2, so later calls take the
                        // adaptive branch. The count is static, so every view and fragment shares
                        // it.
                        oldwaterdeeptimes++;
                        if(oldwaterdeeptimes==1){
                            oldwaterdeeptimes=2;
                            // The first reading puts the bottom at 60% of the range: depth 30
                            // gives RangeVal 50.
                            ActivityList.getInstance().RangeVal = (int)(ls_distance/0.6);
                            // Units other than 0 scale by 0.3048 metres per foot, so 120 becomes
                            // 36.576.
                            if(ActivityList.getInstance().Units==0)
                                new_ScaleLines=(float)ActivityList.getInstance().RangeVal;
                            else new_ScaleLines=ActivityList.getInstance().RangeVal * 0.3048f;
                        }else{
                            k=0;
                            // In portrait (width < height) only the newest L_num_h depths are
                            // scanned, otherwise all L_num_w. L_WaterdeepData must hold at least
                            // L_num_w values.
                            if(L_scrwidth<L_scrheight) k=L_num_w-L_num_h;
                            float tempdata=L_WaterdeepData.get(k);
                            for (i = k; i < L_num_w; i++) {
                                if(L_WaterdeepData.get(i)>tempdata){
                                    tempdata=L_WaterdeepData.get(i);
                                }
                            }
                            // When the deepest reading is below half the range, the range halves.
                            // Range 100 with a deepest reading of 40 becomes 50, and the next call
                            // may raise it again because 40 is more than 70% of 50.
                            if(tempdata<ActivityList.getInstance().RangeVal*0.5){
                                ActivityList.getInstance().RangeVal=(int)(ActivityList.getInstance().RangeVal*0.5);
                            }else{
                                if(tempdata>ActivityList.getInstance().RangeVal*0.7){
                                    // Picks a random range so the deepest reading lands between
                                    // 50% and 70% of it. With a deepest reading of 80, RangeVal
                                    // becomes 114 to 159 after the int cast.
                                    ActivityList.getInstance().RangeVal = (int)((Math.random()) * (tempdata/0.5-tempdata/0.7) + tempdata/0.7);
                                }
                            }
                            if(ActivityList.getInstance().Units==0)
                                new_ScaleLines=(float)ActivityList.getInstance().RangeVal;
                            else new_ScaleLines=ActivityList.getInstance().RangeVal * 0.3048f;
                        }
                    }else{
                        // With no depth reading, status 2 keeps the current RangeVal. Any other
                        // status falls back to 120, or 36 when Units is not 0.
                        if(mBluetoothStatus!=2){
                            if(ActivityList.getInstance().Units==0)
                            {  new_ScaleLines = 120;}
                            else
                            {new_ScaleLines=36.0f;}
                        }else{
                            if(ActivityList.getInstance().Units==0) {
                                new_ScaleLines = (float) ActivityList.getInstance().RangeVal;
                            }
                            else{
                                new_ScaleLines=ActivityList.getInstance().RangeVal * 0.3048f;
                            }
                        }
                    }
                }else{
                    // Demo mode pins RangeVal to 120 whatever the readings.
                    ActivityList.getInstance().RangeVal=120;
                    if(ActivityList.getInstance().Units==0)
                    {new_ScaleLines = (float)ActivityList.getInstance().RangeVal;}
                    else{new_ScaleLines=36.0f;}
                }
                return 	new_ScaleLines;
            }
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Any touch-down hides middleSet and clears middleView. Returning true for every
                // action takes the whole gesture for this view.
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ActivityList.getInstance().middleView = 0;
                        middleSet.setVisibility(View.GONE);
                        break;
                }
                return true;
            }

        }
    }
}
