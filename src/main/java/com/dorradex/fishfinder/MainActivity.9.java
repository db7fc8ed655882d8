package com.dorradex.fishfinder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.callenia.app.ActivityList;
import java.util.ArrayList;

public class MainActivity extends ActionBarActivity {
	private static Bitmap mfishb;
	private static Bitmap mfishm;
	private static Bitmap mfishs;
	private static Bitmap mfishg;
	
	//鱼出现时播放的声音
	private static SoundPool FishFoundSoundPool;
	private static int FishFoundSoundID11;
	private static int FishFoundSoundID12;
	private static int FishFoundSoundID13;
	private static int FishFoundSoundID14;
	
	private static int FishFoundSoundID21;
	private static int FishFoundSoundID22;
	private static int FishFoundSoundID23;
	private static int FishFoundSoundID24;
	
	private static int FishFoundSoundID31;
	private static int FishFoundSoundID32;
	private static int FishFoundSoundID33;
	private static int FishFoundSoundID34;

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		private int PhoneScreenWidth;
		
		int OneTimeMoveScreenWidth=0;
		int OneTimeMoveBmpWidth=0;
		int ls_island=0;
		/**
		 * Parallel per-slot arrays. Index i refers to the same fish in each, and all have
		 * DrawbomTimes slots.
		 */
		public int[] fishid = new int[DrawbomTimes];
		public int[] fishtype = new int[DrawbomTimes];
		public int[] fishxpos = new int[DrawbomTimes];
		public int[] fishy1pos = new int[DrawbomTimes];
		public int[] fishy2pos = new int[DrawbomTimes];
		public int[] drawfishtimes = new int[DrawbomTimes];
		public int[] drawfishnum = new int[DrawbomTimes];
		
		public int[] fishid2 = new int[DrawbomTimes];
		public Bitmap[] fishtype2 = new Bitmap[DrawbomTimes];
		public int[] fishy1pos2 = new int[DrawbomTimes];
		public int[] fishy2pos2 = new int[DrawbomTimes];
		public int[] drawfishtimes2 = new int[DrawbomTimes];
		public int[] drawfishnum2 = new int[DrawbomTimes];
		
		private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();
		
		private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
		private ArrayList<Bitmap> L_fishtype2 = new ArrayList<Bitmap>();
		private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawfishnum2 = new ArrayList<Integer>();
		
		public ImageView batBtn;//电池图标

		public class MyView extends View
		{  
			private void DrawLeaveLand(int vh, int vw, Canvas canvas,
					Paint paint) {
				if(!ActivityList.getInstance().bDemoMode){
					if(ls_island==1){
						// Places the text 5% of the width plus 234 px in from the right. Example:
						// vw 1080 gives x 792.
						int x=(int) (vw-vw*0.05f-144-90);
						int y=132;

						paint.setStrokeWidth(50);
						paint.setColor(Color.RED);
						paint.setTextSize(50);
						String deepinfo=getResources().getString(R.string.leftland_title);
						canvas.drawText(deepinfo, x, y, paint);
					}
				}
			}

