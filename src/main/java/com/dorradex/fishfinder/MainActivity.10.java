package com.dorradex.fishfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.callenia.app.ActivityList;
import java.util.ArrayList;

public class MainActivity extends ActionBarActivity {

	private static Bitmap mWaterGrasss;
	private static Bitmap mWaterGrassm;
	private static Bitmap mWaterGrassb;
	

	public boolean isDeeping = false;
	public boolean isShallowing = false;


	public static class PlaceholderFragment extends Fragment {

		private float PhoneRDT =  (float) 0.9;

		// =========本地全局变量===========
		int L_scrwidth;
		int L_scrheight;
		int L_num_h;
		int L_num_w;
		float L_OneTimeMoveBmpWidth;
		int ls_island = 0;
		int ls_islandtimes = 0;

		// 水草数据
		public int[] wsxpos = new int[DrawbomTimes];
		int L_OneTimeMoveScreenWidth = 8; // 每次滚屏的位子窗口
		float L_AutoRangeData = 0;
		public boolean L_bIsRight = false;
			
		private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();

		// 正常动态的水草
		private ArrayList<Integer> L_wsid = new ArrayList<Integer>();
		private ArrayList<Integer> L_wstype = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsxpos = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy2pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawwsnum = new ArrayList<Integer>(); // 水草请求图位子

		// 延时消失的水草
		private ArrayList<Integer> L_wsid2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy1pos2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy2pos2 = new ArrayList<Integer>();
		private ArrayList<Bitmap> L_wstype2 = new ArrayList<Bitmap>();
		private ArrayList<Integer> L_drawwstimes2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawwsnum2 = new ArrayList<Integer>(); // 水草请求图位子


		

	// =============MyView=============================
	public class MyView extends View {

		public MyView(Context context) {
			super(context);

		}


		/**
		 * 计算鱼数据位数
		 * 
		 * @param fishdp
		 */
		private int L_GetFishdpDataBit(float fishdp) {
			int ls_py = 0;
			if (fishdp < 0) {
				ls_py = 2;
			} else {
				if (String.valueOf(fishdp).indexOf(".") > 0)
					ls_py = ls_py + 1;

				while (true) {
					ls_py = ls_py + 1;
					fishdp = fishdp / 10;
					if (fishdp < 1) {
						break;
					}
				}
			}
			return ls_py;
		}

		/**
		 * Draw Fish Text
		 * 
		 * @param x
		 * @param y
		 */
		private void L_DrawFishText(int fid,int x, int y, float fishdp, Canvas canvas,
				Paint paint) {
			float ls_fishdp;
			if(ActivityList.getInstance().Units == 0)
				ls_fishdp = fishdp;
			else
				ls_fishdp =  (float) (fishdp/3.28);


			int ls_x=50;
			// Units other than 0 show the depth divided by 3.28. With fid 2 the red box is 40, 50
			// or 70 px wide for 1, 2 or 3 digits; 12.5 gives 70.
			paint.setStrokeWidth(20);
			if(fid ==2)
			{
				int ls_FishDataBit = L_GetFishdpDataBit(ls_fishdp);
				switch (ls_FishDataBit) {
				case 1:
					ls_x = 40;
					break;
				case 2:
					ls_x = 50;
					break;
				case 3:
					ls_x = 70;			
					break;
				default:
					ls_x = 50;
					break;
				}
				paint.setTextSize(30);
				paint.setColor(Color.RED);
				canvas.drawRect(x, y - 30, x + ls_x, y + 10, paint);
				paint.setColor(Color.BLUE);	
				if(ActivityList.getInstance().Units == 0)
					canvas.drawText(
						String.format("%2.1f", ls_fishdp),						
						x + 7, y, paint);
				else
					canvas.drawText(
							String.format("%2.1f", ls_fishdp),						
							x + 5, y, paint);
			}
			else
			{
				paint.setTextSize(40);
				paint.setColor(Color.RED);
				if(ActivityList.getInstance().Units == 0)
					canvas.drawText(
							String.format("%2.1f", ls_fishdp),							
							x + 12, y, paint);
				else
					canvas.drawText(
							String.format("%2.1f", ls_fishdp),							
							x + 12, y, paint);

			}
		}

