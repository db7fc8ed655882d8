package com.dorradex.fishfinder;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.app.ActivityList;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity {

	private static Bitmap WaterBomBitmap;//水深度的图

	/**
	 * Shows the sonar view and the status bar. A 10 ms timer drives the redraws, the connection
	 * and battery status, and the record-time label.
	 */
	public static class PlaceholderFragment extends Fragment {
		private MyView mFishView = null;//测深界面	

		//水深度的数据
		public int DrawbomTimes = 80;//测深图图标的最大数量
		
		
		public int uDrawPhotoCount = 0;//当前绘制炸弹的个数
		
		
		//////////////////////////////////数据区////////////////////////////
		private ArrayList<Float> WaterdeepData = new ArrayList(); //水深的数据
		private ArrayList<Integer> PhotoXData = new ArrayList(); //光标的数据
		private ArrayList<Integer> WSYData = new ArrayList(); //水草的数据
		
		private int PhoneScreenWidth;
		private int PhoneScreenHeight;
		private float PhoneRDT = 0.9f;//运行软件的手机 长度修正

		int g_times = 0;
		float g_Sn = 0.0f;// X节点说明

		// 位图位置，除以屏幕16像素的图片
		int BmpMoveScreenTimes = 0;
		int BmpMoveScreenTimes2 = 0; // 鱼两转
		int BmpMoveScreenTimes3 = 0; // 水草第二次转移

		// 根据屏幕画图
		public int[] fishid = new int[DrawbomTimes];
		public int[] fishtype = new int[DrawbomTimes];
		public int[] fishxpos = new int[DrawbomTimes];
		public int[] fishy1pos = new int[DrawbomTimes];
		public int[] fishy2pos = new int[DrawbomTimes];
		public int[] fishsound = new int[DrawbomTimes];
		public int[] drawfishtimes = new int[DrawbomTimes];
		public int[] drawfishnum = new int[DrawbomTimes];

		public int[] watery1pos = new int[DrawbomTimes];
		public int[] watery2pos = new int[DrawbomTimes];

		public int[] ws = new int[DrawbomTimes];// 水草
		public int[] wsid = new int[DrawbomTimes];
		public int[] wsxpos = new int[DrawbomTimes];
		public int[] wsy1pos = new int[DrawbomTimes];
		public int[] wsy2pos = new int[DrawbomTimes];
		public int[] fsonarwidth = new int[DrawbomTimes];
		public int[] fsonarhigh = new int[DrawbomTimes];
		public int[] zxid = new int[DrawbomTimes];// 锥体
		public int[] zxxpos = new int[DrawbomTimes];
		public int[] zxy1pos = new int[DrawbomTimes];
		public int[] zxy2pos = new int[DrawbomTimes];
		public int[] zxsonarwidth = new int[DrawbomTimes];
		public int[] zxsonarhigh = new int[DrawbomTimes];
		// 鱼渐变
		public int[] fishid2 = new int[DrawbomTimes];
		public Bitmap[] fishtype2 = new Bitmap[DrawbomTimes];
		public int[] fishy1pos2 = new int[DrawbomTimes];
		public int[] fishy2pos2 = new int[DrawbomTimes];
		public int[] drawfishtimes2 = new int[DrawbomTimes];
		public int[] drawfishnum2 = new int[DrawbomTimes];

		
		// Fish LongArrow 版本
		public boolean L_bIsRight = false; // 水平显示
		// 屏幕分辨率
		int L_scrwidth;
		int L_scrheight;
		private ArrayList<Float> L_WaterdeepData = new ArrayList(); // 用于存储水的深度数据
		private ArrayList<Integer> L_BmpData = new ArrayList(); // 平均光标的位置数据
		private ArrayList<Integer> L_WSYData = new ArrayList(); // 用于存储水草的数据
		private ArrayList<Integer> L_fishid = new ArrayList();
		private ArrayList<Integer> L_fishtype = new ArrayList();
		private ArrayList<Integer> L_fishxpos = new ArrayList();
		private ArrayList<Integer> L_fishy1pos = new ArrayList();
		private ArrayList<Integer> L_fishy2pos = new ArrayList();
		private ArrayList<Integer> L_fishsound = new ArrayList();
		private ArrayList<Integer> L_drawfishtimes = new ArrayList();
		private ArrayList<Integer> L_drawfishnum = new ArrayList();
		private ArrayList<Integer> L_wfishsnoarxpos = new ArrayList(); // 保存鱼中的雷达->
																		// 下一个光标的位置
		// 实现交替变化
		private ArrayList<Integer> L_fishid2 = new ArrayList();
		private ArrayList<Integer> L_fishy1pos2 = new ArrayList();
		private ArrayList<Integer> L_fishy2pos2 = new ArrayList();
		private ArrayList<Bitmap> L_fishtype2 = new ArrayList();
		private ArrayList<Integer> L_drawfishtimes2 = new ArrayList();
		private ArrayList<Integer> L_drawfishnum2 = new ArrayList();
		// end 交替
		private ArrayList<Integer> L_watery1pos = new ArrayList();
		private ArrayList<Integer> L_watery2pos = new ArrayList();
		private ArrayList<Integer> L_ws = new ArrayList();
		// 水草载体的交替
		private ArrayList<Integer> L_wsid2 = new ArrayList();

		private View rootView;
		LinearLayout middleSet;
		private LinearLayout menuSet;

		public TextView alarmText;// 报警信息
		public TextView timeText;// 录制时间
		public ImageView menuBtn;
		public ImageView setBtn;
		public ImageView recoredBtn;

		public ImageView batBtn;// 电池
		public TextView connectText;

		private Handler uiHandler = null;// 主线程消息

		int refresSpeedPeriod = 0;

		int ShallowWaterAlarmPeriod = 0;// 浅水报警
		int DeepWaterAlarmPeriod = 0;// 深水报警
		int AutoLinkPeriod = 0;// 自动链接
		int RecordPeriod = 0;// 录制时间刷新 10
		int isLandPeriod = 0;

		int nowDeepAlarm = 0;// 现在的深水报警提示
		int nowShallowAlarm = 0;// 现在的浅水报警提示

		boolean bIsLand = false;// 报警提示
		boolean bLinkStatue = false;// 是否已链接
		boolean bRecordStatue = false;// 是否正在录制
		boolean bIsPlaying = false;// 是否正在回放

		long oneTableRecordTimes = 0;

		long nowTablePlayingTimes = 0;

		public int noDataCount = 0;
		public int depthIsZoneCount = 0;
		public int dataCount = 15;
		public ImageView seniorBtn;
		public ImageView historyBtn;
		public ImageView deviceBtn;
		public TextView seniorText;
		public TextView historyText;
		public TextView deviceText;
		public TextView menuText;
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			
			mFishView = new MyView(this.getActivity());
			LinearLayout myview = (LinearLayout) rootView
					.findViewById(R.id.myview);
			myview.addView(mFishView, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT));

			menuSet = (LinearLayout) rootView.findViewById(R.id.settingLayout);
			middleSet = (LinearLayout) rootView.findViewById(R.id.middleLayout);
			// A value of 0 hides the middle bar, and any other value shows it.
			if (ActivityList.getInstance().middleView == 0)
				middleSet.setVisibility(View.GONE);
			else
				middleSet.setVisibility(View.VISIBLE);

			alarmText = (TextView) rootView.findViewById(R.id.alarmText);
			alarmText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			
			setBtn = (ImageView) rootView.findViewById(R.id.setImage);
			setBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent settingIntent = new Intent(getActivity(),
							SettingActivity.class);
					startActivity(settingIntent);
					
				}
			});

			recoredBtn = (ImageView) rootView.findViewById(R.id.recordImage);
			recoredBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Does nothing but show a Toast while already recording, or unless
					// sdCardPresent is exactly 1.
					if ( (ActivityList.getInstance().RecordPlaybackModel!=BLEApplication.RECORD_PLAYMODEL.RECORDING)&&(ActivityList.getInstance().sdCardPresent == 1)) 
					{
						if (ActivityList.getInstance().recordDevicePaired) 
						{
							// If the device is paired but the mode is not RECODABLE, both flags
							// stay true and nothing else changes.
							ActivityList.getInstance().recordSetting = true;
							ActivityList.getInstance().isNewFrame = true;

							if (ActivityList.getInstance().RecordPlaybackModel == BLEApplication.RECORD_PLAYMODEL.RECODABLE)//开始记录 
							{
								ActivityList.getInstance().recordSetting = false;
								ActivityList.getInstance().RecordPlaybackModel=BLEApplication.RECORD_PLAYMODEL.RECORDING;
								ActivityList.getInstance().RunMode=BLEApplication.MAIN_RUNNINGMODE.RECORDING;
								ActivityList.getInstance().recordStatus = BLEApplication.HISTORY_ITEM_STATUS.RECORDING;
								Log.e("Record Control", "start");

								// 开始录制：计时清零，切换为终止按钮
								oneTableRecordTimes = 0;
								uiHandler.post(timeTextRunnable);
								recoredBtn.setBackgroundResource(R.drawable.roundredbtn);
								recoredBtn.setImageResource(R.drawable.stop_record_button);
							}
						}
						else 
						{
							Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setTitle(R.string.notice);
							dialog.setMessage(R.string.alarmRecordNotPair);
							dialog.setNegativeButton(R.string.ok,new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog,int which) {
								}
							});
							dialog.show();
						}
					} 
					else
					{
						Toast.makeText(getActivity(), R.string.alarmSDCardNotSet, Toast.LENGTH_SHORT).show();
					}

				}
			});

			batBtn = (ImageView) rootView.findViewById(R.id.batImage);

			
			
			connectText = (TextView) rootView.findViewById(R.id.connectText);
			connectText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			timeText = (TextView) rootView.findViewById(R.id.timeText);
			timeText.setText("");

			seniorText = (TextView) rootView.findViewById(R.id.seniorText);
			seniorBtn = (ImageView) rootView.findViewById(R.id.seniorImage);
			seniorBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent mapIntent = new Intent(getActivity(), MapActivity.class);
					startActivity(mapIntent);
				}
			});

			historyText = (TextView) rootView.findViewById(R.id.historyText);
			historyBtn = (ImageView) rootView.findViewById(R.id.historyImage);
			historyBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Set on every tap, even when the mode check below refuses to open history.
					ActivityList.getInstance().historyDeleteMode=1;
					// History opens in every mode except NOTSELECTED and RECODABLE. Each of those
					// two gets its own Toast.
					if ((ActivityList.getInstance().RecordPlaybackModel != BLEApplication.RECORD_PLAYMODEL.NOTSELECTED) && 
							(ActivityList.getInstance().RecordPlaybackModel != BLEApplication.RECORD_PLAYMODEL.RECODABLE)) 
					{
						Intent historyIntent = new Intent(getActivity(), HistoryActivity.class);
						startActivity(historyIntent);
					}
					else
					{
						if(ActivityList.getInstance().RecordPlaybackModel == BLEApplication.RECORD_PLAYMODEL.NOTSELECTED)
							Toast.makeText(getActivity(), R.string.tipbarSelectPlaybackorRecording, Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(getActivity(), R.string.tipbarSDCardNotPresent, Toast.LENGTH_SHORT).show();
					}

				}
			});

			deviceText = (TextView) rootView.findViewById(R.id.deviceText);
			deviceBtn = (ImageView) rootView.findViewById(R.id.deviceImage);
			deviceBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The SD card browser opens only once hasDefineSDCard is set.
					if(ActivityList.getInstance().hasDefineSDCard)
					{
						User_App myApp = (User_App) getActivity().getApplication();
						Intent helpIntent=new Intent(getActivity(),SDCardActivity.class);
						helpIntent.putExtra("READ_CMD", myApp.SDCARD_DIR_REQ);
						helpIntent.putExtra("FOLDER_NAME", "");
						startActivity(helpIntent);
					}
					else
					{				
						Toast.makeText(getActivity(), R.string.tipbarSDCardNotSet, Toast.LENGTH_SHORT).show();	
					}
				}
			});

			menuText = (TextView) rootView.findViewById(R.id.menuText);
			
			
			menuBtn = (ImageView) rootView.findViewById(R.id.menuImage);
			menuBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Builder confirmP = new AlertDialog.Builder(getActivity());
					confirmP.setMessage(R.string.alarmQuit);
					confirmP.setTitle(R.string.notice);
					confirmP.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Collection is stopped before the application is torn down
									// and the activity finished.
									User_App myApp = (User_App) getActivity().getApplication();
									myApp.collectStop();

									((BLEApplication) getActivity()
											.getApplication()).destoryApp();

									getActivity().finish();
								}
							});
					confirmP.setNegativeButton(R.string.tipbarQuitCancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					confirmP.show();

				}
			});

			// Needs mFishView, which is created above.
			setBKimage();

			// Screen size is read before the lists are built, since L_InitFishList derives L_num_w
			// from L_scrwidth and L_scrheight.
			L_GetPhonePixels();
			L_InitFishList();

			// This handler must exist before TimerStart. The first tick comes 1 ms later, and in
			// demo or playback mode setAutoLink posts to this handler on that very tick.
			uiHandler = new Handler();

			TimerStart();// 开启定时器,定时画鱼和水草
			
			return rootView;
		} // onCreateView


		// 定时器，每10ms调用一次function()
		private Timer allTimer;

		private TimerTask allTimerTask;

		public void TimerStart() {
			// The guard stops repeated calls from starting a second timer. TimerEnd sets the field
			// back to null, so a later TimerStart can start a new one.
			if (allTimer == null) {
				allTimer = new Timer();

				allTimerTask = new TimerTask() {

					@Override
					public void run() {

						function();

					}
				};

				// Runs on the Timer's own thread, first after 1 ms and then every 10 ms.
				// Everything reached from function() may touch views only through uiHandler.post
				// or postInvalidate.
				allTimer.schedule(allTimerTask, 1, 10);

			}
		}

		public void TimerEnd() {
			// 关闭定时器
			if (allTimer != null) {
				allTimer.cancel();
				allTimer = null;

				allTimerTask.cancel();
				allTimerTask = null;
			}
		}

		
		/**
		 * Called on the timer thread every 10 ms. Each step keeps its own tick counter, so the
		 * steps run at independent rates.
		 */
		public void function()
		{		
			
			setRefreshSpeed();
			
			setAutoLink();// 自动刷新设备状态信号
			
			setRecordTime();	
		}

		// 刷新录制时间显示
		public void setRecordTime() {
			RecordPeriod++;
			// Every 10th tick, so the time label is refreshed about every 100 ms.
			if (RecordPeriod == 10) {
				RecordPeriod = 0;
				uiHandler.post(timeTextRunnable);
			}
		}
		
		
		public void setAutoLink()
		{
			if (!bIsPlaying) {

				if (!ActivityList.getInstance().bDemoMode)
				{
					AutoLinkPeriod++;
					// When live, the status is refreshed about every 300 ms. In demo mode or
					// during playback it is refreshed on every 10 ms tick.
					if (AutoLinkPeriod >= 30) {
						AutoLinkPeriod = 0;
						uiHandler.post(udpUIRunnable);
					}
				} else {
					uiHandler.post(udpUIRunnable);
				}
			} else {
				uiHandler.post(udpUIRunnable);
			}
		}
		
		// 按刷新速度计数，到达阈值后重绘测深界面
		public void setRefreshSpeed()
		{
			refresSpeedPeriod++;

			// Each tick is about 10 ms. Speed 1 redraws about every 260 ms and speed 10 about
			// every 20 ms. A value outside 1 to 10 matches no case, so the view is never redrawn
			// from here and the counter is never reset.
			switch (ActivityList.getInstance().RefreshSpeed) {
			case 1:

				if (refresSpeedPeriod >= 26)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 2:

				if (refresSpeedPeriod >= 23)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 3:

				if (refresSpeedPeriod >= 20)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 4:

				if (refresSpeedPeriod >= 18)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 5:

				if (refresSpeedPeriod >= 15)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 6:

				if (refresSpeedPeriod >= 12)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 7:

				if (refresSpeedPeriod >= 10)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 8:

				if (refresSpeedPeriod >= 7)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 9:

				if (refresSpeedPeriod >= 5)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;

			case 10:

				if (refresSpeedPeriod >= 2)
				{
					refresSpeedPeriod = 0;
					mFishView.postInvalidate();

				}
				break;
			}
		}

		public void setBKimage() {
			// Values outside 0 to 7 leave the current background in place.
			switch (ActivityList.getInstance().screenbk) {
			case 0:
				mFishView.setBackgroundResource(R.drawable.bk0);
				break;
			case 1:
				mFishView.setBackgroundResource(R.drawable.bk1);
				break;
			case 2:
				mFishView.setBackgroundResource(R.drawable.bk2);
				break;
			case 3:
				mFishView.setBackgroundResource(R.drawable.bk3);
				break;
			case 4:
				mFishView.setBackgroundResource(R.drawable.bk4);
				break;
			case 5:
				mFishView.setBackgroundResource(R.drawable.bk5);
				break;
			case 6:
				mFishView.setBackgroundResource(R.drawable.bk6);
				break;
			case 7:
				mFishView.setBackgroundResource(R.drawable.bk7);
				break;
			}
		}

		public void DestoryBitmap() {
		}

		public void GetPhonePixels() {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			PhoneScreenWidth = dm.widthPixels;
			PhoneScreenHeight = dm.heightPixels;

		}

		public void L_GetPhonePixels() {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			L_scrwidth = dm.widthPixels;
			L_scrheight = dm.heightPixels;

			if (L_bIsRight) {
				// With PhoneRDT at 0.9, 1920x1080 becomes 1728x972. L_bIsRight starts false, so by
				// default the raw size is kept.
				L_scrwidth = (int) (L_scrwidth * PhoneRDT);
				L_scrheight = (int) (L_scrheight * PhoneRDT);
			}
		}

		// 重新刷新屏幕上的数据,把原来的数组给清空
		public void UpdateFishView() {
			L_InitFishList();

			// postInvalidate can be called from any thread, including the timer thread.
			mFishView.postInvalidate();

		}

		// 初始化所有缓冲区的数据
		public void InitFishData() {
			// 初始化数据
			if (WaterdeepData.isEmpty()) {
				// The lists are sized from PhoneScreenWidth, which only GetPhonePixels sets. Until
				// that runs it is 0, and no entries are added.
				for (int i = 0; i < PhoneScreenWidth; i++) {
					WaterdeepData.add((float) 0);
					PhotoXData.add(0);
					WSYData.add(0);
				}
			} else {
				WaterdeepData.clear();

				for (int i = 0; i < PhoneScreenWidth; i++) {
					WaterdeepData.add((float) 0);
					PhotoXData.add(0);
					WSYData.add(0);
				}
			}

			for (int i = 0; i < DrawbomTimes; i++) {
				fishid[i] = 0;
				fishtype[i] = 0;
				fishxpos[i] = 0;
				fishy1pos[i] = 0;
				fishy2pos[i] = 0;
				fishsound[i] = 0;
				drawfishtimes[i] = 0;// 用于鱼噩单元计量轮廓明亮
				drawfishnum[i] = 0;// 用于渐变 鱼记录一次显示从暗到亮

				watery1pos[i] = 0;
				watery2pos[i] = 0;
				ws[i] = 0;
				wsid[i] = 0;
				wsxpos[i] = 0;
				wsy1pos[i] = 0;
				wsy2pos[i] = 0;
				fsonarwidth[i] = 0;
				fsonarhigh[i] = 0;
				zxid[i] = 0;
				zxxpos[i] = 0;
				zxy1pos[i] = 0;
				zxy2pos[i] = 0;
				zxsonarwidth[i] = 0;
				zxsonarhigh[i] = 0;

				fishid2[i] = 0; // 交替
				fishtype2[i] = null;
				fishy1pos2[i] = 0;
				fishy2pos2[i] = 0;
				drawfishtimes2[i] = 0; // 用于鱼噩单元计量轮廓明亮
				drawfishnum2[i] = 0; // 用于渐变？鱼记录一次显示从暗到亮
			}

			// 位图位置转移
			BmpMoveScreenTimes = 0; // 浅滩图转移置0
			BmpMoveScreenTimes2 = 0; // 鱼图转移 置0
			BmpMoveScreenTimes3 = 0; // 水草图转移 置0

			uDrawPhotoCount = 0; // 当前绘制的炸弹数清为0

			g_times = 0;
			g_Sn = 0;
		}

		
		// 刷新鱼的单元
		public void L_RefreshFishid2() {
			if (L_fishid2.isEmpty()) {
				// Both branches end with L_num_w zeros. The isEmpty test only skips a clear that
				// would remove nothing.
				for (int i = 0; i < L_num_w; i++) {
					L_fishid2.add(0);
				}
			} else {
				L_fishid2.clear();

				for (int i = 0; i < L_num_w; i++) {
					L_fishid2.add(0);
				}
			}
		}

		// 刷新水草的单元
		public void L_RefreshWaterGrassid2() {
			if (L_wsid2.isEmpty()) {
				for (int i = 0; i < L_num_w; i++) {
					L_wsid2.add(0);
				}
			} else {
				L_wsid2.clear();

				for (int i = 0; i < L_num_w; i++) {
					L_wsid2.add(0);
				}
			}
		}

		public void L_IniFishData() {
			for (int i = 0; i < L_num_w; i++) {
				// Appends L_num_w zeros to every list without clearing. Callers must clear first,
				// or the lists grow past L_num_w.
				L_WaterdeepData.add((float) 0);
				L_BmpData.add(0);
				L_WSYData.add(0);
				L_fishid.add(0);
				L_fishtype.add(0);
				L_fishxpos.add(0);
				L_fishy1pos.add(0);
				L_fishy2pos.add(0);
				L_fishsound.add(0);
				L_drawfishtimes.add(0); // 用于鱼噩单元计量轮廓明亮
				L_drawfishnum.add(0); // 用于渐变 鱼记录一次显示从暗到亮

				L_fishid2.add(0);
				L_fishy1pos2.add(0);
				L_fishy2pos2.add(0);
				L_fishtype2.add(null);
				L_drawfishtimes2.add(0); // 用于鱼噩单元计量轮廓明亮，交替时要用的
				L_drawfishnum2.add(0); // 用于渐变 鱼记录一次显示从暗到亮

				L_wfishsnoarxpos.add(0);

				L_watery1pos.add(0);
				L_watery2pos.add(0);
				L_ws.add(0);
				L_wsid.add(0);
				L_wstype.add(0);
				L_wsxpos.add(0);
				L_wsy1pos.add(0);
				L_wsy2pos.add(0);
				L_drawwstimes.add(0);
				L_drawwsnum.add(0);

				L_wsid2.add(0);
				L_wsy1pos2.add(0);
				L_wsy2pos2.add(0);
				L_wstype2.add(null);
				L_drawwstimes2.add(0); // 用于鱼噩单元计量轮廓明亮，交替时要用的
				L_drawwsnum2.add(0); // 用于渐变 鱼记录一次显示从暗到亮

				L_fsonarwidth.add(0);
				L_fsonarhigh.add(0);
				L_zxid.add(0);
				L_zxxpos.add(0);
				L_zxy1pos.add(0);
				L_zxy2pos.add(0);
				L_zxsonarwidth.add(0);
				L_zxsonarhigh.add(0);

				L_wzxsnoarxpos.add(0);
			}
		}

		public void L_InitFishList() {
			// 横竖屏判断

			if (L_scrwidth > L_scrheight) {
				// Uses the longer side in either orientation, so the column count always matches
				// landscape. For a step of 16 px, 1920x1080 gives 120 columns and 67 rows.
				// WaterBomBitmap must already be set, because its width divided by
				// L_BmpMoveScreenTotalTimes gives the float bitmap step. For example, 1600 / 100 =
				// 16.0.
				L_num_w = (int) (float) (L_scrwidth / L_OneTimeMoveScreenWidth);
				L_num_h = (int) (float) (L_scrheight / L_OneTimeMoveScreenWidth);

			} else {
				L_num_w = (int) (float) (L_scrheight / L_OneTimeMoveScreenWidth);
				L_num_h = (int) (float) (L_scrwidth / L_OneTimeMoveScreenWidth);

			}

			// 位图长度差
			L_OneTimeMoveBmpWidth = 
					(float)(WaterBomBitmap.getWidth())/(float)L_BmpMoveScreenTotalTimes;

			// 初始化所有的列表
			if (L_WaterdeepData.isEmpty()) {
				// The first call only appends. Later calls clear every list first, so each list
				// ends with exactly L_num_w entries.
				L_IniFishData();
			} else {
				L_WaterdeepData.clear(); // 用于存储水的深度数据
				L_BmpData.clear(); // 平均光标的位置数据
				L_WSYData.clear(); // 用于存储水草的数据
				L_fishid.clear();
				L_fishtype.clear();
				L_fishxpos.clear();
				L_fishy1pos.clear();
				L_fishy2pos.clear();
				L_fishsound.clear();
				L_drawfishtimes.clear(); // 用于鱼噩单元计量轮廓明亮
				L_drawfishnum.clear(); // 用于渐变 鱼记录一次显示从暗到亮

				L_wfishsnoarxpos.clear(); // 保存鱼的雷达
											// 记录下一个光标的位置

				// 交替
				L_fishid2.clear();
				L_fishy1pos2.clear();
				L_fishy2pos2.clear();
				L_fishtype2.clear();
				L_drawfishtimes2.clear(); // 用于鱼噩单元计量轮廓明亮
				L_drawfishnum2.clear(); // 用于渐变 鱼记录一次显示从暗到亮

				L_watery1pos.clear();
				L_watery2pos.clear();
				L_ws.clear();
				L_wsid.clear();
				L_wstype.clear();
				L_wsxpos.clear();
				L_wsy1pos.clear();
				L_wsy2pos.clear();
				L_drawwstimes.clear();
				L_drawwsnum.clear();

				// 水草载体变化交替
				L_wsid2.clear();
				L_wsy1pos2.clear();
				L_wsy2pos2.clear();
				L_wstype2.clear();
				L_drawwstimes2.clear(); // 用于鱼噩单元计量轮廓明亮
				L_drawwsnum2.clear(); // 用于渐变 鱼记录一次显示从暗到亮

				L_fsonarwidth.clear();
				L_fsonarhigh.clear();
				L_zxid.clear();
				L_zxxpos.clear();
				L_zxy1pos.clear();
				L_zxy2pos.clear();
				L_zxsonarwidth.clear();
				L_zxsonarhigh.clear();

				L_wzxsnoarxpos.clear();

				// Refilled after clearing, so all the lists stay the same length, L_num_w.
				L_IniFishData();
			}

			// 所有计数器清零
			L_WaterdeepTimes = 0; // 浅滩的水深度累加计数
			L_WaterdeepBmpTimes = 0; // 底图位图的炸弹数
			L_zxSnoarPhotoPos = 0; // 光标在所有位图中的横坐标
			L_fishSnoarPhotoPos = 0; // 鱼中的雷达光标坐标
			ls_islandtimes = 0; // 浅滩变化用到的累计器

			L_AutoRangeData = 0;

		}

		// 报警提示信息改变
		Runnable alarmTextRunnable = new Runnable() {

			@Override
			public void run() {
			}
		};

		// 连接刷新状态显示
		Runnable udpUIRunnable = new Runnable() {

			@Override
			public void run() {
				if (ActivityList.getInstance().bDemoMode) 
				{				


					// 模拟连接状态清除
					connectText.setText("");
					// Demo mode clears the label text and background and leaves the battery icon
					// as it was.
					connectText.setBackgroundResource(0);
				} else {							

					User_App myApp = (User_App) getActivity().getApplication();

					if (myApp.BLEDeviceStatus == BLEApplication.BLE_STATUS_CONNECT) {

						String strPro =ActivityList.getInstance().sRemainRecordSpace;
						connectText.setText(strPro);
						// The connect label's background must be a ClipDrawable when this line
						// runs, or the cast throws.
						ClipDrawable proBar = (ClipDrawable) connectText.getBackground();// 获取用作进度条的对象
						
						float proportion =
								Float.valueOf(ActivityList.getInstance().proportion);
						
						// Exactly 0 gets its own icon. Any other value under 25, negative ones
						// included, shows bat1, and 100 or more shows bat5.
						if (proportion==0) 
						{
							batBtn.setBackgroundResource(R.drawable.bat0);
						}
						else
						{
							if (proportion<25) 
							{
								batBtn.setBackgroundResource(R.drawable.bat1);
							}
							else
							{
								if (proportion<50)
								{
									batBtn.setBackgroundResource(R.drawable.bat2);
								}
								else
								{
									if (proportion<75)
									{
										batBtn.setBackgroundResource(R.drawable.bat3);
									}
									else
									{
										if (proportion<100)
										{
											batBtn.setBackgroundResource(R.drawable.bat4);
										}
										else
										{
											batBtn.setBackgroundResource(R.drawable.bat5);
										}
									}
								}
							}						
						}
						
						
						// Values under 500 select the power state, and 500 and above select the
						// normal state.
						if ((int) proportion < 500)
						{
							((BLEApplication) getActivity().getApplication()).setBLEDevicePower_state();
						}
						else 
						{
							((BLEApplication) getActivity().getApplication()).setBLEDeviceNormal_state();
						}
						
						// The cast applies before the multiply, so 37.9 becomes 3700. A
						// ClipDrawable level runs from 0 to 10000, so 0 to 100 maps from empty to
						// full.
						proBar.setLevel((int) proportion * 100);// 设置进度

						connectText.setBackgroundResource(R.drawable.connect_text);

						connectText.setTextColor(Color.WHITE);

					} else if (myApp.BLEDeviceStatus == BLEApplication.DISCONNECTING) {

						batBtn.setBackgroundResource(R.drawable.imgdiscon);					

					} else {

						batBtn.setBackgroundResource(R.drawable.imgdiscon);
						Log.d("Send Thread", "断开连接");
					}
					
					// This runs after the connection block. In the live state, the mode text and
					// background set here replace the remaining-space text set above.
					if (ActivityList.getInstance().runMode == BLEApplication.MODE.NORMAL)
					{
						switch(ActivityList.getInstance().RecordPlaybackModel)
						{
							case BLEApplication.RECORD_PLAYMODEL.NOTSELECTED:
								connectText.setText(R.string.playbackMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);
								break;
							case BLEApplication.RECORD_PLAYMODEL.ERROR:
								connectText.setText(R.string.recMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);
								break;
							case BLEApplication.RECORD_PLAYMODEL.RECODABLE:
								connectText.setText(R.string.recMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);
								break;
							case BLEApplication.RECORD_PLAYMODEL.RECORDING:
								connectText.setText(R.string.recrodingMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);
								break;
							case BLEApplication.RECORD_PLAYMODEL.REC_OVERFLOW:
								connectText.setText(R.string.recOverflowMode);
								connectText.setBackgroundResource(R.drawable.connect_text);
								break;
							case BLEApplication.RECORD_PLAYMODEL.PLAYBACKABLE:
								connectText.setText(R.string.playbackMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);
								break;								
								
						}			
					}
					else if(ActivityList.getInstance().runMode == BLEApplication.MODE.PLAYING)
					{
						// In playback only PLAYING and PAUSED relabel. The other states keep
						// whatever label the connection block left.
						switch(ActivityList.getInstance().RecordPlaybackModel)
						{
							case BLEApplication.RECORD_PLAYMODEL.NOTSELECTED:
								break;
							case BLEApplication.RECORD_PLAYMODEL.ERROR:
								break;
							case BLEApplication.RECORD_PLAYMODEL.RECODABLE:
								break;
							case BLEApplication.RECORD_PLAYMODEL.RECORDING:
								break;
							case BLEApplication.RECORD_PLAYMODEL.REC_OVERFLOW:
								break;
							case BLEApplication.RECORD_PLAYMODEL.PLAYBACKABLE:
								break;	
							case BLEApplication.RECORD_PLAYMODEL.PLAYING:
								connectText.setText(R.string.playbackPlayingMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);	
								break;
							case BLEApplication.RECORD_PLAYMODEL.PAUSED:
								connectText.setText(R.string.playbackPausedMode);	
								connectText.setBackgroundResource(R.drawable.connectredbutton);	
								break;
								
								
						}						
					}

				}

			}
		};

		// 录像时间显示 时:分:秒
		Runnable timeTextRunnable = new Runnable() {

			@Override
			public void run() {

				// The long is cast to int before dividing. For example, 3725 s gives 1 hour, 2
				// minutes and 5 seconds.
				String timeStr = CurrentTimeClass.DecToStr((int) oneTableRecordTimes
						/ 60 / 60)
						+ ":"
						+ CurrentTimeClass.DecToStr((int) oneTableRecordTimes / 60
								% 60)
						+ ":"
						+ CurrentTimeClass.DecToStr((int) oneTableRecordTimes % 60);
				timeText.setText(timeStr);
			}
		};

		int L_num_w; // 屏宽 像素/每次矩形梯度长度

	}
	
}