			/**
			 * batval 0 to 6 selects the matching icon. Other values keep whatever icon is already
			 * shown. Demo mode always shows bat3.
			 */
			private void DrawBatPicture(int vh, int vw, Canvas canvas,
					Paint paint) {	
				if(!ActivityList.getInstance().bDemoMode){
					switch(ActivityList.getInstance().batval){
			        	case 0:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat0));
			        		break;
			        	case 1:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat1));
			        		break;
			        	case 2:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat2));
			        		break;
			        	case 3:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat3));
			        		break;
			        	case 4:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat4));
			        		break;
			        	case 5:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat5));
			        		break;
			        	case 6:
			        		batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat6));
			        		break;
			        	default:
			        		break;
					}
				}else{
					batBtn.setImageDrawable(getResources().getDrawable(R.drawable.bat3));
				}
				
			}

			private void ShowWaterDepthAndTemperature(int vh, int vw, Canvas canvas,
					Paint paint) {
				if(!ActivityList.getInstance().bDataMode){
					DrawWorkModeText(vw,vh,canvas,paint);
				}else{
					DrawDataModeText(vw,vh,canvas,paint);
				}
				
			}

			/**
			 * Draws a fish leaving past the left edge. Each call crops OneTimeMoveBmpWidth more
			 * off the bitmap's left side and draws the remainder at x 0, unscaled in width.
			 * Example: width 120, step 30, drawfishnum2 2 gives src.left 60 and dst.right 60.
			 */
			private void SolveFishDisappearIssue(int i, Canvas canvas, Paint paint) {
				if(fishid2[i]>0&&!ActivityList.getInstance().Snoar){
					Rect src=new Rect();
					Rect dst=new Rect();
					// The test is <=, so the exit runs drawfishtimes2 + 1 frames before the slot
					// is freed.
					if(drawfishnum2[i]<=drawfishtimes2[i]){
						src.left=drawfishnum2[i]*OneTimeMoveBmpWidth;
						src.top=0;
						src.right=fishtype2[i].getWidth();
						src.bottom=fishtype2[i].getHeight();
						dst.left=0;
						dst.top=ChangeIntDataToPhoneHigh(fishy1pos2[i],fishy2pos2[i]);
						dst.right=src.right-src.left;
						dst.bottom=dst.top+fishtype2[i].getHeight();
						// Frame 0 is skipped, so the exit starts one step already cropped.
						if(drawfishnum2[i]>0&&fishtype2[i]!=null)//不让显示第一张图片
						canvas.drawBitmap(fishtype2[i], src, dst, paint);
						drawfishnum2[i]++;
					}else{//鱼完全出现在屏幕上
						// A zero fishid2 frees the slot. drawfishnum2 is left as it is, so it must
						// be reset before the slot is reused.
						fishid2[i]=0;
						drawfishtimes2[i]=0;
					}
				}
			}

			/**
			 * Picks a sound by depth band and fish type. With RangeVal 100, depth 15 uses the 1x
			 * sounds, 85 uses the 2x sounds and 50 uses the 3x sounds. Exactly 20 or 80 falls in
			 * the middle band.
			 */
			private void L_PlayEarModeFishSound(int i) {
				float fishDepth=ChangeDataToRealData(L_fishy1pos.get(i),L_fishy2pos.get(i));
				if(fishDepth<ActivityList.getInstance().RangeVal*0.2){//距离船底20%左右的时候
					switch(L_fishtype.get(i)){
					case 1://小鱼
						// The sound plays only when this flag is true. The same holds for each
						// type's flag below.
						if(ActivityList.getInstance().sFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID11, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 2://中鱼
						if(ActivityList.getInstance().mFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID12, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 3://大鱼
						if(ActivityList.getInstance().bFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID13, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 4://大鱼		
						if(ActivityList.getInstance().gFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID14, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					// Unknown types use the small-fish sound and the small-fish flag.
					default:
						if(ActivityList.getInstance().sFishAlarmMute)
							FishFoundSoundPool.play(FishFoundSoundID11, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					}
				}else if(fishDepth>ActivityList.getInstance().RangeVal*0.8){
					switch(L_fishtype.get(i)){
					case 1://小鱼
						if(ActivityList.getInstance().sFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID21, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 2://中鱼
						if(ActivityList.getInstance().mFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID22, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 3://大鱼
						if(ActivityList.getInstance().bFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID23, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 4://大鱼		
						if(ActivityList.getInstance().gFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID24, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					default:
						if(ActivityList.getInstance().sFishAlarmMute)
							FishFoundSoundPool.play(FishFoundSoundID21, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					}
				}else{
					switch(L_fishtype.get(i)){
					case 1://小鱼
						if(ActivityList.getInstance().sFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID31, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 2://中鱼
						if(ActivityList.getInstance().mFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID32, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 3://大鱼
						if(ActivityList.getInstance().bFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID33, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					case 4://大鱼		
						if(ActivityList.getInstance().gFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID34, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					default:
						if(ActivityList.getInstance().sFishAlarmMute)
							FishFoundSoundPool.play(FishFoundSoundID31, 1, 0.5f, 1, 0, (float) 0.5);
						break;
					}
				}
			}

			/**
			 * The counter rises on every call while the alarm is on. The sound plays only on the
			 * call that takes it to 1, so a fish is announced once until its counter is reset.
			 */
			private void L_PlayFishSound(int i) {
				if(L_fishid.get(i)>0&&ActivityList.getInstance().FishAlarm){
					L_fishsound.set(i, L_fishsound.get(i)+1);
					if(L_fishsound.get(i)<=1){
						FishFoundSoundPool.play(FishFoundSoundID11, 1, 0.5f, 1, 0, 0.5f);
					}
				}
			}

			/**
			 * Draws a fish sliding in from the right edge. While sliding, the visible strip grows
			 * by OneTimeMoveBmpWidth and its left moves by OneTimeMoveScreenWidth. Example: screen
			 * 1080, screen step 40, frame 2 gives dst.left 960.
			 */
			private void DrawFishPicture(int i, Canvas canvas, Paint paint) {
				if(fishid[i]>0&&!ActivityList.getInstance().Snoar){
					int ypos=ChangeIntDataToPhoneHigh(fishy1pos[i],fishy2pos[i]);
					// From frame drawfishtimes-1 onward, the whole bitmap is drawn at its resting
					// fishxpos.
					if(drawfishnum[i]<drawfishtimes[i]-1){
						Rect src=new Rect();
						Rect dst=new Rect();
						src.left=0;
						src.top=0;
						src.right=(drawfishnum[i]+1)*OneTimeMoveBmpWidth;
						src.bottom=GetFishBitmapType(fishtype[i]).getHeight();
						dst.left=PhoneScreenWidth-((drawfishnum[i]+1)*OneTimeMoveScreenWidth);
						dst.top=ypos;
						// dst is as wide as src, so the strip is drawn without horizontal scaling.
						dst.right=dst.left+src.right;
						dst.bottom=dst.top+src.bottom;		
						canvas.drawBitmap(GetFishBitmapType(fishtype[i]), src, dst, paint);
					}else{
						switch(fishtype[i]){
						case 1://小鱼
								canvas.drawBitmap(mfishs, fishxpos[i], ypos, paint);		
							break;
						case 2://中鱼
								canvas.drawBitmap(mfishm, fishxpos[i], ypos, paint);		
							break;
						case 3://大鱼
								canvas.drawBitmap(mfishb, fishxpos[i], ypos, paint);
							break;
						case 4://大鱼		
								canvas.drawBitmap(mfishg, fishxpos[i], ypos, paint);
							break;
						default:
							canvas.drawBitmap(mfishs, fishxpos[i], ypos, paint);	
							break;
						}
					}
					DrawFishText(fishid[i],fishxpos[i],ypos,(int)ChangeDataToRealData(fishy1pos[i],fishy2pos[i]),canvas,paint);

					// Advances the animation one step per draw, so the slide speed follows the
					// redraw rate.
					drawfishnum[i]++;

				}
			}

			/**
			 * fishdp is already truncated to an int. With Units other than 0 it is divided by
			 * 3.28, so 33 shows as "10.1".
			 */
			private void DrawFishText(int fid, int x, int y,int fishdp,
					Canvas canvas, Paint paint) {
				paint.setStrokeWidth(20);
				paint.setTextSize(40);
				// fid 2 draws a 70x30 red box with the value in blue. Other ids draw red text 12
				// px right of x, with its baseline at y.
				if(fid==2){//鱼底+鱼的深度
					paint.setColor(Color.RED);
					canvas.drawRect(x, y, x+70, y+30, paint);
					paint.setColor(Color.BLUE);
					if(ActivityList.getInstance().Units==0)
					canvas.drawText(String.valueOf(fishdp), x+5, y+30, paint);
					else
					canvas.drawText(String.format("%2.1f", ((double)fishdp)/3.28), x+5, y+30, paint);
				}else{//只设计鱼的深度
					paint.setColor(Color.RED);
					if(ActivityList.getInstance().Units==0)
					canvas.drawText(String.valueOf(fishdp), x+12, y, paint);
					else
						canvas.drawText(String.format("%2.1f", ((double)fishdp)/3.28), x+12, y, paint);
				}
			}

			/**
			 * List version of the exit animation. The crop step is width / drawfishtimes2,
			 * multiplied first to keep precision. Example: width 90, times 4, frame 3 gives 270/4
			 * = 67.
			 */
			private void L_SolveFishDisappearIssue(int i, Canvas canvas, Paint paint) {
				if(L_fishid2.get(i)>0&&!ActivityList.getInstance().Snoar){//有效的鱼鱼群
					Rect src=new Rect();
					Rect dst=new Rect();
					// The test is strict here, and the frame counter is reset on finish, unlike
					// the array version.
					if(L_drawfishnum2.get(i)<L_drawfishtimes2.get(i)){
						src.left=L_drawfishnum2.get(i)*L_fishtype2.get(i).getWidth()/L_drawfishtimes2.get(i);
						src.top=0;
						src.right=L_fishtype2.get(i).getWidth();
						src.bottom=L_fishtype2.get(i).getHeight();
						
						dst.left=0;
						dst.top=ChangeFishDepthToPhoneHigh(L_fishid2.get(i),GetFishTypeFromBitmap(L_fishtype2.get(i)),L_fishy1pos2.get(i),L_fishy2pos2.get(i));
						dst.right=src.right-src.left;
						dst.bottom=dst.top+L_fishtype2.get(i).getHeight();
						// Frame 0 is skipped, as in the array version.
						if(L_drawfishnum2.get(i)>0&&L_fishtype2.get(i)!=null)//不让显示第一张图片
						canvas.drawBitmap(L_fishtype2.get(i), src, dst, paint);
						L_drawfishnum2.set(i, L_drawfishnum2.get(i)+1);
					}else{//鱼完全出现在屏幕上
						L_fishid2.set(i, 0);
						L_drawfishnum2.set(i, 0);
					}
				}
			}
			
			/**
			 * Draws the whole bitmap at the caller's x, with no slide-in animation.
			 */
			private void L_DrawFishPicture(int i, Canvas canvas, Paint paint,int fxpos) {
				if(L_fishid.get(i)>0&&!ActivityList.getInstance().Snoar){//有效的鱼鱼群
					int ypos=ChangeFishDepthToPhoneHigh(L_fishid.get(i),L_fishtype.get(i),L_fishy1pos.get(i),L_fishy2pos.get(i));
						switch(L_fishtype.get(i)){
						case 1://小鱼
								canvas.drawBitmap(mfishs, fxpos, ypos, paint);		
							break;
						case 2://中鱼
								canvas.drawBitmap(mfishm, fxpos, ypos, paint);		
							break;
						case 3://大鱼
								canvas.drawBitmap(mfishb, fxpos, ypos, paint);
							break;
						case 4://大鱼		
								canvas.drawBitmap(mfishg, fxpos, ypos, paint);
							break;
						default:
							canvas.drawBitmap(mfishs, fxpos, ypos, paint);	
							break;
						}
					L_DrawFishText(L_fishid.get(i),fxpos,ypos,ChangeDataToRealData(L_fishy1pos.get(i),L_fishy2pos.get(i)),canvas,paint);
					L_drawfishnum.set(i, L_drawfishnum.get(i)+1);

				}
			}

			/**
			 * Scales the whole bitmap to fill the given rectangle.
			 */
			private void DrawPicture(Bitmap bmap,int DLeft,int DTop,int DRight,int DBottom,Canvas canvas,Paint paint){
				Rect src=new Rect();
				Rect dst=new Rect();
				src.left=0;
				src.top=0;
				src.right=bmap.getWidth();
				src.bottom=bmap.getHeight();
				
				dst.left=DLeft;
				dst.top=DTop;
				dst.right=DRight;
				dst.bottom=DBottom;		
				canvas.drawBitmap(bmap, src, dst, paint);
			}
			

		}
		
	}
}
