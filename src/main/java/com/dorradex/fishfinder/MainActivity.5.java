package com.dorradex.fishfinder;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.callenia.app.ActivityList;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends ActionBarActivity {

    /**
     * Static, so every fragment instance shares these images, and type lookups compare against
     * them by identity.
     */
    private static Bitmap mfishs;
    private static Bitmap mfishm;
    private static Bitmap mfishb;
    private static Bitmap mfishg;

    private static Bitmap mWaterGrasss;
    private static Bitmap mWaterGrassm;
    private static Bitmap mWaterGrassb;

    /**
     * Thresholds fall as the sensitivity level rises. They are compared against fishSensiArray
     * entries in L_GetDemoData.
     */
    private static final int L_sensi_plus[]  = {64, 60, 56, 50, 44, 38, 32, 28, 22, 18};
    /**
     * These three tables are read in step at the same index (0..499), so each must hold at least
     * 500 entries.
     */
    private static final int fishSensiArray[];
    private static final int fishDepthArray[];
    private static final int fishTypeArray[];



    /**
     * Keeps two scrolling models. The fixed arrays, sized DrawbomTimes, are used by the unprefixed
     * methods. The lists are used by the L_ methods and are sized by L_num_w.
     */
    public static class PlaceholderFragment extends Fragment {

        private float W_WaterDepth = 0;
        private float D_WaterTempe = 0;

        //手机屏幕的宽和高
        int L_scrwidth;
        int L_scrheight;

        int L_num_w;   //窗口展示的数据个数
        int L_num_h;

        float L_OneTimeMoveBmpWidth;

        private int PhoneScreenWidth;

        public int DrawbomTimes = 80;         //一屏幕最大的数据个数
        public int uDrawPhotoCount = 0;       //背屏个数计数
        public int uOneTimeReadDataCount = 0; //每次从设备中读取数据的个数

        private ArrayList<Float> WaterdeepData = new ArrayList<Float>();//水深图各点的数值表
        private ArrayList<Integer> PhotoXData = new ArrayList<Integer>();         //所设置的dTPhotos数组的各自指针
        private ArrayList<Integer> WSYData = new ArrayList<Integer>();

        int g_times = 0;
        float g_Sn = 0;

        int OneTimeMoveScreenWidth = 0;  //每次移动的水深图的宽度（以屏幕为单位）
        int OneTimeMoveBmpWidth = 0; //每次移动的鱼的宽度（已图片为单位）

        public int[] fishid = new int[DrawbomTimes];
        public int[] fishtype = new int[DrawbomTimes];
        public int[] fishxpos = new int[DrawbomTimes];
        public int[] fishy1pos = new int[DrawbomTimes];
        public int[] fishy2pos = new int[DrawbomTimes];
        public int[] fishsound = new int[DrawbomTimes];
        public int[] drawfishtimes = new int[DrawbomTimes];
        public int[] drawfishnum = new int[DrawbomTimes];
        public int[] ws = new int[DrawbomTimes];

        public int[] fishid2 = new int[DrawbomTimes];
        public Bitmap[] fishtype2 = new Bitmap[DrawbomTimes];
        public int[] fishy1pos2 = new int[DrawbomTimes];
        public int[] fishy2pos2 = new int[DrawbomTimes];
        public int[] drawfishtimes2 = new int[DrawbomTimes];
        public int[] drawfishnum2 = new int[DrawbomTimes];

        int L_GetFishTimes=0;
        private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();

        private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
        private ArrayList<Bitmap> L_fishtype2 = new ArrayList<Bitmap>();
        private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum2 = new ArrayList<Integer>();

        private ArrayList<Integer> L_wsid = new ArrayList<Integer>();
        private ArrayList<Integer> L_wstype = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsid2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy1pos2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy2pos2 = new ArrayList<Integer>();
        private ArrayList<Bitmap> L_wstype2 = new ArrayList<Bitmap>();
        private ArrayList<Integer> L_drawwstimes2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawwsnum2 = new ArrayList<Integer>();


        /**
         * Bitmaps are compared by reference, so only the exact shared static instances match. A
         * null or unknown bitmap yields 1, the same code GetFishBitmapType falls back to.
         */
        public int GetFishTypeFromBitmap(Bitmap bmap)
        {
            int ftype =1;
            if (bmap == mfishs) ftype=1;
            else if (bmap == mfishm) ftype=2;
            else if (bmap == mfishb) ftype =3;
            else if (bmap == mfishg) ftype =4;

            return ftype;
        }

        public Bitmap GetFishBitmapType(int ftype)
        {
            Bitmap bmap;

            switch(ftype)
            {
                case 1: bmap = mfishs;
                    break;
                case 2:bmap = mfishm;
                    break;
                case 3:bmap = mfishb;
                    break;
                case 4:bmap =mfishg;
                    break;
                default:
                    bmap = mfishs;
                    break;
            }

            return bmap;
        }

        public int  GetFishWidth(int ftype)
        {
            int fwidth = 1;

            switch(ftype)
            {
                // The bitmaps must already be loaded, and any code outside 1..4 uses the
                // small-fish size.
                case 1: fwidth = mfishs.getWidth();
                    break;
                case 2: fwidth = mfishm.getWidth();
                    break;
                case 3: fwidth = mfishb.getWidth();
                    break;
                case 4: fwidth = mfishg.getWidth();
                    break;
                default:
                    fwidth = mfishs.getWidth();
                    break;
            }
            return fwidth;
        }

        public int  GetFishHeight(int ftype)
        {
            int fHeight = 1;

            switch(ftype)
            {
                case 1: fHeight = mfishs.getHeight();
                    break;
                case 2: fHeight = mfishm.getHeight();
                    break;
                case 3: fHeight = mfishb.getHeight();
                    break;
                case 4: fHeight = mfishg.getHeight();
                    break;
                default:
                    fHeight = mfishs.getHeight();
                    break;
            }
            return fHeight;
        }

        public Bitmap GetWaterGrassBitmapType(int wstype)
        {
            Bitmap bmap;

            switch(wstype)
            {
                case 1: bmap = mWaterGrasss;
                    break;
                case 2:bmap = mWaterGrassm;
                    break;
                case 3:bmap = mWaterGrassb;
                    break;
                default:
                    bmap = mWaterGrasss;
                    break;
            }

            return bmap;
        }

        /**
         * Any code outside 1..3 uses the small grass size.
         */
        public int  GetWaterGrassWidth(int wstype)
        {
            int ws_width = 1;

            switch(wstype)
            {
                case 1: ws_width = mWaterGrasss.getWidth();
                    break;
                case 2: ws_width = mWaterGrassm.getWidth();
                    break;
                case 3: ws_width = mWaterGrassb.getWidth();
                    break;
                default:
                    ws_width = mWaterGrasss.getWidth();
                    break;
            }
            return ws_width;
        }

        public void L_GetDemoData() {

            float wTemp;
            int fid=0;
            int ftype=0;
            int fdp1 = 0;
            int fdp2;
            int sel;

            // Gives 70.6 plus k/10 for k in 0..8, i.e. 70.6 to 71.4.
            wTemp = (float) (70.6 + (int) (Math.random() * 9) / 10.0f);
            // Second depth is in 10..99.
            fdp2 = (int)(Math.random()*90) + 10;

            // The counter is advanced before use and wraps at 500, so indexes run 0..499. The
            // first call reads entry 1, and entry 0 is read only after a wrap.
            L_GetFishTimes ++;
            if(L_GetFishTimes>=500)
                L_GetFishTimes=0;

            sel = ActivityList.getInstance().Sensitivity;

            // A type of 0 leaves fid, ftype and fdp1 at 0, so an empty column is still pushed.
            if(fishTypeArray[L_GetFishTimes]>0)
            {
                // sel must be 1..10, because it indexes L_sensi_plus as sel-1. A higher sel gives
                // a lower threshold (64 at 1, 18 at 10), so more table entries show as fish.
                if(fishSensiArray[L_GetFishTimes] >= L_sensi_plus[sel-1])
                {
                    fid= 1;
                    ftype  = fishTypeArray[L_GetFishTimes];
                    fdp1 = fishDepthArray[L_GetFishTimes];
                }
                else
                {
                    fid = 0;
                }
            }



            L_DemoAddFishItem(wTemp, fid, ftype, fdp1, fdp2);

        }


        public void L_DemoAddFishItem(float wTempe, int fid, int ftype, int fdp1, int fdp2)
        {
            D_WaterTempe = wTempe;
            // The lists are updated with set, not add, so each must already hold at least L_num_w
            // entries. Each column moves one slot left and its x drops by 1. This shift must run
            // before the new column is written into the last slot.
            for(int i = 0; i < L_num_w -1; i++)
            {
                L_fishid.set(i,L_fishid.get(i+1));
                L_fishtype.set(i,L_fishtype.get(i+1));
                L_fishxpos.set(i,L_fishxpos.get(i+1)-1);
                L_fishy1pos.set(i,L_fishy1pos.get(i+1));
                L_fishy2pos.set(i,L_fishy2pos.get(i+1));
                L_fishsound.set(i,L_fishsound.get(i+1));
                L_drawfishtimes.set(i,L_drawfishtimes.get(i+1));
                L_drawfishnum.set(i,L_drawfishnum.get(i+1));
            }
            L_fishid.set(L_num_w-1,fid);
            L_fishtype.set(L_num_w-1,ftype);
            L_fishxpos.set(L_num_w-1,L_num_w-1);
            L_fishy1pos.set(L_num_w-1,fdp1);
            L_fishy2pos.set(L_num_w-1,fdp2);
            L_fishsound.set(L_num_w-1,0);
            // Number of steps the icon spans, truncated. For example, a width of 40 and a step of
            // 8.0 gives 5. Type 0 falls back to the small-fish width.
            L_drawfishtimes.set(L_num_w-1,(int)(GetFishWidth(L_fishtype.get(L_num_w-1))/L_OneTimeMoveBmpWidth));
            L_drawfishnum.set(L_num_w-1,0);

            // This runs after the shift, so it reads the column that has just reached the
            // left-side slot.
            L_DealLeftFishData();
        }


        /**
         * Portrait (width < height) takes the column at L_num_w - L_num_h, which needs L_num_h <=
         * L_num_w. Landscape takes column 0. Nothing is copied unless that column's id is above 0.
         */
        public void L_DealLeftFishData()
        {
            if(L_scrwidth < L_scrheight) {//竖屏
                if (L_fishid.get(L_num_w - L_num_h) > 0) {
                    // Only the tail from L_num_w - L_num_h is shifted, so slots below it keep
                    // their values.
                    for (int i = L_num_w - L_num_h; i < L_num_w - 1; i++) {
                        L_fishid2.set(i,L_fishid2.get(i+1));
                        L_fishtype2.set(i,L_fishtype2.get(i+1));
                        L_fishy1pos2.set(i,L_fishy1pos2.get(i+1));
                        L_fishy2pos2.set(i,L_fishy2pos2.get(i+1));
                        L_drawfishtimes2.set(i,L_drawfishtimes2.get(i+1));
                        L_drawfishnum2.set(i,L_drawfishnum2.get(i+1));
                    }
                    L_fishid2.set(L_num_w - 1,L_fishid.get(L_num_w - L_num_h));
                    // The second set stores the Bitmap itself rather than the type code.
                    L_fishtype2.set(L_num_w - 1,GetFishBitmapType(L_fishtype.get(L_num_w - L_num_h)));
                    L_fishy1pos2.set(L_num_w - 1,L_fishy1pos.get(L_num_w - L_num_h));
                    L_fishy2pos2.set(L_num_w - 1,L_fishy2pos.get(L_num_w - L_num_h));
                    L_drawfishtimes2.set(L_num_w - 1,(int)(GetFishWidth(L_fishtype.get(L_num_w - L_num_h))/L_OneTimeMoveBmpWidth));
                    L_drawfishnum2.set(L_num_w - 1,0);
                }
            }
            else {//横屏
                if (L_fishid.get(0) > 0) {
                    for (int i = 0; i < L_num_w - 1; i++) {
                        L_fishid2.set(i,L_fishid2.get(i+1));
                        L_fishtype2.set(i,L_fishtype2.get(i+1));
                        L_fishy1pos2.set(i,L_fishy1pos2.get(i+1));
                        L_fishy2pos2.set(i,L_fishy2pos2.get(i+1));
                        L_drawfishtimes2.set(i,L_drawfishtimes2.get(i+1));
                        L_drawfishnum2.set(i,L_drawfishnum2.get(i+1));
                    }
                    L_fishid2.set(L_num_w - 1,L_fishid.get(0));
                    L_fishtype2.set(L_num_w - 1,GetFishBitmapType(L_fishtype.get(0)));
                    L_fishy1pos2.set(L_num_w - 1,L_fishy1pos.get(0));
                    L_fishy2pos2.set(L_num_w - 1,L_fishy2pos.get(0));
                    L_drawfishtimes2.set(L_num_w - 1,(int)(GetFishWidth(L_fishtype.get(0))/L_OneTimeMoveBmpWidth));
                    L_drawfishnum2.set(L_num_w - 1,0);
                }
            }
        }


        /**
         * Same rules as L_DealLeftFishData, applied to the water-grass lists.
         */
        public void L_DealLeftWaterGrassData()
        {
            if(L_scrwidth < L_scrheight) {//竖屏
                if (L_wsid.get(L_num_w - L_num_h) > 0) {
                    for (int i = L_num_w - L_num_h; i < L_num_w - 1; i++) {
                        L_wsid2.set(i,L_wsid2.get(i+1));
                        L_wstype2.set(i,L_wstype2.get(i+1));
                        L_wsy1pos2.set(i,L_wsy1pos2.get(i+1));
                        L_wsy2pos2.set(i,L_wsy2pos2.get(i+1));
                        L_drawwstimes2.set(i,L_drawwstimes2.get(i+1));
                        L_drawwsnum2.set(i,L_drawwsnum2.get(i+1));
                    }
                    L_wsid2.set(L_num_w - 1,L_wsid.get(L_num_w - L_num_h));
                    L_wstype2.set(L_num_w - 1,GetWaterGrassBitmapType(L_wstype.get(L_num_w - L_num_h)));
                    L_wsy1pos2.set(L_num_w - 1,L_wsy1pos.get(L_num_w - L_num_h));
                    L_wsy2pos2.set(L_num_w - 1,L_wsy2pos.get(L_num_w - L_num_h));
                    L_drawwstimes2.set(L_num_w - 1,(int)(GetWaterGrassWidth(L_wstype.get(L_num_w - L_num_h))/L_OneTimeMoveBmpWidth));
                    L_drawwsnum2.set(L_num_w - 1,0);
                }
            }
            else {//横屏
                if (L_wsid.get(0) > 0) {
                    for (int i = 0; i < L_num_w - 1; i++) {
                        L_wsid2.set(i,L_wsid2.get(i+1));
                        L_wstype2.set(i,L_wstype2.get(i+1));
                        L_wsy1pos2.set(i,L_wsy1pos2.get(i+1));
                        L_wsy2pos2.set(i,L_wsy2pos2.get(i+1));
                        L_drawwstimes2.set(i,L_drawwstimes2.get(i+1));
                        L_drawwsnum2.set(i,L_drawwsnum2.get(i+1));
                    }
                    L_wsid2.set(L_num_w - 1,L_wsid.get(0));
                    L_wstype2.set(L_num_w - 1,GetWaterGrassBitmapType(L_wstype.get(0)));
                    L_wsy1pos2.set(L_num_w - 1,L_wsy1pos.get(0));
                    L_wsy2pos2.set(L_num_w - 1,L_wsy2pos.get(0));
                    L_drawwstimes2.set(L_num_w - 1,(int)(GetWaterGrassWidth(L_wstype.get(0))/L_OneTimeMoveBmpWidth));
                    L_drawwsnum2.set(L_num_w - 1,0);
                }
            }
        }

        public void GetDemoData() {

            int fid, ftype, fdp1, fdp2;
            float wTemp;

            wTemp = (float) (70.6 + (int) (Math.random() * 9) / 10.0f);

            Random r = new Random();
            int seed = r.nextInt();
            seed = Math.abs(seed % 8);
            // Matches about one call in 8. The abs keeps the remainder in 0..7 for negative seeds.
            fid = (seed == 0) ? 1 : 0;

            Random r1 = new Random();
            seed = r1.nextInt();
            seed = Math.abs(seed % 5);
            // Type is in 0..4. With 0, the icon gets the fallback size but is never copied into
            // the second arrays.
            ftype = seed;

            Random r2 = new Random();
            // RangeVal must be above 0, or nextInt throws. The result lies in 0..RangeVal-1.
            seed = r2.nextInt(ActivityList.getInstance().RangeVal);
            seed = Math.abs(seed);
            fdp1 = seed;
            // A zero depth clears the fish flag.
            if ((fdp1 == 0) || (fdp1 >= ActivityList.getInstance().RangeVal))
                fid = 0;

            fdp2 = (int)(Math.random()*90) + 10;

            DemoAddFishItem(wTemp, fid, ftype, fdp1, fdp2);
        }


        public void DemoAddFishItem(float wTempe, int fid, int ftype, int fdp1, int fdp2) {
            int i;

            D_WaterTempe = wTempe;

            // Arrays are sized from DrawbomTimes when the fragment is built, so raising
            // DrawbomTimes afterwards would index past their end.
            for (i = 0; i < DrawbomTimes - 1; i++) {
                fishid[i] = fishid[i + 1];
                fishtype[i] = fishtype[i + 1];
                // Every existing item slides left by one step width.
                fishxpos[i] = fishxpos[i + 1] - OneTimeMoveScreenWidth;
                fishy1pos[i] = fishy1pos[i + 1];
                fishy2pos[i] = fishy2pos[i + 1];
                fishsound[i] = fishsound[i + 1];
                drawfishtimes[i] = drawfishtimes[i + 1];
                drawfishnum[i] = drawfishnum[i + 1];
            }

            fishid[DrawbomTimes - 1] = fid;
            fishtype[DrawbomTimes - 1] = ftype;
            // A new item enters one step in from the right edge.
            fishxpos[DrawbomTimes - 1] = PhoneScreenWidth - OneTimeMoveScreenWidth;
            fishy1pos[DrawbomTimes - 1] = fdp1;
            fishy2pos[DrawbomTimes - 1] = fdp2;
            fishsound[DrawbomTimes - 1] = 0;
            // Integer division, so OneTimeMoveBmpWidth must be non-zero or this throws. For
            // example, 40 / 8 gives 5. This int field is separate from the float
            // L_OneTimeMoveBmpWidth used by the L_ methods.
            drawfishtimes[DrawbomTimes - 1] = GetFishWidth(fishtype[DrawbomTimes - 1]) / OneTimeMoveBmpWidth;
            drawfishnum[DrawbomTimes - 1] = 0;


            // After the shift, slot 0 holds the item now at the left edge. It is copied only if
            // both its id and type are above 0.
            if (fishid[0] > 0) {
                if (fishtype[0] > 0) {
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

            }
        }


        /**
         * Exponential smoothing with weight 1/8. When g_times is 1 the filter is seeded with the
         * raw value. When g_times is 0, 0 is returned and g_Sn is left as is. For example, with
         * g_Sn at 10 and data 18 the result is 11. g_times is not advanced here.
         */
        private float DealWithWaterDeepData(float data) {

            float Sn = 0;

            if (g_times == 1) {
                g_Sn = data;
                Sn = data;
            }
            else if (g_times >= 2) {
                Sn = g_Sn + (data - g_Sn) / 8;
                g_Sn = Sn;
            }

            return Sn;
        }


        /**
         * The lists are a flat row-major grid of DrawbomTimes rows by uOneTimeReadDataCount
         * columns, so each must hold at least 80 times that count entries. Rows move up one, and
         * the last row is refilled. A count of 0 does nothing.
         */
        public void GetWorkData() {

            int r, c;

            for (r = 0; r < DrawbomTimes - 1; r++) {
                for (c = 0; c < uOneTimeReadDataCount; c++) {
                    WaterdeepData.set( (uOneTimeReadDataCount * r + c), WaterdeepData.get((r + 1) * uOneTimeReadDataCount + c));
                    PhotoXData.set((uOneTimeReadDataCount * r + c), PhotoXData.get((r + 1) * uOneTimeReadDataCount + c));
                    WSYData.set(uOneTimeReadDataCount * r + c, WSYData.get((r + 1) * uOneTimeReadDataCount + c));
                }
            }


            for (c = 0; c < uOneTimeReadDataCount; c++) {
                    // Every column in the new row gets the same current depth.
                    WaterdeepData.set((DrawbomTimes - 1) * uOneTimeReadDataCount + c,W_WaterDepth);
                    // The last row's photo index is continuous across reads. For example, with a
                    // count of 4 and uDrawPhotoCount of 3 this gives 8, 9, 10, 11.
                    PhotoXData.set((DrawbomTimes - 1) * uOneTimeReadDataCount + c, (uDrawPhotoCount - 1) * uOneTimeReadDataCount + c);
                    WSYData.set((DrawbomTimes - 1) * uOneTimeReadDataCount + c, (ws[DrawbomTimes - 1]));
            }
        }

    }
}