		/**
		 * 功能：根据侦测数据，画出水草数据
		 * 
		 * @param i
		 *            数据索引
		 * @param canvas
		 *            画布
		 * @param paint
		 *            画笔
		 */
		private void L_SolveWaterGrassDisappearIssue(int i, Canvas canvas,
				Paint paint) {


			if (L_wsid2.get(i) > 0 && !ActivityList.getInstance().Snoar && !ActivityList.getInstance().bDemoMode) {
				
				int wspos = ChangeIntDataToPhoneHigh(L_wsy1pos2.get(i),
						L_wsy2pos2.get(i));
				
				int ypos = wspos - L_wstype2.get(i).getHeight();
				
				Rect srcRect = new Rect();
				Rect dstRect = new Rect();
				
				// Each call crops L_OneTimeMoveBmpWidth more from the bitmap's left and draws it
				// at x 0, so the grass slides off screen. Example: step 2 at 8.0 on a 40 px bitmap
				// draws source 16..40 to 0..24. Step 0 is counted but not drawn.
				if (L_drawwsnum2.get(i) <= L_drawwstimes2.get(i)) {

					srcRect.left = (int) (L_drawwsnum2.get(i) * L_OneTimeMoveBmpWidth);
					srcRect.top = 0;
					srcRect.right = L_wstype2.get(i).getWidth();
					srcRect.bottom = L_wstype2.get(i).getHeight();

					dstRect.left = 0;
					dstRect.top = ypos;
					dstRect.right = srcRect.right - srcRect.left;
					dstRect.bottom = dstRect.top
							+ L_wstype2.get(i).getHeight();

					if (L_drawwsnum2.get(i) > 0 && L_wstype2.get(i) != null)
						canvas.drawBitmap(L_wstype2.get(i), srcRect, dstRect,
								paint);

					L_drawwsnum2.set(i, L_drawwsnum2.get(i) + 1);
				} else {
					// 清除这些数据
					L_wsid2.set(i, 0);
					L_drawwsnum2.set(i, 0);
				}

			}

		}

		/**
		 * 画水草的图片
		 * 
		 * @param i
		 *            数据索引
		 * @param canvas
		 *            画布
		 * @param paint
		 *            画笔
		 */
		private void L_DrawWaterGrassPicture(int i, Canvas canvas, Paint paint,int wsxpos) {

			if (L_wsid.get(i) > 0 && !ActivityList.getInstance().Snoar && !ActivityList.getInstance().bDemoMode ) {

				int wspos = ChangeIntDataToPhoneHigh(L_wsy1pos.get(i),
						L_wsy2pos.get(i));
				// The bitmap's bottom sits on the converted depth. Types other than 1, 2 or 3 fall
				// back to mWaterGrasss.
				int ypos = wspos - GetWaterGrassBitmapType(L_wstype.get(i)).getHeight();
					
				switch (L_wstype.get(i)) {
				case 1:
					canvas.drawBitmap(mWaterGrasss, wsxpos, ypos, paint);
					break;
				case 2:
					canvas.drawBitmap(mWaterGrassm, wsxpos, ypos, paint);
					break;
				case 3:
					canvas.drawBitmap(mWaterGrassb, wsxpos, ypos, paint);
					break;
				default:
					canvas.drawBitmap(mWaterGrasss, wsxpos, ypos, paint);
					break;
				}
				L_drawwsnum.set(i, L_drawwsnum.get(i) + 1);
			}
		}


