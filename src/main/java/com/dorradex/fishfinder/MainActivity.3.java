package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity {
	/**
	 * The reader is static, so it is shared by every instance of this activity.
	 */
	public static BluetoothReader btReader = new BluetoothReader();	//蓝牙设备
	private String mDeviceName;
    private int mDeviceType;
    private BluetoothLeService mBluetoothLeService;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic characteristic;
	/**
	 * The shown code treats status 2 as connected.
	 */
	static int mBluetoothStatus=-1;
	private long exitTime = 0;
	private Timer WaterAlarmTimer;//定时器	
	private TimerTask qWaterAlarmTask,sWaterAlarmTask;//任务
	private Handler WaterAlarmHandler;//句柄
	private static SoundPool FishFoundSoundPool;//创建一个声音池对象
	private static int FishFoundSoundID33;//生成一个音频ID	
	private static int FishFoundSoundID34;//生成一个音频ID	
	private PlaceholderFragment mFragment=null;
	///自动连接次数
	public int nConnectTime = 0;
	/**
	 * One buffer is reused for every write, so each call overwrites the previous frame.
	 */
	byte WriteBytes[] = new byte[12];
	//启动超范围报警
	public void WaterAlarmTimerStart(){
		// The null check makes repeated starts harmless. A cancelled Timer cannot be rescheduled,
		// so stop nulls it and a later start builds a new one.
		if (WaterAlarmTimer==null){
			WaterAlarmTimer=new Timer();
			
			// The Handler binds to the looper of the thread that calls this method. The timer
			// thread therefore only posts messages here, and the checks and fragment updates run
			// on the handler's thread.
			WaterAlarmHandler=new Handler(){
				@Override
				public void handleMessage(Message msg){
					if(mFragment!=null){
						float ls_waterdp=0;
					    // Alarms are evaluated only while connected (status 2) with a positive
					    // depth and the probe in the water, or in demo mode with a positive
					    // simulated depth. In every other case both alarm flags are cleared.
					    if((mBluetoothStatus==2 && mFragment.W_WaterDepth>0 && mFragment.ls_island==0) || (ActivityList.getInstance().bDemoMode==true && mFragment.D_WaterDepth>0)){
					    	if(ActivityList.getInstance().bDemoMode==true){
					    		// In demo mode the simulated depth is scaled from the fixed 100
					    		// range to the selected range. For example, a depth of 50 with
					    		// RangeVal 60 gives 50*60/100 = 30.
					    		ls_waterdp=mFragment.D_WaterDepth*ActivityList.getInstance().RangeVal/mFragment.uWaterMaxDepthRange;
					    	}else{
					    		ls_waterdp=mFragment.W_WaterDepth;
					    	}
					    	   switch(msg.what){
						       case 1:	    	    
								    	if(ActivityList.getInstance().Units==0){//英尺
								    		// A threshold of zero or below disables the shallow
								    		// alarm and clears its flag.
								    		if (ActivityList.getInstance().qWaterAlarmFT>0){
									    	  if (ls_waterdp<ActivityList.getInstance().qWaterAlarmFT){
									    		 // Plays once (loop 0) at half rate, at full left and
									    		 // half right volume.
									    		 FishFoundSoundPool.play(FishFoundSoundID33, 1, 0.5f, 1, 0, 0.5f);//播放音频效果
									    		 mFragment.nowShallowAlarm=1;
									    	  }else mFragment.nowShallowAlarm=0;
								    		}else mFragment.nowShallowAlarm=0;
								    	}
								    	else{//米
								    		if (ActivityList.getInstance().qWaterAlarmMC>0){
									    	  // Depth is held in feet; multiplying by 0.3048
									    	  // converts it to metres before comparing it with the
									    	  // metre threshold. For example, 10 ft becomes 3.048
									    	  // m. The comparison is strict, so a depth exactly at
									    	  // the threshold does not alarm.
									    	  if ((ls_waterdp*0.3048)  < ActivityList.getInstance().qWaterAlarmMC){
									    		FishFoundSoundPool.play(FishFoundSoundID33, 1, 0.5f, 1, 0, 0.5f);//播放音频效果
									    		mFragment.nowShallowAlarm=1;
									    	  }else mFragment.nowShallowAlarm=0;
								    		}else mFragment.nowShallowAlarm=0;
								    	}
								    	break;
						        case 2:
								    	if(ActivityList.getInstance().Units==0){//英尺
								    		// A threshold of zero or below disables the deep alarm
								    		// and clears its flag.
								    		if (ActivityList.getInstance().sWaterAlarmFT>0){
									    	  if (ls_waterdp>ActivityList.getInstance().sWaterAlarmFT){
									    		FishFoundSoundPool.play(FishFoundSoundID34, 1, 0.5f, 1, 0, 0.5f);//播放音频效果
									    		mFragment.nowDeepAlarm=1;
									    	  }else mFragment.nowDeepAlarm=0;
								    		}else mFragment.nowDeepAlarm=0;
								    	}
								    	else{//米
								    		if (ActivityList.getInstance().sWaterAlarmMC>0){
									    	  if ((ls_waterdp*0.3048)  > ActivityList.getInstance().sWaterAlarmMC){
									    		FishFoundSoundPool.play(FishFoundSoundID34, 1, 0.5f, 1, 0, 0.5f);//播放音频效果
									    		mFragment.nowDeepAlarm=1;
									    	  }else mFragment.nowDeepAlarm=0;
								    		}else mFragment.nowDeepAlarm=0;								    		
								    	}								    											        
								    	break;
					    	   }
					    	   // The flags are set first, then the alarm text refresh is posted to
					    	   // the fragment's UI handler so it reads the new values.
					    	   mFragment.uiHandler.post(mFragment.alarmTextRunnable);
					    }else{
					    	mFragment.nowShallowAlarm=0;
					    	mFragment.nowDeepAlarm=0;	
					    	mFragment.uiHandler.post(mFragment.alarmTextRunnable);
					    }
					    
		       	        super.handleMessage(msg);
					}
				}
			};

			qWaterAlarmTask=new TimerTask(){
				@Override
				public void run(){
					Message message = new Message();
					   message.what = 1;
					   WaterAlarmHandler.sendMessage(message);							 						
				}				
			};
			// Both tasks share one Timer and both fire 1 ms after start and then every 3000 ms.
			// Message 1 runs the shallow check and message 2 runs the deep check.
			WaterAlarmTimer.schedule(qWaterAlarmTask,1, 3000);
			
			sWaterAlarmTask=new TimerTask(){
				@Override
				public void run(){
					Message message = new Message();
					   message.what = 2;
					   WaterAlarmHandler.sendMessage(message);							 						
				}				
			};
			WaterAlarmTimer.schedule(sWaterAlarmTask,1, 3000);
			
		}		
	}
	//关闭超范围报警
	public void WaterAlarmTimerStop(){
		  if(WaterAlarmTimer!=null){
			  // Cancelling the Timer discards pending runs. Messages already queued to the handler
			  // are still delivered.
			  WaterAlarmTimer.cancel();
			  WaterAlarmTimer=null;
			  qWaterAlarmTask.cancel();
			  qWaterAlarmTask=null;
			  sWaterAlarmTask.cancel();
			  sWaterAlarmTask=null;
		  }
	}	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {// 按键响应，在此响应返回事件
		  if (keyCode == KeyEvent.KEYCODE_BACK
		    && event.getAction() == KeyEvent.ACTION_DOWN) {
			  // middleView is reset on every back press, even when the press does not exit.
			  ActivityList.getInstance().middleView=0;
		      exitApplication();
		      return true;
		  }
		 return super.onKeyDown(keyCode, event);
	 }	 
	 public void exitApplication(){
	  // A second back press within 2000 ms exits. When Mode is 2, the first press only resets Mode
	  // to 0 and does not record the time, so exiting takes further presses.
	  if ((System.currentTimeMillis() - exitTime) > 2000) {
	   if (ActivityList.getInstance().Mode!=2){
		   Toast.makeText(getApplicationContext(), R.string.exitprograme_info, Toast.LENGTH_SHORT).show();
		   exitTime = System.currentTimeMillis();
	   }else{
		   ActivityList.getInstance().Mode=0;
	   }
	  } else {
		  // Teardown order: stop auto-connect, free bitmaps, stop the reader, save the config, and
		  // exit last. The same sequence is used when the terms are not accepted.
		  StartAutoConnectEnd();
		  if(mFragment!=null){
			mFragment.DestoryBitmap(); 
		  }
		  btReader.Stop();		    	
	      ActivityList.getInstance().SaveConfig(MainActivity.this);
		  ActivityList.getInstance().exit();
	  }
	 }	 
	  
	//发送声纳参数
	public void writeDataToBle3(){
        btReader.WriteSonarData(ActivityList.getInstance().Sensitivity, ActivityList.getInstance().Noise, ActivityList.getInstance().Range);		
	}
	//通过BLE特征值发送声纳参数
	@SuppressLint("NewApi")
	public void writeDataToBle4(){
        // characteristic must already be assigned; this method does not look it up.
        final int charaProp = characteristic.getProperties();
        
            	// If there is an active notification on a characteristic, clear
            	// it first so it doesn't update the data field on the user interface.
            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            	if (mNotifyCharacteristic != null) {
            		mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, false);
            		mNotifyCharacteristic = null;
           		}
            	// Builds the 12-byte frame: bytes 0 to 5 are fixed, bytes 6 to 8 carry
            	// sensitivity, noise and range, byte 9 is the checksum, and bytes 10 and 11 stay
            	// zero. Each setting is cast to a byte, so any value above 255 keeps only its low
            	// 8 bits.
            	WriteBytes[0]=0x53;
            	WriteBytes[1]=0x46;
            	WriteBytes[2]=0;
            	WriteBytes[3]=0;
            	WriteBytes[4]=1;
            	WriteBytes[5]=3;
            	WriteBytes[6]=(byte)ActivityList.getInstance().Sensitivity;
            	WriteBytes[7]=(byte)ActivityList.getInstance().Noise;
            	WriteBytes[8]=(byte)ActivityList.getInstance().Range;
            	int nCount=0;
            	for(int i=0;i<9;i++){
            		nCount+=WriteBytes[i];
            	}
            	// The checksum is the low byte of the sum of bytes 0 to 8. Bytes are summed as
            	// signed values, but masking with 0xFF gives the same low byte as an unsigned sum.
            	// For example, the fixed bytes sum to 157; with Sensitivity 5, Noise 2 and Range
            	// 10 the total is 174, so byte 9 is 0xAE.
            	WriteBytes[9]=(byte)(nCount&0xFF);
            	WriteBytes[10]=0;
            	WriteBytes[11]=0;
                characteristic.setValue(WriteBytes);
                // Write type 1 is WRITE_TYPE_NO_RESPONSE, so the peripheral sends no
                // acknowledgement for the write.
                characteristic.setWriteType(1);
                mBluetoothLeService.writeCharacteristic(characteristic);
            }

            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            	mNotifyCharacteristic = characteristic;
            	mBluetoothLeService.setCharacteristicNotification(characteristic, true);            		
            }
	}
	
	private String btAddress="";
	//保存已连接设备的地址和连接时间
	public void SaveConnectedDeviceToFile(){
		// The timestamp has no year. It is stored under the device address, so reconnecting to the
		// same device overwrites the earlier entry.
		SimpleDateFormat myFmt=new SimpleDateFormat("MM-dd HH:mm");	
		String cDate=myFmt.format(new java.util.Date());
		SharedPreferences sp = 	PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit=sp.edit();
		edit.putString(btAddress, cDate);		
		edit.commit();		
	}
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (requestCode) {
		 case 1:
			 if (resultCode == Activity.RESULT_OK){
				 // A new device choice is ignored while a connection is active (status 2).
				 // Resetting nConnectTime lets auto-connect count its retries from zero for the
				 // new device.
				 if(mBluetoothStatus!=2){ //如果不是已经在连接中
				    btAddress=data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS); 
				    mDeviceName=data.getExtras().getString("device_name");
				    mDeviceType=data.getExtras().getInt("device_type");
                    
					SharedPreferences sp = 	PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor edit=sp.edit();
					edit.putString("device", btAddress);
					edit.putString("name", mDeviceName);
					edit.putInt("type", mDeviceType);
					edit.commit();
					nConnectTime=0;
				 }
			}
			 // Auto-connect restarts whatever the result code, unless demo mode is on.
			 if(ActivityList.getInstance().bDemoMode==false)StartAutoConnect();
			 // Returning from the device list restarts the alarm and fragment timers that were
			 // stopped before it opened.
			 if(mFragment!=null){	
				mFragment.UpdateFishView();
				WaterAlarmTimerStart();
				mFragment.TimerStart();
			 }
		 break;
		 
		 case  2:
			 if (resultCode == Activity.RESULT_OK){
                btReader.Setup(MainActivity.this);
                if(ActivityList.getInstance().AutoConnect==true && ActivityList.getInstance().bDemoMode==false){
				   StartAutoConnect(); 
                }				  
			 }else{
				 finish();
			 }
		 break;
		 case 3://主页设置返回	
			 if(mFragment!=null){				 
				mFragment.setBKimage();
			 //部分功能需要关闭自动连接
				if(ActivityList.getInstance().bDemoMode==true){
					StartAutoConnectEnd();
				}else{
					StartAutoConnectEnd();
					StartAutoConnect();								 
				}
				mFragment.UpdateFishView();
				WaterAlarmTimerStart();
				mFragment.TimerStart();				
				// The per-table record count restarts on each return from the settings screens.
				mFragment.oneTableRecordTimes=0;
				if(ActivityList.getInstance().nowClickTable>0){
					mFragment.bIsPlaying=true;
				}else mFragment.bIsPlaying=false;
			 }
		 break;				 
		 case 10:       
			 // When the terms are not accepted, the app runs the same teardown as a confirmed
			 // exit.
			 if((ActivityList.getInstance().Accept) == 0){  //未接受时退出程序
				  StartAutoConnectEnd();
				  if(mFragment!=null){
					mFragment.DestoryBitmap(); 
				  }
				  btReader.Stop();		    	
			      ActivityList.getInstance().SaveConfig(MainActivity.this);
				  ActivityList.getInstance().exit();					  
			 }		 
		 default:
			 break;
		 }
	 }

	/**
	 * Every screen opened from here first stops the alarm timer. The result handlers for request
	 * codes 1 and 3 start it again.
	 */
	public void onSectionAttached(int number) {
		Intent seraialOpenInInterface=null;
		switch (number) {
		case 1:
            WaterAlarmTimerStop();			
			seraialOpenInInterface=new Intent(this, SeniorActivity.class);
			startActivityForResult(seraialOpenInInterface,3);
			break;
		case 2:
			WaterAlarmTimerStop();			
			//记录
			seraialOpenInInterface=new Intent(this, HistoryActivity.class);
			startActivityForResult(seraialOpenInInterface,3);
			break;
		case 3:
			WaterAlarmTimerStop();			
			seraialOpenInInterface=new Intent(this, DeviceListActivity.class);
			startActivityForResult(seraialOpenInInterface,1);
			break;
		case 4:
			WaterAlarmTimerStop();	
			seraialOpenInInterface=new Intent(this, SettingsActivity.class);
			startActivityForResult(seraialOpenInInterface,3);	
			break;
		case 5:
			ActivityList.getInstance().middleView=1;
			mFragment.middleSet.setVisibility(View.VISIBLE);
			ActivityList.getInstance().SaveConfig(this);
			break;
		case 6:
			Toast t4 = Toast.makeText(getApplicationContext(), R.string.recording, Toast.LENGTH_SHORT);
			t4.setGravity(Gravity.CENTER, 0, 0);
			t4.show();			
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public static class PlaceholderFragment extends Fragment {
        public TextView timeText,alarmText;//时间，报警
		private static final String ARG_SECTION_NUMBER = "section_number";
		
        LinearLayout middleSet;
        public ImageView recoredBtn;
        
		float L_OneTimeMoveBmpWidth;
		 int  L_scrwidth,L_scrheight;
		 int  L_num_w,L_num_h;
		public  TextView connectText;//连接说明
		public  TextView menuText;//菜单
		public  TextView seniorText;//高级模式
		public  TextView historyText;//记录
		public  TextView deviceText;//物理设备
		//imageview
		public  ImageView deviceBtn;
		public  ImageView batBtn;
		public  ImageView menuBtn;
	    public  ImageView historyBtn;
	    public  ImageView seniorBtn;
		public  ImageView setBtn;//设置开关
		private MyView mFishView=null;//整个控件所在的view
		private float W_WaterDepth=0f;//水深
		private float W_WaterTempe=0f;//水温
		private float D_WaterDepth=0f;//水深
		private float D_WaterTempe=0f;//水温

		public  int DrawbomTimes=80;//画图最大点数

		public  int uDrawPhotoCount=0;//照片折线id
		public  int uOneTimeReadDataCount=0;//每次读取照片数据个数
        private ArrayList<Float> WaterdeepData=new ArrayList<Float>();//接收到下位机返回的数据
        private ArrayList<Integer> PhotoXData=new ArrayList<Integer>();//照片标签x轴坐标
        private ArrayList<Integer> WSYData=new ArrayList<Integer>();//照片标签明暗状态0或1
        
		private float PhoneTopDT=0.9f;//水面自动移到哪个高度
		private float PhoneRDT=0.9f;//镜片自动安置时钓线越到底部自动字缩到哪个高度
		
        private int uWaterMaxDepthRange=100;//预定义量程
		
		private Timer allTimer;//定时器	
		private TimerTask allTimerTask;//任务
		
        //记录图片位置
		//原始数值
		int g_times=0;
		float g_Sn=0;
		
		//第一次图片截取的总像素
		int FirstScreenBmpWidth=0;
		//左移像素步长
		int OneTimeMoveScreenWidth=0;//左移步长

		int OneTimeMoveBmpWidth=0;//第一次后每次拼接位置
		
		int BmpMoveScreenTimes=0;//当前绘制第几张图片
		int BmpMoveScreenTimes2=0;//当前绘制第几张图片(触摸屏幕暂停时计算暂停几秒钟)
		
		int BmpMoveScreenTimes3=0;//滚屏总时间
		
		//2.物理设备实时数据
		int ls_island=0;//探头是否离水 

		//1.动物数据
        int ls_islandtimes=0;//实时检测水面时，有效值数量       
		int ls_fid=0;//第一组鱼id
		int ls_ftype=0;//类型 0：大 1：小 -1：无鱼
		int ls_fdp1=0;//第一组鱼深度
		int ls_fdp2=0;//第二组鱼深度
		int ls_wdp1=0;//第一个落水深度
		int ls_wdp2=0;//第二个落水深度
		int ls_wtp1=0;//温度
		int ls_wtp2=0;//温度2
		int ls_wstrength=0;//强度 0-3
		int ls_wstid=0;
		int ls_wsttype=0;//落水
		int ls_fsw=0;//长度
		int ls_fsh=0;//宽度
		int ls_zid=0;//障碍id
		int ls_zdp1=0;//第一个障碍物深度
		int ls_zdp2=0;//第二个障碍物深度
		int ls_zxsw=0;//长度
		int ls_zxsh=0;//宽度
		int ls_sensi=0;//灵敏度
		
		/**
		 * These arrays take their length from DrawbomTimes when the fragment is created. Changing
		 * DrawbomTimes afterwards does not resize them.
		 */
		public  int[] fishid=new int[DrawbomTimes];//第一组鱼id
		public  int[] fishtype=new int[DrawbomTimes];//第一组鱼类型 0：大 1：小
		public  int[] fishxpos=new int[DrawbomTimes];//鱼X轴位置
		public  int[] fishy1pos=new int[DrawbomTimes];//第一组鱼y1轴位置                                             
		public  int[] fishy2pos=new int[DrawbomTimes];//鱼消失的y2轴位置 
		public  int[] fishsound=new int[DrawbomTimes];//鱼声音状态 0：未播放 1：正在播放	
		public  int[] drawfishtimes=new int[DrawbomTimes];//第一组鱼数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
		public  int[] drawfishnum=new int[DrawbomTimes];//第一组当前鱼签名位置
						
		public  int[] watery1pos=new int[DrawbomTimes];//第一组标签鱼y1轴位置                                                  
		public  int[] watery2pos=new int[DrawbomTimes];//标签钓线y2轴位  
		
		public  int[] ws=new int[DrawbomTimes];//第一组标签鱼信号强度 0-3                                             
		public  int[] wsid=new int[DrawbomTimes];//第一组标签鱼id             
		public  int[] wsxpos=new int[DrawbomTimes];//鱼X轴位置
		public  int[] wsy1pos=new int[DrawbomTimes];//标签鱼y1轴位置                                                  
		public  int[] wsy2pos=new int[DrawbomTimes];//标签鱼y2轴位  
		
		
		
		//鱼声纳图片宽度和高度
		public  int[] fsonarwidth=new int[DrawbomTimes];//鱼水声纳总宽度
		public  int[] fsonarhigh=new int[DrawbomTimes];//鱼水声纳总高度

		//鱼声纳图片x位置
		public  int[] zxid=new int[DrawbomTimes];//第一组鱼id
		public  int[] zxxpos=new int[DrawbomTimes];//鱼X轴位置
		public  int[] zxy1pos=new int[DrawbomTimes];//第一组鱼y1轴位置                                             
		public  int[] zxy2pos=new int[DrawbomTimes];//鱼消失的y2轴位置 					
		
		//鱼声纳图片宽度和高度
		public  int[] zxsonarwidth=new int[DrawbomTimes];//鱼水声纳总宽度
		public  int[] zxsonarhigh=new int[DrawbomTimes];//鱼水声纳总高度
		
		//第二组鱼
		
		public  int[] fishid2=new int[DrawbomTimes];//第一组鱼id 
		public  Bitmap[] fishtype2=new Bitmap[DrawbomTimes];//第一组鱼类型 0：大 1：小
		public  int[] fishy1pos2=new int[DrawbomTimes];//第一组鱼y1轴位置                                             
		public  int[] fishy2pos2=new int[DrawbomTimes];//鱼消失的y2轴位置 
		public  int[] drawfishtimes2=new int[DrawbomTimes];//第一组鱼数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
		public  int[] drawfishnum2=new int[DrawbomTimes];//第一组当前鱼签名位置
		
		int L_OneTimeMoveScreenWidth=8;//左移步长
        
		int L_GetFishTimes=0;//进入记录的个数 (实时获得会变化的鱼数据)
		int L_BmpMoveScreenTotalTimes=250;//滚屏总时间
		
		int L_WaterdeepTimes=0;//水深点个数(实时获得会变化的水深数据)
		int L_WaterdeepBmpTimes=0;//波动频率，滚一屏时(第N张)重新画的点串个数
		
		int L_zxSnoarPhotoPos=0;//声纳图片位置
		int L_fishSnoarPhotoPos=0;//声纳图片位置
		
		float L_AutoRangeData=0;//当前原始数值
		public boolean L_bIsRight=false;//新添加的点
		
		//水深
		private ArrayList<Float> L_WaterdeepData=new ArrayList<Float>();//接收到下位机返回的数据
        private ArrayList<Integer> L_BmpData=new ArrayList<Integer>();//存放移动图片后形成的内存图
        private ArrayList<Integer> L_WSYData=new ArrayList<Integer>();//链接后形成的压缩照片明暗状态
        
		//1.动物数据
		//第一组动物
		private ArrayList<Integer> L_fishid=new ArrayList<Integer>();//第一组鱼id
		private ArrayList<Integer> L_fishtype=new ArrayList<Integer>();//第一组鱼类型 0：大 1：小
		private ArrayList<Integer> L_fishxpos=new ArrayList<Integer>();//鱼X轴位置
		private ArrayList<Integer> L_fishy1pos=new ArrayList<Integer>();//第一组鱼y1轴位置                                             
		private ArrayList<Integer> L_fishy2pos=new ArrayList<Integer>();//鱼消失的y2轴位置 
		private ArrayList<Integer> L_fishsound=new ArrayList<Integer>();//鱼声音状态 0：未播放 1：正在播放	
		private ArrayList<Integer> L_drawfishtimes=new ArrayList<Integer>();//第一组鱼数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
		private ArrayList<Integer> L_drawfishnum=new ArrayList<Integer>();//第一组当前鱼签名位置
		//梨形声纳图上面添加的图标值
		private ArrayList<Integer> L_wfishsnoarxpos=new ArrayList<Integer>();//梨形声纳图x轴位置  (Sw确定主图上面的S)
		
		//第二组动物
		private ArrayList<Integer> L_fishid2=new ArrayList<Integer>();//第一组鱼id 
		private ArrayList<Integer> L_fishy1pos2=new ArrayList<Integer>();//第一组鱼y1轴位置                                             
		private ArrayList<Integer> L_fishy2pos2=new ArrayList<Integer>();//鱼消失的y2轴位置 
		private ArrayList<Bitmap> L_fishtype2=new ArrayList<Bitmap>();//第一组鱼图片                                             
		private ArrayList<Integer> L_drawfishtimes2=new ArrayList<Integer>();//第一组鱼数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
		private ArrayList<Integer> L_drawfishnum2=new ArrayList<Integer>();//第一组当前鱼签名位置
		
		//第一组标签鱼
        private ArrayList<Integer> L_watery1pos=new ArrayList<Integer>();//第一组标签鱼y1轴位置                                                  
        private ArrayList<Integer> L_watery2pos=new ArrayList<Integer>();//标签钓线y2轴位
        
        private ArrayList<Integer> L_ws=new ArrayList<Integer>();//第一组标签强度
        private ArrayList<Integer> L_wsid=new ArrayList<Integer>();//第一组标签id
        private ArrayList<Integer> L_wstype=new ArrayList<Integer>();//第一组用户鱼标签数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
        private ArrayList<Integer> L_wsxpos=new ArrayList<Integer>();//第一组鱼X轴位置	
        private ArrayList<Integer> L_wsy1pos=new ArrayList<Integer>();//第一组标签鱼y轴位置  
        private ArrayList<Integer> L_wsy2pos=new ArrayList<Integer>();//第一组标签鱼y轴2位置 
        private ArrayList<Integer> L_drawwstimes=new ArrayList<Integer>();//第一组标签鱼数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
        private ArrayList<Integer> L_drawwsnum=new ArrayList<Integer>();//第一组当前标签鱼签名位置
        
		//第二组标签鱼
		private ArrayList<Integer> L_wsid2=new ArrayList<Integer>();//第一标签id 
		private ArrayList<Integer> L_wsy1pos2=new ArrayList<Integer>();//第一组标签鱼y1轴位置                                             
		private ArrayList<Integer> L_wsy2pos2=new ArrayList<Integer>();//标签钓线消失的y2轴位置 
		private ArrayList<Bitmap> L_wstype2=new ArrayList<Bitmap>();//第一组标签钓线图片                                             
		private ArrayList<Integer> L_drawwstimes2=new ArrayList<Integer>();//第一组标签数据流(进入移动的次数)(y1,y2变化则不进入画区域死亡，次数++)
		private ArrayList<Integer> L_drawwsnum2=new ArrayList<Integer>();//第一组当前标签画移动的位置	
		
		//声纳图片宽度和高度
		private ArrayList<Integer> L_fsonarwidth=new ArrayList<Integer>();//水声纳总宽度
		private ArrayList<Integer> L_fsonarhigh=new ArrayList<Integer>();//水声纳总高度
		//橙色声纳图片x位	
		private ArrayList<Integer> L_zxid=new ArrayList<Integer>();//第一组鱼id
		private ArrayList<Integer> L_zxxpos=new ArrayList<Integer>();//鱼X轴位置
		private ArrayList<Integer> L_zxy1pos=new ArrayList<Integer>();//第一组鱼y1轴位置                                             
		private ArrayList<Integer> L_zxy2pos=new ArrayList<Integer>();//鱼消失的y2轴位置 
		private ArrayList<Integer> L_zxsonarwidth=new ArrayList<Integer>();//橙色水声纳总宽度
		private ArrayList<Integer> L_zxsonarhigh=new ArrayList<Integer>();//橙色水声纳总高度
		//梨形声纳图x轴位置	
		private ArrayList<Integer> L_wzxsnoarxpos=new ArrayList<Integer>();//梨形声纳图x轴位置
		private Handler uiHandler=null;
		int connectTimes=0;//确定是否能连接上
		int refresSpeedPeriod=0;
		
		private LinearLayout menuSet;
		
        private int PhoneScreenWidth=0;
        private int PhoneScreenHeight=0;
		private View rootView;
	}
}
