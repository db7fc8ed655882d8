package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.callenia.app.ActivityList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainActivity extends ActionBarActivity {

	private static Bitmap WaterBomBitmap;
	private static Bitmap WaterDeepBitmap;
	static MyDataBaseAdapter m_MyDataBaseAdapter;
	static int mBluetoothStatus = -1;

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		
		private float W_WaterDepth = 0f;
		private float D_WaterDepth = 0f;
		
		
		public int DrawbomTimes = 80;
		
		
		public int uOneTimeReadDataCount = 0;
		
		private ArrayList<Float> WaterdeepData = new ArrayList<Float>();
		private ArrayList<Integer> PhotoXData = new ArrayList<Integer>();
		private ArrayList<Integer> WSYData = new ArrayList<Integer>();
		private float PhoneTopDT = (float) 0.9;
		private int uWaterMaxDepthRange = 100;
		
		int g_times = 0;
		int OneTimeMoveBmpWidth = 0;
		
		
		int ls_island = 0;
		int ls_fid = 0;
		int ls_ftype = 0;
		int ls_fdp1 = 0;
		int ls_fdp2 = 0;
		int ls_wdp1 = 0;
		int ls_wdp2 = 0;
		int ls_wtp1 = 0;
		int ls_wtp2 = 0;
		int ls_wstrength = 0;
		int ls_wstid = 0;
		
		int ls_fsw = 0;
		int ls_fsh = 0;
		int ls_zid = 0;
		int ls_zdp1 = 0;
		int ls_zdp2 = 0;
		int ls_zxsw = 0;
		int ls_zxsh = 0;
		
		
		int L_num_w;
        int L_num_h;
		int L_OneTimeMoveScreenWidth = 8;
		int L_BmpMoveScreenTotalTimes = 250;
		
		int L_WaterdeepTimes = 0;
		int L_WaterdeepBmpTimes = 0;
		float L_OneTimeMoveBmpWidth;
		
		int L_scrwidth;
		int L_scrheight;
		
		
		private ArrayList<Float> L_WaterdeepData = new ArrayList<Float>();
		private ArrayList<Integer> L_BmpData = new ArrayList<Integer>();
		private ArrayList<Integer> L_WSYData = new ArrayList<Integer>();
		
		private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_ws = new ArrayList<Integer>();
		
		boolean bRecordStatue = false;
		boolean bIsPlaying = false;
		long oneTableRecordTimes = 0;
		long nowTablePlayingTimes = 0;
		
		public class MyView extends View
	    {
			private void DrawWorkModeBom(Bitmap bmap, int h, int w, Canvas canvas, Paint paint){
				int ypos = 0;
				float ls_wdData;
				
				Bitmap ls_waterbom = bmap;
				Rect srcRect =new Rect();
				Rect dstRect = new Rect();
				
				for(int r = 0;r < DrawbomTimes;r++){
					for(int c = 0;c < uOneTimeReadDataCount;c++){
						// WaterdeepData must hold at least DrawbomTimes * uOneTimeReadDataCount
						// entries. If the count is 0 the inner loop never runs, so the division
						// below is never reached.
						if(WaterdeepData.get(uOneTimeReadDataCount * r + c) > 0){
							
							// Only the newest row is passed through DealWithWaterDeepData and
							// written back. Every redraw therefore feeds it its own previous
							// result.
							if(r == (DrawbomTimes - 1)){
								g_times++;
								// g_times saturates at 3 and never goes higher.
								if(g_times >= 3){
									g_times = 3;
								}
						    	ls_wdData = DealWithWaterDeepData(WaterdeepData.get(uOneTimeReadDataCount * r + c));
						    	WaterdeepData.set(uOneTimeReadDataCount * r + c,ls_wdData);
							}
							else{
								ls_wdData = WaterdeepData.get(uOneTimeReadDataCount * r + c);
							}
							
							ypos = ChangeFloatDataToPhoneHigh(ls_wdData);
							
							srcRect.left = PhotoXData.get(uOneTimeReadDataCount * r + c);
							srcRect.top = ChangeWSDataToBmpYPos(bmap,WSYData.get(uOneTimeReadDataCount * r + c));
							

							// Integer division splits the step width among the samples of one
							// read. For example, 8 / 3 gives 2 source pixels per 1-pixel-wide
							// screen column.
							srcRect.right = srcRect.left + OneTimeMoveBmpWidth / uOneTimeReadDataCount;
					    	
							srcRect.bottom = ls_waterbom.getHeight();
							
							dstRect.left = uOneTimeReadDataCount * r + c; 
							dstRect.top = ypos;         
							dstRect.right = dstRect.left + 1;      
							dstRect.bottom = h;
							canvas.drawBitmap(ls_waterbom, srcRect, dstRect, paint);
							
						}
					}
				}
				
				
			}
			
			private void L_DealWaterdeepDataWork(){
				// Shifts the history one slot left so index L_num_w - 1 always holds the newest
				// sample. The lists must have at least L_num_w entries.
				for(int r = 0;r < (L_num_w - 1);r++){
					L_WaterdeepData.set(r, L_WaterdeepData.get(r + 1));
					L_WSYData.set(r, L_WSYData.get(r + 1));
				}
				L_WaterdeepData.set(L_num_w - 1, W_WaterDepth);
				// This reads L_ws after L_AddFishItem has run, because callers invoke that first.
				L_WSYData.set(L_num_w - 1, L_ws.get(L_num_w - 1));
			}
			
			private void L_DealWaterdeepDataDemo(int times){
				for(int r = 0;r < (L_num_w - 1);r++){
					L_WaterdeepData.set(r, L_WaterdeepData.get(r + 1));
				}
				
				// times is 1..249 here, so this reads indices 0..248.
				L_WaterdeepData.set(L_num_w - 1, Bmpdepthft[times - 1]);
				
			}
			
			private void L_DealWaterdeepBmpData(int times){
				for(int r = 0;r < (L_num_w - 1);r++){
					L_BmpData.set(r, L_BmpData.get(r + 1));
				}
				
				L_BmpData.set(L_num_w - 1, times - 1);
				
			}
			
			private void L_DrawDemoModeBom(int h, int w, Canvas canvas, Paint paint){
				Bitmap ls_waterbom = WaterBomBitmap;
				Rect srcRect =new Rect();
				Rect dstRect = new Rect();
						
				// Portrait screens show only the newest L_num_h columns, shifted so the first
				// shown column starts at x = 0.
				if(L_scrwidth < L_scrheight){
					for(int r = L_num_w - L_num_h;r < L_num_w;r++){
						if(L_WaterdeepData.get(r) > 0){
							
							// Each frame index selects a slice of the strip bitmap. For example,
							// index 3 with a width of 4.5 gives left 13 and right 17.
							srcRect.left = (int)(L_BmpData.get(r)*L_OneTimeMoveBmpWidth);
							srcRect.top = 0;
							srcRect.right = (int)(srcRect.left + L_OneTimeMoveBmpWidth);
							srcRect.bottom = ls_waterbom.getHeight();
							
							dstRect.left = (r - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth; 
							// With PhoneTopDT 0.9 the bottom image fills the lower 90% of the
							// view. For example, h = 800 gives a top of about 80.
							dstRect.top = (int)(h * (1 - PhoneTopDT));         
							dstRect.right = dstRect.left + L_OneTimeMoveScreenWidth;      
							dstRect.bottom = h;
							canvas.drawBitmap(ls_waterbom, srcRect, dstRect, paint);
							
						}
					}
				}
				else{
					for(int r = 0;r < L_num_w;r++){
						if(L_WaterdeepData.get(r) > 0){
							
							srcRect.left = (int)(L_BmpData.get(r)*L_OneTimeMoveBmpWidth);
							srcRect.top = 0;
							srcRect.right = (int)(srcRect.left + L_OneTimeMoveBmpWidth);
							srcRect.bottom = ls_waterbom.getHeight();
							
							dstRect.left = r * L_OneTimeMoveScreenWidth; 
							dstRect.top = (int)(h * (1 - PhoneTopDT));         
							dstRect.right = dstRect.left + L_OneTimeMoveScreenWidth;      
							dstRect.bottom = h;
							canvas.drawBitmap(ls_waterbom, srcRect, dstRect, paint);
							
						}
					}
				}
				
				
				// This indexes by the current frame counter, which runs 1..249, so the array needs
				// at least 250 entries.
				D_WaterDepth = Bmpdepthft[L_WaterdeepBmpTimes];
				if(L_fishid.get(L_num_w - 1) > 0){
					// The float cast keeps this a fraction rather than an integer quotient. For
					// example, y position 30 with RangeVal 60 gives 0.5; a depth of 40 over the
					// range of 100 gives 0.4, so that fish is cleared.
					float fishdepth = (float)L_fishy1pos.get(L_num_w - 1) / ActivityList.getInstance().RangeVal;
					
					float waterdepth = D_WaterDepth / uWaterMaxDepthRange;
					// drop a fish that would lie below the bottom
					if(fishdepth > waterdepth){
						L_fishid.set(L_num_w - 1, 0);
					}
				}
				
			}
			
			private void L_DealDemoModeData(){
				L_GetDemoData();
				
				L_WaterdeepTimes++;
				
				// This wraps back to 1, not 0, so the counter cycles through 1..249.
				if(L_WaterdeepTimes > L_BmpMoveScreenTotalTimes - 1){
					L_WaterdeepTimes = 1;
				}
				L_DealWaterdeepDataDemo(L_WaterdeepTimes);
				
				
				
				L_WaterdeepBmpTimes++;
				if(L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes){
					L_WaterdeepBmpTimes = 1;
				}
				L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);
				
			}
			
			private void L_DealWorkModeData(){
				// New work-mode data is consumed only when ls_island is 0.
				if(ls_island == 0){
					L_AddFishItem(ls_fid,ls_ftype,ls_fdp1,ls_fdp2,
							ls_wdp1,ls_wdp2,ls_wtp1,ls_wtp2,ls_wstrength,ls_wstid,ls_fsw,ls_fsh,
							ls_zid,ls_zdp1,ls_zdp2,ls_zxsw,ls_zxsh);
					
					L_DealWaterdeepDataWork();
		
					
					L_WaterdeepBmpTimes++;
					if(L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes){
						L_WaterdeepBmpTimes = 1;
					}
					L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);
					
				}
			}
			
			private void L_DealRecordData(){
				if(ls_island == 0
						&& nowTablePlayingTimes < ActivityList.getInstance().nowClickTableCount){
					Cursor cur = m_MyDataBaseAdapter.fetchData(Integer.toString(ActivityList.getInstance().nowClickTable), nowTablePlayingTimes);
					
					// The row is already fetched, so incrementing here only moves the next read
					// forward.
					nowTablePlayingTimes++;
	    			
					int fid = cur.getInt(cur.getColumnIndex("fid"));
		    		int ftype = cur.getInt(cur.getColumnIndex("ftype"));
		        	
		    		int fdp1 = cur.getInt(cur.getColumnIndex("fypos1"));
		    		int fdp2 = cur.getInt(cur.getColumnIndex("fypos2"));
		    		int wdp1 = cur.getInt(cur.getColumnIndex("wdp1"));
		    		int wdp2 = cur.getInt(cur.getColumnIndex("wdp2"));
		    		int wtp1 = cur.getInt(cur.getColumnIndex("wtp1"));
		    		int wtp2 = cur.getInt(cur.getColumnIndex("wtp2"));
		    		int gid = cur.getInt(cur.getColumnIndex("gid"));
		    		
		    		// The strength comes from the "gtype" column. Recorded rows carry no size or
		    		// zone data, so those are passed as zeros.
		    		int gstrength = cur.getInt(cur.getColumnIndex("gtype"));
		    		
		    		L_AddFishItem(fid,ftype,fdp1,fdp2,
							wdp1,wdp2,wtp1,wtp2,gstrength,gid,
							0,0,0,0,0,0,0);
					
					L_DealWaterdeepDataWork();
		
					
					L_WaterdeepBmpTimes++;
					if(L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes){
						L_WaterdeepBmpTimes = 1;
					}
					L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);
					
				}
			}
			
			@SuppressLint("SimpleDateFormat")
			public String GetSysTime(){
				// A new formatter is built on each call, using the default locale and time zone.
				SimpleDateFormat simpleDateFormat =
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
				String timeStr = simpleDateFormat.format(date);
				return timeStr;
			}
			
			private void L_DrawWaterBomPicture(int vh, int vw, Canvas canvas, Paint paint){
				
				// Playback takes precedence over demo and live data.
				if(bIsPlaying == false){
					if(ActivityList.getInstance().bDemoMode == true){
						L_DealDemoModeData();
						L_DrawDemoModeBom(vh,vw,canvas,paint);
					}
					else{
						// Live frames are drawn only while mBluetoothStatus is 2, and it starts at
						// -1.
						if(mBluetoothStatus == 2){
							
							if(bRecordStatue == true){
								// A row is inserted only if the table named by RecordTimes exists.
								// oneTableRecordTimes advances only on insert, so it counts the
								// stored rows.
								if(tableIsExist(Integer.toString(ActivityList.getInstance().RecordTimes))){
									// The insert runs before L_DealWorkModeData, so it stores the
									// ls_ values of this frame.
									m_MyDataBaseAdapter.insertData(Integer.toString(ActivityList.getInstance().RecordTimes),
											oneTableRecordTimes, ls_wtp1, ls_wtp2, ls_wdp1, ls_wdp2, ls_fid, ls_ftype, ls_fdp1,
											ls_fdp2, ls_wstid, ls_wstrength, GetSysTime(), "0");
									oneTableRecordTimes++;
								}
							}
							
							L_DealWorkModeData();
							L_DrawWorkModeBom(vh,vw,canvas,paint);
						}
						
					}
				}
				else{
					L_DealRecordData();
					L_DrawWorkModeBom(vh,vw,canvas,paint);
				}
				
			}
			
			private void L_DrawWorkModeBom(int h, int w, Canvas canvas, Paint paint){
				int ypos = 0;
				float ls_wdData;
				
				Bitmap ls_waterbom = WaterDeepBitmap;
				Rect srcRect =new Rect();
				Rect dstRect = new Rect();
				
				if(L_scrwidth < L_scrheight){
					for(int r = L_num_w - L_num_h;r < L_num_w;r++){
						if(L_WaterdeepData.get(r) > 0){
							
							// The newest column is re-run through DealWithWaterDeepData on every
							// frame until it shifts out.
							if(r == (L_num_w - 1)){
								g_times++;
								if(g_times >= 3){
									g_times = 3;
								}
						    	ls_wdData = DealWithWaterDeepData(L_WaterdeepData.get(r));
						    	L_WaterdeepData.set(r,ls_wdData);
							}
							else{
								ls_wdData = L_WaterdeepData.get(r);
							}
							
							ypos = ChangeFloatDataToPhoneHigh(ls_wdData);
							
							srcRect.top = 0;
							srcRect.left = (int)(L_BmpData.get(r)*L_OneTimeMoveBmpWidth);
							
							
							srcRect.right = (int)(srcRect.left + L_OneTimeMoveBmpWidth);
					    	
							srcRect.bottom = ls_waterbom.getHeight();
							
							dstRect.left = (r - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth; 
							// The column starts at the screen height mapped from the depth and
							// runs down to h.
							dstRect.top = ypos;         
							dstRect.right = dstRect.left + L_OneTimeMoveScreenWidth;      
							dstRect.bottom = h;
							canvas.drawBitmap(ls_waterbom, srcRect, dstRect, paint);
							
						}
					}
				}
				else{
					for(int r = 0;r < L_num_w;r++){
						if(L_WaterdeepData.get(r) > 0){
							
							if(r == (L_num_w - 1)){
								g_times++;
								if(g_times >= 3){
									g_times = 3;
								}
						    	ls_wdData = DealWithWaterDeepData(L_WaterdeepData.get(r));
						    	L_WaterdeepData.set(r,ls_wdData);
							}
							else{
								ls_wdData = L_WaterdeepData.get(r);
							}
							
							ypos = ChangeFloatDataToPhoneHigh(ls_wdData);
							
							srcRect.top = 0;
							srcRect.left = (int)(L_BmpData.get(r)*L_OneTimeMoveBmpWidth);
							
							
							srcRect.right = (int)(srcRect.left + L_OneTimeMoveBmpWidth);
					    	
							srcRect.bottom = ls_waterbom.getHeight();
							
							dstRect.left = r * L_OneTimeMoveScreenWidth; 
							dstRect.top = ypos;         
							dstRect.right = dstRect.left + L_OneTimeMoveScreenWidth;      
							dstRect.bottom = h;
							canvas.drawBitmap(ls_waterbom, srcRect, dstRect, paint);
							
						}
					}
				}
				
			}
			
			
			// Maps a strength value to the top row of the source bitmap.
	    	private int ChangeWSDataToBmpYPos(Bitmap bmap, int wsypos){
	    		int bmpypos = 0;
	    		
	    		if(wsypos > 80){
	    			// Strong values above 80 use the top of the bitmap, and values below 30 use
	    			// 90% of its height.
	    			bmpypos = 0;
	    		}
	    		else if(wsypos < 30){
	    			bmpypos = (int) (bmap.getHeight() * 0.90);
	    		}
	    		else{
	    			// For example, a height of 1000 with wsypos 50 gives row 500.
	    			bmpypos = bmap.getHeight() - wsypos * 10;
	    		}
	    		
	    		return bmpypos;
	    	}
	    }
	}

}