		/**
		 * 主绘图函数
		 * 
		 * @param canvas
		 *            画布
		 * @param paint
		 *            画笔
		 */
		private void L_onDraw(Canvas canvas, Paint paint) {
			int vh;

			int vw = L_scrwidth;
			// On the right-hand layout the height is stretched by 1/PhoneRDT, e.g. 900 / 0.9 =
			// 1000.
			if(L_bIsRight)
				 vh = (int) (L_scrheight/PhoneRDT);
			else
				vh = L_scrheight;
			
           
			
			// The bottom goes first so fish and grass paint over it.
			L_DrawWaterBomPicture(vh,vw,canvas,paint);
			
			
			
			if (ActivityList.getInstance().Range == 6)
				L_AutoRangeData = GetDrawScaleLinesAuto();
			
			// When width is less than height, only the last L_num_h columns fit. They shift left
			// by L_num_w - L_num_h columns: with 100 and 60, column 40 lands at x 0.
			if(L_scrwidth < L_scrheight)
			{
				
				for (int i = L_num_w - L_num_h; i < L_num_w; i++) {
					//画鱼
					int fxpos = (L_fishxpos.get(i) - (L_num_w - L_num_h))*L_OneTimeMoveScreenWidth;
					L_DrawFishPicture(i,canvas,paint,fxpos);
					L_PlayFishSound(i);
					
					//画草
					int wsxpos = (L_wsxpos.get(i)
							- (L_num_w - L_num_h))*L_OneTimeMoveScreenWidth;
					L_DrawWaterGrassPicture(i,canvas,paint,wsxpos);
					
				}
			}
			else
			{
				for (int i = 0; i < L_num_w; i++) {
					
					int fxpos = L_fishxpos.get(i)*L_OneTimeMoveScreenWidth;
					L_DrawFishPicture(i,canvas,paint,fxpos);
					L_PlayFishSound(i);
					
					//画草
					int wsxpos = L_wsxpos.get(i)*L_OneTimeMoveScreenWidth;
					L_DrawWaterGrassPicture(i,canvas,paint,wsxpos);
					
				}
			}
			
			
			
			
			// Scale, battery and readouts come last so they overlay the columns.
			DrawScaleLines(vw - 20, vh - 10, canvas, paint);

			DrawBatPicture(vh,vw,canvas,paint);

			if(ls_island ==0||ls_island ==2 ||ActivityList.getInstance().bDemoMode)
			{
				ShowWaterDepthAndTemperature(vh,vw,canvas,paint);
				
			}
			else
			{
				// The readout blinks. It shows once the counter reaches lstimes and resets after
				// lstimes + lstimes2. Speed 1 gives 4 frames: 1 hidden, then 3 shown. An unknown
				// speed leaves both at 0, so it shows every frame.
				ls_islandtimes = ls_islandtimes +1;
				int lstimes = 0;
				int lstimes2 = 0;
				switch(ActivityList.getInstance().RefreshSpeed)
				{
				case 1:
					lstimes = 2;
					lstimes2 = 1;
					break;
				case 2:
					lstimes = 3;
					lstimes2 = 2;
					break;
				case 3:
					lstimes = 4;
					lstimes2 = 3;
					break;
				case 4:
					lstimes = 5;
					lstimes2 = 4;
					break;
				case 5:
					lstimes = 6;
					lstimes2 = 5;
					break;
				case 6:
					lstimes = 7;
					lstimes2 = 6;
					break;
				case 7:
					lstimes = 8;
					lstimes2 = 7;
					break;
				case 8:
					lstimes = 9;
					lstimes2 = 8;
					break;
				case 9:
					lstimes = 10;
					lstimes2 = 9;
					break;
				case 10:
					lstimes = 20;
					lstimes2 = 14;
					break;
				default:
					break;
						
				}
				if(ls_islandtimes >=lstimes )
				{
					if(ls_islandtimes > lstimes + lstimes2)
						ls_islandtimes = 0;
					
					ShowWaterDepthAndTemperature(vh,vw,canvas,paint);
					DrawLeaveLand(vh, vw, canvas, paint);
				}
					
			}

			

		}
		
	

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Style.FILL);

			L_onDraw(canvas, paint);

		}
	}


	}

	
	// ====================Thread for Show====
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			// Sends one message per second and never exits. Exceptions are only printed. what
			// stays 0 unless a flag was set; each flag is cleared so it is sent once, and 1 wins
			// if both are set.
			while (true) {
				try {
					// A new Message each loop, because a sent Message is owned by the queue.
					Message msg = new Message();
					if (isDeeping) {
						msg.what = 2;
						isDeeping = false;
					}
					if (isShallowing) {
						msg.what = 1;
						isShallowing = false;
					}

					handler.sendMessage(msg);

					// 让线程停顿1000ms
					Thread.sleep(1000);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		}
	}

}
