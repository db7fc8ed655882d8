package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool.OnLoadCompleteListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MainActivity extends ActionBarActivity {
	/**
	 * Request codes for startActivityForResult come back through onActivityResult, where
	 * REQUEST_CONNECT_DEVICE, REQUEST_ENABLE_BT, REQUEST_SETTING_SYS and REQUEST_Exit are handled;
	 * REQUEST_EnterMode0, REQUEST_EnterBTConnect and REQUEST_EnterSettingMode serve as message
	 * codes for mEnterSettingHandler instead.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_SETTING_SYS = 3;
	private static final int REQUEST_EnterSettingMode = 4;
	private static final int REQUEST_EnterBTConnect = 5;
	private static final int REQUEST_EnterMode0 = 6;
	private static final int REQUEST_Exit = 10;
	private static final int RESET_BT_HANDLER = 0;
	public static final int PhotoWidth = 142;
	public static final int PhotoWidth2 = 72;
	public static final int PhotoHigh2 = 72;
	public static final float PhotoWDT=0.05f;
    private CToast mCToast;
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
	 * Set true by the load listener as soon as any one of the twelve samples finishes loading, not
	 * only when all of them have.
	 */
	private static boolean FishFoundSoundFlag = false;
	private static SoundPool FishFoundSoundPool;
	/**
	 * These fields are static, so the adapter, the reader, the start guard and the connection
	 * state outlive a single activity instance and are seen by every instance and by the
	 * fragment's drawing code.
	 */
	public static BluetoothAdapter mBluetoothAdapter = null;
	public static boolean isstart = false;
	public static BluetoothReader btReader = new BluetoothReader();
	/**
	 * Connection state shared by handlers and drawing: -1 before any attempt, 1 connecting, 2
	 * connected, 3 disconnected, 4 link lost. Auto-connect retries only from -1, 3 or 4, and live
	 * data is drawn and recorded only at 2.
	 */
	static int mBluetoothStatus = -1;
	private static Bitmap WaterDeepBitmap;
	private static Bitmap WaterBomBitmap;
	private static Bitmap mWaterGrassb;
	private static Bitmap mWaterGrassm;
	private static Bitmap mWaterGrasss;
	private static Bitmap mfishb;
	private static Bitmap mfishm;
	private static Bitmap mfishs;
	private static Bitmap mfishg;
	static MyDataBaseAdapter m_MyDataBaseAdapter;
	static DeviceDataBaseAdapter m_MyDeviceAdapter;
	/**
	 * Static counter for GetDrawScaleLinesAuto: it jumps from 1 to 2 on the first positive depth,
	 * so the first range guess from a single depth happens once per process, even across activity
	 * recreation.
	 */
	private static int oldwaterdeeptimes = 0;

	/**
	 * Demo sensitivity thresholds indexed by Sensitivity minus one, so Sensitivity must be 1 to
	 * 10. A demo fish is shown when its fishSensiArray value reaches the threshold: at Sensitivity
	 * 3 the threshold is 56 and only the fish with values 68, 61 and 58 pass, while at 10 the
	 * threshold 18 lets all eight through.
	 */
	private static final int L_sensi_plus[] = { 64, 60, 56, 50, 44, 38, 32, 28,
			22, 18 };
	/**
	 * Demo bottom profile of 250 values, one per bitmap slice, matching L_BmpMoveScreenTotalTimes.
	 * The demo feeds entry times minus one into the depth column list and entry
	 * L_WaterdeepBmpTimes into D_WaterDepth, both counters cycling from 1 to 249.
	 */
	private static final float Bmpdepthft[] = { 81, 80, 80, 80, 80, 80, 80, 80, 80, 80,
			80, 79, 79, 79, 79, 79, 79, 79, 79, 78,
			78, 78, 78, 78, 77, 77, 77, 77, 77, 77,
			76, 76, 76, 76, 75, 75, 75, 75, 75, 74,
			74, 74, 74, 73, 73, 73, 72, 72, 72, 72,
			72, 71, 71, 71, 71, 71, 70, 70, 70, 70,
			70, 70, 70, 69, 69, 69, 69, 69, 69, 69,
			69, 69, 69, 70, 70, 70, 70, 70, 70, 70,
			71, 71, 71, 71, 71, 71, 71, 72, 72, 72,
			72, 72, 72, 72, 72, 72, 72, 72, 72, 72,
			72, 72, 72, 72, 72, 72, 72, 72, 72, 72,
			72, 72, 72, 72, 72, 72, 72, 72, 72, 72,
			71, 71, 71, 71, 71, 70, 70, 70, 70, 70,
			69, 69, 69, 69, 68, 68, 68, 67, 67, 67,
			67, 67, 67, 67, 67, 66, 66, 66, 66, 66,
			66, 66, 66, 66, 66, 66, 66, 66, 66, 66,
			66, 66, 66, 66, 66, 66, 66, 66, 66, 66,
			66, 66, 66, 67, 67, 67, 67, 67, 68, 68,
			68, 68, 68, 68, 69, 69, 69, 69, 69, 70,
			70, 70, 70, 71, 71, 71, 71, 72, 72, 72,
			73, 73, 73, 73, 74, 74, 74, 74, 74, 75,
			75, 75, 75, 76, 76, 76, 77, 77, 77, 78,
			78, 78, 78, 78, 79, 79, 79, 79, 79, 79,
			80, 80, 80, 80, 80, 80, 80, 80, 81, 81,
			81, 81, 81, 81, 81, 81, 81, 81, 81, 81 };
	/**
	 * Parallel 500-entry demo tables read at the same index L_GetFishTimes: the type (1 to 4 picks
	 * a fish bitmap, 0 means no fish), the value checked against L_sensi_plus and the depth in
	 * whole units. Only eight indices are filled, so a demo fish appears at most eight times per
	 * 500 demo steps.
	 */
	private static final int[] fishSensiArray, fishDepthArray, fishTypeArray;

	public Toast toasting;
	public short rssi = 0;
	private long exitTime = 0;
	private long EnterMode0Time = 0;
    private PlaceholderFragment mFragment = null;
    public boolean isRunning = false;
	// 当前是否是下降状态
	public boolean isDeeping = false;
	// 当前是否是上升状态
	public boolean isShallowing = false;

	private Handler toastHandler = null;
	// 统计连接花费的时间
	public int nConnectTime = 0;
	
    private int soundIda,soundIdb,soundIdc;
    private SoundPool soundPool;
    private boolean soundflag = false;

	private PowerManager.WakeLock wakeLock;
	
	private BluetoothLeService mBluetoothLeService;
	private String mDeviceName;
	private String btAddress="";
	private int mDeviceType;
    private BluetoothGattService mnotyGattService;
    private BluetoothGattService batteryMnotyGattService;
    private BluetoothGattService readMnotyGattService;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;

    private BluetoothGattCharacteristic mNotifyCharacteristic;
    static String tableName = "xdxDevice";
	static {
		fishSensiArray = new int[500];
		fishSensiArray[3] = 68;
		fishSensiArray[75] = 61;
		fishSensiArray[142] = 58;
		fishSensiArray[199] = 45;
		fishSensiArray[274] = 52;
		fishSensiArray[364] = 46;
		fishSensiArray[400] = 33;
		fishSensiArray[474] = 40;

		fishDepthArray = new int[500];
		fishDepthArray[3] = 32;
		fishDepthArray[75] = 45;
		fishDepthArray[142] = 13;
		fishDepthArray[199] = 28;
		fishDepthArray[274] = 35;
		fishDepthArray[364] = 48;
		fishDepthArray[400] = 26;
		fishDepthArray[474] = 32;

		fishTypeArray = new int[500];
		fishTypeArray[3] = 4;
		fishTypeArray[75] = 1;
		fishTypeArray[142] = 3;
		fishTypeArray[199] = 4;
		fishTypeArray[274] = 2;
		fishTypeArray[364] = 4;
		fishTypeArray[400] = 3;
		fishTypeArray[474] = 2;
	}
	/**
	 * Twelve-byte settings frame rebuilt and written by writeDataToBle4 after each BLE sonar
	 * frame.
	 */
	byte[]  WriteBytes =  new byte[12];
    boolean mBound = false;
    
    /**
     * Bound by StartBLE4Connect. When the service arrives it is initialised, the activity finishes
     * if that fails, and a connect is issued only for a stored address longer than two characters;
     * mBound then lets later StartBLE4Connect calls connect directly and tells onDestroy to
     * unbind.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
            // 通过蓝牙建立连接。
          if(btAddress != null)
            if(btAddress.length() > 2)
            {
	            mBluetoothLeService.connect(btAddress);
            }
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        	mBound = false;
        	
        }
    };
    
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
		@Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A GATT connect sets state 2, which stops auto-connect retries and enables live
            // drawing and recording; nConnectTime restarts and the options menu is rebuilt.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            	mBluetoothStatus = 2;
            	Toast toast =  Toast.makeText(getApplicationContext(), R.string.connectok, Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
             	nConnectTime = 0;
             	invalidateOptionsMenu();
             	// The table is created on the first connection, and each MAC is stored only once,
             	// as an LE device with the current row count as its index.
             	if(tableIsExist_ble(tableName))
             	{
             		
             		if(!macIsExistInTable(btAddress))
             		{
             		//将MAC地址写入数据库
		    		    long insertindex = m_MyDeviceAdapter.insertData(tableName, getTableRowCount(), mDeviceName, btAddress, DeviceListActivity.DEVICE_TYPE_LE, 0);
		    		    if(insertindex >= 0)
		    		    	Log.d("aaa","Insert 4.0 OK");
		    		    else
		    		    	Log.d("aaaa","Insert 4.0 NG");
             		}
             		
             	}
             	else
             	{
             		m_MyDeviceAdapter.createTable(tableName);
             		if(!macIsExistInTable(btAddress))
             		{
             		    m_MyDeviceAdapter.insertData(tableName, getTableRowCount(), mDeviceName, btAddress, DeviceListActivity.DEVICE_TYPE_LE, 0);
             		}
             	}
             	
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            	// A GATT disconnect sets state 3, so a running auto-connect timer retries on its
            	// next tick.
            	nConnectTime = 0;	
            	mBluetoothStatus = 3;
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            	// The write and notify characteristics are both looked up in the same service
            	// UUID. Turning on notification for the notify characteristic is what makes the
            	// service deliver the ACTION_DATA_AVAILABLE broadcasts handled below.
            	mnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
            	characteristic = mnotyGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_WRITE));
            	
            	readMnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
            	readCharacteristic = readMnotyGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_NOTIFY));
            	
            	mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {

            	// The extra carries the frame as a hex string, which HexUtil turns back into
            	// bytes.
            	String data = intent.getStringExtra(BluetoothLeService.EXTRA_DATA);
            	System.out.println("data----"+data);
            	int i;
            	int []MData = new int [20];
            	int len = -1;
            	byte tempData[] = HexUtil.hexStringToBytes(data);
            	
            	len = tempData.length;
            	// Only a 20-byte frame starting with the bytes 'S' and 'F' is accepted; anything
            	// else is dropped without a message. len becomes the byte at offset 3 plus 4, so
            	// 16 there gives 20.
            	if(len == 20 && tempData[0] == 'S' && tempData[1] == 'F' )
            	{
                    len = tempData[3] + 4;
                    for(i=0; i<20; i++)
                    {
                    	// Masking with 0xff turns Java's signed bytes into 0 to 255, so a byte
                    	// 0xC8 reaches btHandler as 200 rather than -56.
                    	MData[i]= tempData[i]&0xff;
                    }
            		
            		
	                // MSG_SONRADATA with arg1 1 is the pair btHandler treats as sonar data; the full
	                // 20-value array is always sent.
	                btHandler.obtainMessage(BluetoothReader.MSG_SONRADATA, 1, len, MData)
	                .sendToTarget();
            	}
            	
            }
        }
    };
	// 启动自动连接
	@SuppressLint("HandlerLeak")
	private Handler StartAutoConnectHandler;
	private Timer StartAutoConnectTimer;
	private TimerTask StartAutoConnectTask;

	/**
	 * 玩家扫描不到声纳时，自动断开连接的定时器
	 */
	private Handler sonarDataHandler;

	private Timer sonarDataTimer;
	private TimerTask sonarDataTask;

	Runnable swaterUIRunnable = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			Toast toast =  Toast.makeText(getApplicationContext(), R.string.toodeep, Toast.LENGTH_SHORT);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
		}
	};

	Runnable qwaterUIRunnable = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			Toast toast =  Toast.makeText(getApplicationContext(), R.string.tooshallow, Toast.LENGTH_SHORT);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
		}
	};
	Runnable notSetUIRunnable = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			Toast toast =  Toast.makeText(getApplicationContext(), R.string.tooshallow, Toast.LENGTH_SHORT);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
		}
	};

	/**
	 * Shows the depth toasts queued by ThreadShow: what 1 is the too-shallow text, 2 the too-deep
	 * text, and the plain messages with what 0 that the thread sends each second show nothing.
	 */
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				Toast toast =  Toast.makeText(getApplicationContext(), R.string.tooshallow, Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
			} else if (msg.what == 2) {
				Toast toast =  Toast.makeText(getApplicationContext(), R.string.toodeep, Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
			}

		}
	};
	/**
	 * For an ACTION_FOUND broadcast of a device that is not bonded, keeps the signal strength from
	 * the intent in rssi.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
				// If it's already paired, skip it
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    
					rssi = intent.getExtras().getShort(
							BluetoothDevice.EXTRA_RSSI);

				}
			}
		}
	};

	/** Handles connection state changes and incoming sonar data. */
	private final Handler btHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 声纳数据
			case BluetoothReader.MSG_SONRADATA:
				// Only sonar frames marked with arg1 1 are handled; msg.obj is the array of 20
				// unsigned values built by the GATT receiver.
				if (msg.arg1 == 1) {
					// 声纳数据
					int[] data = (int[]) msg.obj;

					if (mFragment != null) {

							// Frame layout as read here: bit 3 of byte 4 is the out-of-water flag,
							// bytes 6 and 7 the bottom depth as whole part and hundredths, byte 8
							// the bottom strength, bytes 9 and 10 the fish depth, byte 11 the fish
							// type in its low nibble and the battery level in its high nibble,
							// bytes 12 and 13 the temperature. noDataCount restarts here, undoing
							// the counting of the 350 ms sonar timer.
							mFragment.noDataCount = 0;

							// 水底
							mFragment.ls_island = (data[4] & 0x08) >> 3;
							// 水底深度
							mFragment.ls_wdp1 = data[6];
							mFragment.ls_wdp2 = data[7];
							// depthIsZoneCount restarts only for a nonzero depth, so a device that
							// keeps sending depth 0.00 lets it climb to dataCount and the depth
							// readout turns to dashes.
							if(mFragment.ls_wdp1 != 0 || mFragment.ls_wdp2 != 0)
								mFragment.depthIsZoneCount = 0;
							// *水底信号强度
							mFragment.ls_wstrength = data[8];
							// ls_wstid is 1 for a strength below 100 and 0 otherwise;
							// L_AddFishItem clears it again after each use.
							if (mFragment.ls_wstrength < 100)
								mFragment.ls_wstid = 1;
							else
								mFragment.ls_wstid = 0;

							mFragment.ls_fdp1 = data[9];
							mFragment.ls_fdp2 = data[10];
							// A nonzero fish type marks a fish. For example byte 11 equal to 0x32
							// gives type 2 and battery level 3.
							mFragment.ls_ftype = data[11] & 0xf;
							if (mFragment.ls_ftype > 0)
								mFragment.ls_fid = 1;
							else
								mFragment.ls_fid = 0;

							// DrawBatPicture has an icon for levels 0 to 6 and keeps the current
							// icon for any other level.
							ActivityList.getInstance().batval = (byte) ((data[11]>>4)&0x0f);
							// 水温
							mFragment.ls_wtp1 = data[12];
							mFragment.ls_wtp2 = data[13];
							
							
							// The reply goes the way the saved device connects: classic and dual
							// devices through the Bluetooth reader, LE ones through BLE; others get
							// no write.
							int bletype = mDeviceType;
							if(bletype == DeviceListActivity.DEVICE_TYPE_DUAL
									|| bletype == DeviceListActivity.DEVICE_TYPE_CLASSIC)
							{
								                writeDataToBle3();
							}
							else
								if(bletype == DeviceListActivity.DEVICE_TYPE_LE)
								{
									                writeDataToBle4();
								}

						}
					}
				break;
			// arg1 carries the reader's connection state; every branch except DEVSTATE_CONNECTED
			// stops the sonar data timer without restarting it.
			case BluetoothReader.MSG_DEVSTATE:
				switch (msg.arg1) {
				case BluetoothReader.DEVSTATE_NONE:
					GetSonarDataTimerEnd();
					
					isRunning = false;
					break;
				case BluetoothReader.DEVSTATE_LOSTCONNECT:
					GetSonarDataTimerEnd();
					isRunning = false;
					mBluetoothStatus = 4;
					
					   if(soundflag)
						   soundPool.play(soundIdb, 1.0f, 0.5f, 1, 0, 1.0f);
					nConnectTime = 0;
					break;
				case BluetoothReader.DEVSTATE_CONNECTING:
					GetSonarDataTimerEnd();
					isRunning = true;
					mBluetoothStatus = 1;
					
					nConnectTime = 0;

					break;
				case BluetoothReader.DEVSTATE_UNCONNECT:
					// 蓝牙丢失连接
					GetSonarDataTimerEnd();
					isRunning = false;
					mBluetoothStatus = 3;
					   if(soundflag)
						   soundPool.play(soundIdb, 1.0f, 0.5f, 1, 0, 1.0f);
					nConnectTime = 0;
					break;
				// Connecting sets state 2, stores this address with the connect time, restarts the
				// sonar data timer and plays the connect sound when soundflag is set.
				case BluetoothReader.DEVSTATE_CONNECTED:
					isRunning = false;
					mBluetoothStatus = 2;
					// 保存连入的设备
					SaveConnectedDeviceToFile();
					// Ending before beginning keeps at most one sonar data timer alive, since
					// GetSonarDataTimerBeign always builds a new Timer.
					GetSonarDataTimerEnd();
					GetSonarDataTimerBeign();

					   if(soundflag)
						   soundPool.play(soundIda, 1.0f, 0.5f, 1, 0, 1.0f);
					nConnectTime = 0;
					break;
				default:
					break;
				}
				break;

			default:
				break;

			}
		}
	};
	@SuppressLint("HandlerLeak")
	private final Handler mEnterSettingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// REQUEST_EnterMode0 sets Mode to 0 only when a second message arrives within 2000 ms
			// of the stored time: at t=0 the time is stored, at t=1500 Mode becomes 0. The second
			// message does not refresh the stored time, so a third one at t=3000 starts a new
			// pair.
			switch (msg.what) {
			case REQUEST_EnterMode0:
				if ((System.currentTimeMillis() - EnterMode0Time) > 2000) {
					EnterMode0Time = System.currentTimeMillis();
				} else {
					ActivityList.getInstance().Mode = 0;
				}
				break;
			// Auto-connect stops before the device list opens; the REQUEST_CONNECT_DEVICE result
			// starts it again.
			case REQUEST_EnterBTConnect:
				StartAutoConnectEnd();
				// 蓝牙配对
				Intent serverIntent = new Intent(MainActivity.this,
						DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
				break;
			case REQUEST_EnterSettingMode:
				StartAutoConnectEnd();
				if(mFragment != null)
				mFragment.mFishView.postInvalidate();
				break;
			default:
				break;
			}
		}
	};

	private Handler WaterAlarmHandler;
	private TimerTask sWaterAlarmTask,qWaterAlarmTask;
	private Timer WaterAlarmTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Fullscreen and without the action bar, so the sonar view gets the whole display.
		this.getSupportActionBar().hide();
		setContentView(R.layout.activity_main);
		// The fragment is added only on a fresh start. On recreation the FragmentManager restores
		// it, and mFragment takes the restored one.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (mFragment == null) {
				mFragment = PlaceholderFragment.newInstance(0);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.container, mFragment);
				ft.commit();
			}
		} else {
			mFragment = (PlaceholderFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		// Keeps the screen on while this window is visible, so the sonar picture does not dim
		// during use.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without a Bluetooth adapter the activity shows a message and finishes, skipping all
		// setup below.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {

			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.noBluetoothDevice, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		} else {

			ActivityList.getInstance().addActivity(this);

			ActivityList.getInstance().LoadConfig(this);
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The last chosen device's address, name and connection type come from default
			// preferences, the same keys onActivityResult writes after a pick; an empty address
			// blocks connect attempts, which need more than two characters.
			btAddress = sp.getString("device", "");
			mDeviceName = sp.getString("name", "");
			mDeviceType = sp.getInt("type", 0);
			// btReader is static, so its callbacks are pointed at this instance's btHandler each
			// time an activity is created.
			btReader.SetMessageHandler(btHandler);

			// At most 2 sounds play at once; a third request takes a stream from a playing one.
			// A pool left by an earlier instance is released before it is replaced.
			if (FishFoundSoundPool != null) {
				FishFoundSoundPool.release();
			}
			FishFoundSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,
					0);

			// Twelve samples in three groups of four are loaded into the pool; their ids are
			// static so the alarm handler and the fragment's drawing code can play them.
			FishFoundSoundID11 = FishFoundSoundPool.load(this,
					R.raw.fish1_1, 1);
			FishFoundSoundID12 = FishFoundSoundPool.load(this,
					R.raw.fish1_2, 1);
			FishFoundSoundID13 = FishFoundSoundPool.load(this,
					R.raw.fish1_3, 1);
			FishFoundSoundID14 = FishFoundSoundPool.load(this,
					R.raw.fish1_4, 1);
			FishFoundSoundID21 = FishFoundSoundPool.load(this,
					R.raw.fish2_1, 1);
			FishFoundSoundID22 = FishFoundSoundPool.load(this,
					R.raw.fish2_2, 1);
			FishFoundSoundID23 = FishFoundSoundPool.load(this,
					R.raw.fish2_3, 1);
			FishFoundSoundID24 = FishFoundSoundPool.load(this,
					R.raw.fish2_4, 1);
			FishFoundSoundID31 = FishFoundSoundPool.load(this,
					R.raw.fish3_1, 1);
			FishFoundSoundID32 = FishFoundSoundPool.load(this,
					R.raw.fish3_2, 1);
			FishFoundSoundID33 = FishFoundSoundPool.load(this,
					R.raw.fish3_3, 1);
			FishFoundSoundID34 = FishFoundSoundPool.load(this,
					R.raw.fish3_4, 1);
			FishFoundSoundPool
					.setOnLoadCompleteListener(new OnLoadCompleteListener() {

						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							FishFoundSoundFlag = true;
						}
					});

			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_ACL_CONNECTED);
			registerReceiver(mReceiver, filter);

			// ThreadShow loops until the activity is destroyed, turning the isDeeping and
			// isShallowing flags into toasts through handler.
			new Thread(new ThreadShow()).start();

			// Static bitmaps shared with the fragment's drawing code; onDestroy recycles and nulls
			// them.
			WaterBomBitmap = readBitMap(MainActivity.this, R.drawable.waterbom);
			WaterDeepBitmap = readBitMap(MainActivity.this, R.drawable.waterdeep);
			mfishs = readBitMap(MainActivity.this, R.drawable.fish1);
			mfishm = readBitMap(MainActivity.this, R.drawable.fish2);
			mfishb = readBitMap(MainActivity.this, R.drawable.fish3);
			mfishg = readBitMap(MainActivity.this, R.drawable.fish4);
			mWaterGrasss = readBitMap(MainActivity.this, R.drawable.watergrass1);
			mWaterGrassm = readBitMap(MainActivity.this, R.drawable.watergrass2);
			mWaterGrassb = readBitMap(MainActivity.this, R.drawable.watergrass3);

			toastHandler = new Handler();
			// The depth alarm timer starts right away; until a depth is known its handler only
			// clears both alarm flags.
			WaterAlarmTimerStart();
			// Two databases: m_MyDataBaseAdapter holds recordings, one table per recording named
			// by its number, and m_MyDeviceAdapter holds the table of known device addresses.
			m_MyDataBaseAdapter = new MyDataBaseAdapter(this);
			m_MyDataBaseAdapter.open();

			m_MyDeviceAdapter = new DeviceDataBaseAdapter(this);
			m_MyDeviceAdapter.open();
			// With the table created here, the GATT connect handler normally finds it already
			// present.
			if (!tableIsExist_ble(tableName)) {
				m_MyDeviceAdapter.createTable(tableName);
			}
			
			// While Accept is 0, every create opens TextActivity with request code REQUEST_Exit.
			if (ActivityList.getInstance().Accept == 0) {
				Intent mainIntent = new Intent(MainActivity.this,TextActivity.class);
				MainActivity.this.startActivityForResult(mainIntent, REQUEST_Exit);
			}

		}
	}

	class ThreadShow implements Runnable {

		@Override
		public void run() {
			// Polls every second until the activity is destroyed. The message's what stays 0 when
			// neither flag is set. If both flags are set in the same second, shallow (1) wins
			// because it is checked second. Each flag is cleared once read, so each event is sent
			// once.
			while (!isDestroyed()) {
				try {
					Message msg = new Message();
					if (isDeeping) {
						msg.what = 2;
						isDeeping = false;
					}
					if (isShallowing) {
						msg.what = 1;
						isShallowing = false;
					}
					handler.sendMessage(msg);// 每隔1秒发送一个msg给handler
					Thread.sleep(1000);
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name in the recording database.
	 * A null name, a missing table or any exception, which is only logged, gives false.
	 */
	public static boolean tableIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = m_MyDataBaseAdapter.mSQLiteDatabase.rawQuery(sql,
					new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
		}
		return result;
	}

	/**
	 * Same check against the device database.
	 */
	public static boolean tableIsExist_ble(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = m_MyDeviceAdapter.mSQLiteDatabase
					.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
		}
		return result;
	}

	/**
	 * Walks the device table by row index 0 to count minus 1, fetching each row with its own query
	 * and comparing MAC strings without regard to case. This relies on rows being indexed 0, 1, 2
	 * and onward, which the GATT receiver keeps by passing getTableRowCount as the index of each
	 * insert. An empty table gives false.
	 */
	public static boolean macIsExistInTable(String address) {
		boolean result = false;
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		int count = mCursor.getCount();
		mCursor.close();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Cursor cur = m_MyDeviceAdapter.fetchData(tableName, i);
				String mac = cur.getString(cur.getColumnIndex("mac"));
				cur.close();
				if (mac.equalsIgnoreCase(address)) {
					result = true;
					break;
				}

			}
		}
		return result;
	}

	/**
	 * Row count of the device table, used as the index of the next insert.
	 */
	public static int getTableRowCount() {
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		int count = mCursor.getCount();
		mCursor.close();
		return count;
	}

	/**
	 * Returns the bletype column of the first row whose MAC matches without regard to case, or 0
	 * when no row matches.
	 */
	public static int deviceBleType(String address) {
		int type = 0;
		Cursor mCursor = m_MyDeviceAdapter.fetchAllData(tableName);
		if (mCursor != null) {
			mCursor.moveToNext();
		}
		int count = mCursor.getCount();
		mCursor.close();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Cursor cur = m_MyDeviceAdapter.fetchData(tableName, i);
				String mac = cur.getString(cur.getColumnIndex("mac"));
				if (mac.equalsIgnoreCase(address)) {
					type = cur.getInt(cur.getColumnIndex("bletype"));
					cur.close();
					break;
				}
				cur.close();

			}
		}
		return type;
	}

	/**
	 * After a configuration change the fragment re-reads the screen size and refills its second
	 * fish and grass lists with L_num_w zeros.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 有改变
		if (mFragment != null) {
			mFragment.L_GetPhonePixels();
			mFragment.L_RefreshFishid2();
			mFragment.L_RefreshWaterGrassid2();
		}
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onDestroy() {
		// Teardown undoes onCreate: the BLE service is unbound only when it was bound, the static
		// bitmaps are recycled and nulled, and the fragment draw timer, auto-connect, alarm and
		// sonar timers are all stopped before the settings are saved.
		super.onDestroy();

		if (mBound) {
			unbindService(mServiceConnection);
		}
		mBluetoothLeService = null;

		if (WaterBomBitmap != null && !WaterBomBitmap.isRecycled()) {
			WaterBomBitmap.recycle();
			WaterBomBitmap = null;
		}
		if (WaterDeepBitmap != null && !WaterDeepBitmap.isRecycled()) {
			WaterDeepBitmap.recycle();
			WaterDeepBitmap = null;
		}
		if (mfishs != null && !mfishs.isRecycled()) {
			mfishs.recycle();
			mfishs = null;
		}
		if (mfishm != null && !mfishm.isRecycled()) {
			mfishm.recycle();
			mfishm = null;
		}
		if (mfishb != null && !mfishb.isRecycled()) {
			mfishb.recycle();
			mfishb = null;
		}
		if (mfishg != null && !mfishg.isRecycled()) {
			mfishg.recycle();
			mfishg = null;
		}
		if (mWaterGrasss != null && !mWaterGrasss.isRecycled()) {
			mWaterGrasss.recycle();
			mWaterGrasss = null;
		}
		if (mWaterGrassm != null && !mWaterGrassm.isRecycled()) {
			mWaterGrassm.recycle();
			mWaterGrassm = null;
		}
		if (mWaterGrassb != null && !mWaterGrassb.isRecycled()) {
			mWaterGrassb.recycle();
			mWaterGrassb = null;
		}
		if (mFragment != null) {
			mFragment.TimerEnd();

		}
		StartAutoConnectEnd();
		WaterAlarmTimerStop();
		GetSonarDataTimerEnd();

		// Without Bluetooth, onCreate finished before registering the receiver.
		if (mBluetoothAdapter != null) {
			unregisterReceiver(mReceiver);
		}
		ActivityList.getInstance().removeActivity(this);

		ActivityList.getInstance().SaveConfig(this);
	}

	/**
	 * The GATT receiver is live only between onResume and onPause, so BLE connects, frames and
	 * disconnects that arrive while another screen is in front are not handled here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter
				.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter
				.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}

	@Override
	protected void onStart() {
		super.onStart();
		OpenPhoneBluetooth();
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel and no alpha, half the memory of
	 * ARGB_8888; the stream is closed after decoding and a close failure is only printed.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Runs once per process because isstart is static. With Bluetooth off it asks the user to
	 * enable it and the REQUEST_ENABLE_BT result continues the setup; with it on it sets up the
	 * reader once and starts auto-connect when AutoConnect is set and demo mode is off.
	 */
	public void OpenPhoneBluetooth() {
		if (isstart == true) {
			return;
		}
		isstart = true;
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

		} else {
			
			if (btReader.mReaderService == null) {
				btReader.Setup(this);
				if (ActivityList.getInstance().AutoConnect
						&& ActivityList.getInstance().bDemoMode == false) {
					StartAutoConnect();
				}
			}
		}
	}

	/**
	 * Every 3000 ms, after a first wait of 3000 ms, the timer thread sends a message to a handler
	 * made here on the calling thread; the handler starts a connect only while the state is -1, 3
	 * or 4. Each call builds a new Timer, task and handler.
	 */
	public void StartAutoConnect() {

		StartAutoConnectTimer = new Timer();
		StartAutoConnectHandler = new Handler() {

			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				if (mBluetoothStatus == -1 || mBluetoothStatus == 3 || mBluetoothStatus==4) {
					toasting = Toast.makeText(getApplicationContext(), R.string.nowConnecting, Toast.LENGTH_SHORT);
					toasting.setGravity(Gravity.CENTER, 0, 0);
					toasting.show();
					// classic and dual devices use the Bluetooth reader, LE ones use BLE 4.0
					if (mDeviceType == DeviceListActivity.DEVICE_TYPE_DUAL
							|| mDeviceType == DeviceListActivity.DEVICE_TYPE_CLASSIC) {
						StartConnect();
					} else if (mDeviceType == DeviceListActivity.DEVICE_TYPE_LE) {
						StartBLE4Connect();
					}
				}
				super.handleMessage(msg);
			}
		};
		StartAutoConnectTask = new TimerTask() {

			@Override
			public void run() {
				// 需要做的事:发送消息
				Message message = new Message();
				message.what = 1;
				StartAutoConnectHandler.sendMessage(message);
			}
		};

		StartAutoConnectTimer.schedule(StartAutoConnectTask, 3000, 3000);
	}

	/**
	 * Cancels the auto-connect timer and its task and resets nConnectTime; with no timer running
	 * it does nothing.
	 */
	public void StartAutoConnectEnd() {
		if (StartAutoConnectTimer != null) {
			nConnectTime = 0;
			StartAutoConnectTimer.cancel();
			StartAutoConnectTimer = null;

			StartAutoConnectTask.cancel();
			StartAutoConnectTask = null;
		}
	}

	/**
	 * Connects the classic reader to the stored address; nothing happens until the reader service
	 * exists and the address is longer than two characters.
	 */
	public void StartConnect() {

		if (btReader.mReaderService != null && btAddress.length() > 2) {
			BluetoothDevice device = mBluetoothAdapter
					.getRemoteDevice(btAddress);
			btReader.mReaderService.connect(device);
		}

	}

	// start ble 4.0
	public void StartBLE4Connect() {

		// The first call only binds the service, and the connect then happens in
		// onServiceConnected; once bound, each call connects directly to an address longer than
		// two characters. A failed bind shows a toast.
		if (!mBound) {
			Intent gattServiceIntent = new Intent(MainActivity.this,
					BluetoothLeService.class);
			boolean bound = bindService(gattServiceIntent, mServiceConnection,
					BIND_AUTO_CREATE);
			if (bound == false) {
				Toast toast = Toast.makeText(getApplicationContext(),
						R.string.nodefaultdevice, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			if (btAddress != null && btAddress.length() > 2) {
				mBluetoothLeService.connect(btAddress);
			}
		}
	}

	/**
	 * Every 350 ms the timer thread raises noDataCount and depthIsZoneCount, and each frame in
	 * btHandler sets them back. With dataCount 15, about 15 × 350 = 5250 ms without frames turns
	 * the depth and temperature text into dashes.
	 */
	public void GetSonarDataTimerBeign() {
		sonarDataTimer = new Timer();
		sonarDataHandler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:

					break;
				}
				super.handleMessage(msg);
			}
		};

		sonarDataTask = new TimerTask() {
			@Override
			public void run() {
				if (mFragment != null) {
					mFragment.noDataCount++;
					mFragment.depthIsZoneCount++;
				}
			}
		};

		sonarDataTimer.schedule(sonarDataTask, 350, 350);
	}

	/**
	 * Does nothing when no timer runs; btHandler calls it on every connection state change.
	 */
	public void GetSonarDataTimerEnd() {
		if (sonarDataTimer != null) {

			sonarDataTimer.cancel();
			sonarDataTimer = null;

			sonarDataTask.cancel();
			sonarDataTask = null;
		}

	}

	//启动超范围报警
	public void WaterAlarmTimerStart(){
		// The null check makes repeated starts do nothing, so onActivityResult can call it after
		// every return. One timer runs two tasks, each every 3000 ms after a 1 ms delay: what 1
		// checks the shallow alarm and what 2 the deep alarm, both on the main thread.
		if (WaterAlarmTimer==null){
			WaterAlarmTimer=new Timer();
			
			WaterAlarmHandler=new Handler(){
				@Override
				public void handleMessage(Message msg){
					if(mFragment!=null){
						float ls_waterdp=0;
					    // Alarms are checked only for a live connection with a positive depth and
					    // the probe in the water, or in demo mode with a positive demo depth; in
					    // any other case both alarm flags are cleared and the alarm text
					    // refreshed.
					    if((mBluetoothStatus==2 && mFragment.W_WaterDepth>0 && mFragment.ls_island==0) || (ActivityList.getInstance().bDemoMode==true && mFragment.D_WaterDepth>0)){
					    	if(ActivityList.getInstance().bDemoMode==true){
					    		// Demo depth is scaled by RangeVal over uWaterMaxDepthRange: a
					    		// demo depth of 72 with RangeVal 120 gives 72 × 120 / 100 = 86.4.
					    		ls_waterdp=mFragment.D_WaterDepth*ActivityList.getInstance().RangeVal/mFragment.uWaterMaxDepthRange;
					    	}else{
					    		ls_waterdp=mFragment.W_WaterDepth;
					    	}
					    	   switch(msg.what){
						       case 1:	    	    
								    	if(ActivityList.getInstance().Units==0){//英尺
								    		// A threshold of 0 turns the shallow alarm off. Depth
								    		// is kept in feet, so the metre branch converts it
								    		// first: 20 ft × 0.3048 = 6.096 m is below a 7 m
								    		// threshold, which plays the alarm sound and raises
								    		// nowShallowAlarm.
								    		if (ActivityList.getInstance().qWaterAlarmFT>0){
									    	  if (ls_waterdp<ActivityList.getInstance().qWaterAlarmFT){
									    		 FishFoundSoundPool.play(FishFoundSoundID33, 1, 0.5f, 1, 0, 0.5f);//播放音频效果
									    		 mFragment.nowShallowAlarm=1;
									    	  }else mFragment.nowShallowAlarm=0;
								    		}else mFragment.nowShallowAlarm=0;
								    	}
								    	else{//米
								    		if (ActivityList.getInstance().qWaterAlarmMC>0){
									    	  if ((ls_waterdp*0.3048)  < ActivityList.getInstance().qWaterAlarmMC){
									    		FishFoundSoundPool.play(FishFoundSoundID33, 1, 0.5f, 1, 0, 0.5f);//播放音频效果
									    		mFragment.nowShallowAlarm=1;
									    	  }else mFragment.nowShallowAlarm=0;
								    		}else mFragment.nowShallowAlarm=0;
								    	}
								    	break;
						        case 2:
								    	if(ActivityList.getInstance().Units==0){//英尺
								    		// The deep alarm mirrors the shallow one with the
								    		// comparison reversed: 40 ft against a 35 ft threshold
								    		// raises nowDeepAlarm, and a threshold of 0 turns it
								    		// off.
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
					    	   // alarmTextRunnable runs through the fragment's uiHandler so the
					    	   // alarm text follows the new nowShallowAlarm and nowDeepAlarm
					    	   // values.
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
		  // Cancels the timer and both tasks; with no timer running it does nothing, and a later
		  // WaterAlarmTimerStart builds them again.
		  if(WaterAlarmTimer!=null){
			  WaterAlarmTimer.cancel();
			  WaterAlarmTimer=null;
			  qWaterAlarmTask.cancel();
			  qWaterAlarmTask=null;
			  sWaterAlarmTask.cancel();
			  sWaterAlarmTask=null;
		  }
	}	
	 /**
	  * Back is consumed here, so the default finish never runs; it closes the middle panel setting
	  * and goes through the double-press check in exitApplication.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {// 按键响应，在此响应返回事件
		  if (keyCode == KeyEvent.KEYCODE_BACK
		    && event.getAction() == KeyEvent.ACTION_DOWN) {
			  ActivityList.getInstance().middleView=0;
		      exitApplication();
		      return true;
		  }
		 return super.onKeyDown(keyCode, event);
	 }	 
	 public void exitApplication(){
	  // Exit needs two back presses within 2000 ms. The first press shows a hint and stores the
	  // time, except in Mode 2, where it only returns to Mode 0 and leaves the stored time alone,
	  // so the next press again counts as a first press.
	  if ((System.currentTimeMillis() - exitTime) > 2000) {
	   if (ActivityList.getInstance().Mode!=2){
		   Toast.makeText(getApplicationContext(), R.string.exitprograme_info, Toast.LENGTH_SHORT).show();
		   exitTime = System.currentTimeMillis();
	   }else{
		   ActivityList.getInstance().Mode=0;
	   }
	  } else {
		  // The exit path stops auto-connect, stops the classic reader and saves the settings
		  // before ActivityList closes the app.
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
        // Classic and dual devices receive the three settings through the shared reader.
        btReader.WriteSonarData(ActivityList.getInstance().Sensitivity, ActivityList.getInstance().Noise, ActivityList.getInstance().Range);		
	}
	//通过BLE特征值发送声纳参数
	@SuppressLint("NewApi")
	public void writeDataToBle4(){
        final int charaProp = characteristic.getProperties();
        
            	// If there is an active notification on a characteristic, clear
            	// it first so it doesn't update the data field on the user interface.
            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            	if (mNotifyCharacteristic != null) {
            		mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, false);
            		mNotifyCharacteristic = null;
           		}
            	// Frame layout: 'S' and 'F' (0x53, 0x46), two zero bytes, 1, 3, then Sensitivity,
            	// Noise and Range, a checksum, and two zero bytes. The checksum is the low byte of
            	// the sum of bytes 0 to 8: with Sensitivity 5, Noise 2 and Range 3 it is 83 + 70 +
            	// 1 + 3 + 5 + 2 + 3 = 167. Summing signed bytes gives the same low byte as summing
            	// unsigned ones.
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
            	WriteBytes[9]=(byte)(nCount&0xFF);
            	WriteBytes[10]=0;
            	WriteBytes[11]=0;
                characteristic.setValue(WriteBytes);
                // Written without a response request; nothing here waits for or checks a write
                // result.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                mBluetoothLeService.writeCharacteristic(characteristic);
            }

            // If the write characteristic supports notify, it is kept in mNotifyCharacteristic
            // with notifications on, and the next call turns that notification off again before
            // writing.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            	mNotifyCharacteristic = characteristic;
            	mBluetoothLeService.setCharacteristicNotification(characteristic, true);            		
            }
	}
	
	//保存已连接设备的地址和连接时间
	public void SaveConnectedDeviceToFile(){
		// Stores the current time as "MM-dd HH:mm" with the device address as key, so each new
		// connection overwrites that device's previous entry.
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
		 case REQUEST_CONNECT_DEVICE:
			 if (resultCode == Activity.RESULT_OK){
				 // A new device is taken only while not connected; its address, name and type go
				 // into preferences under the keys onCreate reads.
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
			 // Auto-connect restarts whatever the result unless demo mode is on, and the
			 // fragment's column lists are rebuilt, dropping the picture shown so far.
			 if(ActivityList.getInstance().bDemoMode==false)StartAutoConnect();
			 if(mFragment!=null){	
				mFragment.UpdateFishView();
				WaterAlarmTimerStart();
				mFragment.TimerStart();
			 }
		 break;
		 
		 // Declining to turn Bluetooth on ends the activity; accepting sets up the reader that
		 // OpenPhoneBluetooth skipped.
		 case REQUEST_ENABLE_BT:
			 if (resultCode == Activity.RESULT_OK){
                btReader.Setup(MainActivity.this);
                if(ActivityList.getInstance().AutoConnect==true && ActivityList.getInstance().bDemoMode==false){
				   StartAutoConnect(); 
                }				  
			 }else{
				 finish();
			 }
		 break;
		 case REQUEST_SETTING_SYS://主页设置返回	
			 if(mFragment!=null){				 
				mFragment.setBKimage();
			 //部分功能需要关闭自动连接
				if(ActivityList.getInstance().bDemoMode==true){
					// Auto-connect always stops here and restarts only outside demo mode, so a
					// demo mode change takes effect on return.
					StartAutoConnectEnd();
				}else{
					StartAutoConnectEnd();
					StartAutoConnect();								 
				}
				mFragment.UpdateFishView();
				WaterAlarmTimerStart();
				mFragment.TimerStart();				
				// The per-table record count restarts on each return from the settings screens,
				// unless a recording goes on, whose rows keep counting.
				if(!mFragment.bRecordStatue)
				mFragment.oneTableRecordTimes=0;
				// A selected table, nowClickTable above 0, switches the view to playback of that
				// table.
				if(ActivityList.getInstance().nowClickTable>0){
					mFragment.bIsPlaying=true;
				}else mFragment.bIsPlaying=false;
			 }
		 break;				 
		 // If the terms screen returns with Accept still 0, the app goes through the same shutdown
		 // as a double back press.
		 case REQUEST_Exit:       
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
	 * codes REQUEST_CONNECT_DEVICE and REQUEST_SETTING_SYS start it again.
	 */
	public void onSectionAttached(int number) {
		Intent screenIntent=null;
		switch (number) {
		case 1:
            WaterAlarmTimerStop();			
			screenIntent=new Intent(this, SeniorActivity.class);
			startActivityForResult(screenIntent,REQUEST_SETTING_SYS);
			break;
		case 2:
			WaterAlarmTimerStop();			
			//记录
			screenIntent=new Intent(this, HistoryActivity.class);
			startActivityForResult(screenIntent,REQUEST_SETTING_SYS);
			break;
		case 3:
			WaterAlarmTimerStop();			
			// The device list's result starts auto-connect again.
			StartAutoConnectEnd();
			screenIntent=new Intent(this, DeviceListActivity.class);
			startActivityForResult(screenIntent,REQUEST_CONNECT_DEVICE);
			break;
		case 4:
			WaterAlarmTimerStop();	
			screenIntent=new Intent(this, SettingsActivity.class);
			startActivityForResult(screenIntent,REQUEST_SETTING_SYS);	
			break;
		// Case 5 opens the middle panel and saves that choice; a touch on the sonar view closes it
		// again. Case 6 only shows a toast.
		case 5:
			ActivityList.getInstance().middleView=1;
			mFragment.middleSet.setVisibility(View.VISIBLE);
			ActivityList.getInstance().SaveConfig(this);
			break;
		case 6:
			Toast toast = Toast.makeText(getApplicationContext(), R.string.recording, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();			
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
	
	/**
	 * Holds the sonar view and all drawing state. Two sets of buffers exist: fixed arrays of
	 * DrawbomTimes entries, filled by AddFishItem, DemoAddFishItem and GetWorkData and placed in
	 * pixels, and the L_ lists of L_num_w columns, filled by L_AddFishItem, L_DemoAddFishItem and
	 * the L_Deal methods and drawn by L_onDraw at column × L_OneTimeMoveScreenWidth. In every L_
	 * list index L_num_w minus 1 is the newest, rightmost column, and each update shifts all
	 * entries one index left.
	 */
	public static class PlaceholderFragment extends Fragment {
        public TextView timeText,alarmText;//时间，报警
		private static final String ARG_SECTION_NUMBER = "section_number";
		
        LinearLayout middleSet;
        public ImageView recoredBtn;
        
		/**
		 * Width in source pixels of one bottom bitmap slice, the bitmap width divided by 250: a
		 * 1000-pixel bitmap gives 4.0 pixels per column.
		 */
		float L_OneTimeMoveBmpWidth;
		 /**
		  * Display size, cut to 90 percent when L_bIsRight is set.
		  */
		 int  L_scrwidth,L_scrheight;
		 /**
		  * L_num_w is the column count along the longer side of the display and L_num_h along the
		  * shorter one.
		  */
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

		/**
		 * Length of every fixed array below, so those buffers hold 80 entries.
		 */
		public  int DrawbomTimes=80;//画图最大点数

		public  int uDrawPhotoCount=0;//照片折线id
		public  int uOneTimeReadDataCount=0;//每次读取照片数据个数
        private ArrayList<Float> WaterdeepData=new ArrayList<Float>();//接收到下位机返回的数据
        private ArrayList<Integer> PhotoXData=new ArrayList<Integer>();//照片标签x轴坐标
        private ArrayList<Integer> WSYData=new ArrayList<Integer>();//照片标签明暗状态0或1
        
		/**
		 * Fraction of the height given to depth: depth 0 maps to 10 percent down the view and
		 * RangeVal to its bottom.
		 */
		private float PhoneTopDT=0.9f;//水面自动移到哪个高度
		private float PhoneRDT=0.9f;//镜片自动安置时钓线越到底部自动字缩到哪个高度
		
        /**
         * Demo depths are fractions of this value when scaled to RangeVal.
         */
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
		
		/**
		 * Pixel width of one column on screen; each update moves the picture left by this many
		 * pixels.
		 */
		int L_OneTimeMoveScreenWidth=8;//左移步长
        
		int L_GetFishTimes=0;//进入记录的个数 (实时获得会变化的鱼数据)
		/**
		 * Number of slices the bottom bitmaps are cut into; the slice counters cycle from 1 to 249
		 * within it.
		 */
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

		/**
		 * Row number for the next recorded row; it rises by one per inserted row.
		 */
		long oneTableRecordTimes = 0;

		/**
		 * Index of the next playback row; L_DealRecordData adds nothing once it reaches
		 * nowClickTableCount.
		 */
		long nowTablePlayingTimes = 0;

		/**
		 * noDataCount and depthIsZoneCount are raised every 350 ms by the sonar timer and reset by
		 * btHandler; once either reaches dataCount the readout changes to dashes.
		 */
		public int noDataCount = 0;
		public int depthIsZoneCount = 0;
		public int dataCount = 15;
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
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Builds the view, wires the image buttons to listener objects that receive this
			// fragment, and reads the middle panel state. The screen size is read before
			// L_InitFishList divides it into columns, and uiHandler exists before TimerStart
			// because function posts through it.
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
			if (ActivityList.getInstance().middleView == 0)
				middleSet.setVisibility(View.GONE);
			else
				middleSet.setVisibility(View.VISIBLE);

			alarmText = (TextView) rootView.findViewById(R.id.alarmText);
			alarmText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			
			setBtn = (ImageView) rootView.findViewById(R.id.setImage);
			setBtn.setOnClickListener(new PlaceholderSection4ClickListener(this));

			recoredBtn = (ImageView) rootView.findViewById(R.id.recordImage);
			recoredBtn.setOnClickListener(new PlaceholderRecordToggleClickListener(this));

			batBtn = (ImageView) rootView.findViewById(R.id.batImage);

			
			
			connectText = (TextView) rootView.findViewById(R.id.connectText);
			connectText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			timeText = (TextView) rootView.findViewById(R.id.timeText);
			timeText.setText("");

			seniorText = (TextView) rootView.findViewById(R.id.seniorText);
			seniorBtn = (ImageView) rootView.findViewById(R.id.seniorImage);
			seniorBtn.setOnClickListener(new PlaceholderSection1ClickListener(this));

			historyText = (TextView) rootView.findViewById(R.id.historyText);
			historyBtn = (ImageView) rootView.findViewById(R.id.historyImage);
			historyBtn.setOnClickListener(new PlaceholderSection2ClickListener(this));

			deviceText = (TextView) rootView.findViewById(R.id.deviceText);
			deviceBtn = (ImageView) rootView.findViewById(R.id.deviceImage);
			deviceBtn.setOnClickListener(new PlaceholderSection3ClickListener(this));

			menuText = (TextView) rootView.findViewById(R.id.menuText);
			
			
			menuBtn = (ImageView) rootView.findViewById(R.id.menuImage);
			menuBtn.setOnClickListener(new PlaceholderSectionClickListener(this));

			setBKimage();

			L_GetPhonePixels();
			L_InitFishList();

			uiHandler = new Handler();

			TimerStart();// 开启定时器,定时画鱼和水草
			
			return rootView;
		} // onCreateView

		/**
		 * One timer per fragment: while allTimer exists further calls do nothing. The task is
		 * scheduled every 10 ms after a 1 ms delay.
		 */
		public void TimerStart() {
			if (allTimer == null) {
				allTimer = new Timer();

				allTimerTask = new PlaceholderFunctionTask(this);

				allTimer.schedule(allTimerTask, 1, 10);

			}
		}

		/**
		 * Cancels timer and task so a later TimerStart can build them again; the activity's
		 * onDestroy calls it.
		 */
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
		 * postInvalidate and uiHandler.post hand the work to the main thread, so these calls can
		 * come from a timer thread.
		 */
		public void function()
		{		
			
			setRefreshSpeed();
			
			setAutoLink();// 自动刷新设备状态信号
			
			setRecordTime();	
		}

		// 刷新录制时间显示
		public void setRecordTime() {
			// Every tenth call posts the time text update.
			RecordPeriod++;
			if (RecordPeriod == 10) {
				RecordPeriod = 0;
				uiHandler.post(timeTextRunnable);
			}
		}
		
		
		public void setAutoLink()
		{
			// During playback and in demo mode the status text is posted on every call; in live
			// mode on every 30th.
			if (!bIsPlaying) {

				if (!ActivityList.getInstance().bDemoMode)
				{
					AutoLinkPeriod++;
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
			// RefreshSpeed 1 to 10 maps to 26, 23, 20, 18, 15, 12, 10, 7, 5 and 2 calls between
			// redraws, so a higher speed redraws more often; at speed 5 every 15th call
			// invalidates the view. Any other value never redraws from here. Since L_onDraw shifts
			// the lists while data flows, the redraw rate is also the scroll rate.
			refresSpeedPeriod++;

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
			// screenbk 0 to 7 picks a background; other values keep the current one.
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

		/**
		 * Full display size into PhoneScreenWidth and PhoneScreenHeight, which size and place the
		 * array buffers.
		 */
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

			// With L_bIsRight both sizes shrink to 90 percent: 1920 × 1080 becomes 1728 × 972. The
			// height conversions divide by PhoneRDT again to get back the full height.
			if (L_bIsRight) {
				L_scrwidth = (int) (L_scrwidth * PhoneRDT);
				L_scrheight = (int) (L_scrheight * PhoneRDT);
			}
		}

		// 重新刷新屏幕上的数据,把原来的数组给清空
		public void UpdateFishView() {
			// Clears every column list, zeroes the counters and redraws at once.
			L_InitFishList();

			mFishView.postInvalidate();

		}

		// 初始化所有缓冲区的数据
		public void InitFishData() {
			// 初始化数据
			if (WaterdeepData.isEmpty()) {
				// WaterdeepData gets one zero per screen pixel, which GetWorkData indexes in
				// blocks of uOneTimeReadDataCount.
				for (int i = 0; i < PhoneScreenWidth; i++) {
					WaterdeepData.add(0f);
					PhotoXData.add(0);
					WSYData.add(0);
				}
			} else {
				WaterdeepData.clear();

				for (int i = 0; i < PhoneScreenWidth; i++) {
					WaterdeepData.add(0f);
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
			// Both branches end with a list of L_num_w zeros.
			if (L_fishid2.isEmpty()) {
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

		/**
		 * Appends L_num_w zeros, or nulls for the bitmap lists, to every column list. The lists
		 * must be empty first or they grow past L_num_w, which is why L_InitFishList clears them.
		 */
		public void L_IniFishData() {
			for (int i = 0; i < L_num_w; i++) {
				L_WaterdeepData.add(0f);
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

		/**
		 * Sets up the column grid: column counts from the screen size, the slice width from
		 * WaterBomBitmap, a fresh set of L_num_w-entry lists and zeroed counters. WaterBomBitmap
		 * must already be decoded.
		 */
		public void L_InitFishList() {
			// 横竖屏判断

			if (L_scrwidth > L_scrheight) {
				// Counts come from the longer and shorter side whatever the orientation: 1920 ×
				// 1080 with 8-pixel columns gives L_num_w 240 and L_num_h 135. In portrait only
				// the newest 135 columns are drawn, filling 135 × 8 = 1080 pixels.
				L_num_w = L_scrwidth / L_OneTimeMoveScreenWidth;
				L_num_h = L_scrheight / L_OneTimeMoveScreenWidth;

			} else {
				L_num_w = L_scrheight / L_OneTimeMoveScreenWidth;
				L_num_h = L_scrwidth / L_OneTimeMoveScreenWidth;

			}

			// 位图长度差
			L_OneTimeMoveBmpWidth = 
					(float)WaterBomBitmap.getWidth()/L_BmpMoveScreenTotalTimes;

			// 初始化所有的列表
			if (L_WaterdeepData.isEmpty()) {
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

				L_IniFishData();
			}

			// 所有计数器清零
			L_WaterdeepTimes = 0; // 浅滩的水深度累加计数
			L_WaterdeepBmpTimes = 0; // 底图位图的炸弹数
			L_zxSnoarPhotoPos = 0; // 光标在所有位图中的横坐标
			L_fishSnoarPhotoPos = 0; // 鱼中的雷达光标坐标
			ls_islandtimes = 0; // 浅滩变化用到的累计器

			// L_AutoRangeData stays 0 until the next auto range pick.
			L_AutoRangeData = 0;

		}


		// 报警提示信息改变
		Runnable alarmTextRunnable = new PlaceholderAlarmUpdater(this);

		// 连接刷新状态显示
		Runnable udpUIRunnable = new PlaceholderStatusUpdater(this);

		// 录像时间显示 时:分:秒
		Runnable timeTextRunnable = new PlaceholderTimeUpdater(this);

        /**
         * Inverse of GetFishBitmapType by bitmap identity; an unknown bitmap counts as type 1.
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

        /**
         * Types 1 to 4 pick mfishs, mfishm, mfishb and mfishg; any other value, 0 included, falls
         * back to mfishs.
         */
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

        /**
         * Width of the bitmap for a type with the same fallback; divided by the slice width it
         * gives the number of steps a fish takes to slide across an edge.
         */
        public int  GetFishWidth(int ftype)
        {
            int fwidth = 1;

            switch(ftype)
            {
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

        /**
         * Grass types 1 to 3 pick mWaterGrasss, mWaterGrassm and mWaterGrassb, and any other value
         * falls back to mWaterGrasss, so type 0 still has a bitmap.
         */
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

            // Temperature is 70.6 plus a whole random 0 to 8 tenths, so 70.6 to 71.4; fdp2 is a
            // random hundredths part from 10 to 99.
            wTemp = (float) (70.6 + (int) (Math.random() * 9) / 10.0f);
            fdp2 = (int)(Math.random()*90) + 10;

            // The table index counts 1 to 499 and then 0, so the 500 entries repeat in order.
            L_GetFishTimes ++;
            if(L_GetFishTimes>=500)
                L_GetFishTimes=0;

            sel = ActivityList.getInstance().Sensitivity;

            if(fishTypeArray[L_GetFishTimes]>0)
            {
                // sel minus 1 indexes L_sensi_plus, so Sensitivity must lie in 1 to 10. Index 75
                // holds type 1, value 61 and depth 45; at Sensitivity 2 the threshold 60 is met
                // and a type 1 fish is added at 45 plus the random hundredths.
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


        /**
         * Shifts the fish lists one column left, lowering each x so it stays equal to its index,
         * and puts the new fish in the last column at x L_num_w minus 1. drawfishtimes is the fish
         * bitmap width over the slice width: a 40-pixel fish with 4.0-pixel slices needs 10 steps.
         */
        public void L_DemoAddFishItem(float wTempe, int fid, int ftype, int fdp1, int fdp2)
        {
            D_WaterTempe = wTempe;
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
            L_drawfishtimes.set(L_num_w-1,(int)(GetFishWidth(L_fishtype.get(L_num_w-1))/L_OneTimeMoveBmpWidth));
            L_drawfishnum.set(L_num_w-1,0);

            L_DealLeftFishData();
        }


        /**
         * Hands a fish that reaches the left edge of the visible area to the second lists: index
         * L_num_w minus L_num_h in portrait, index 0 in landscape. The second lists shift left one
         * column and get that fish at their last index with its bitmap, depths and a step count of
         * bitmap width over slice width, which L_SolveFishDisappearIssue works through.
         */
        public void L_DealLeftFishData()
        {
            // In portrait only the visible indices from L_num_w minus L_num_h upward are shifted;
            // the hidden ones keep their values.
            if(L_scrwidth < L_scrheight) {//竖屏
                if (L_fishid.get(L_num_w - L_num_h) > 0) {
                    for (int i = L_num_w - L_num_h; i < L_num_w - 1; i++) {
                        L_fishid2.set(i,L_fishid2.get(i+1));
                        L_fishtype2.set(i,L_fishtype2.get(i+1));
                        L_fishy1pos2.set(i,L_fishy1pos2.get(i+1));
                        L_fishy2pos2.set(i,L_fishy2pos2.get(i+1));
                        L_drawfishtimes2.set(i,L_drawfishtimes2.get(i+1));
                        L_drawfishnum2.set(i,L_drawfishnum2.get(i+1));
                    }
                    L_fishid2.set(L_num_w - 1,L_fishid.get(L_num_w - L_num_h));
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
         * Same hand-over for grass: a grass item at the left edge moves into the second grass
         * lists with its bitmap and step count, which L_SolveWaterGrassDisappearIssue works
         * through.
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
            // seed % 8 lies in -7 to 7 and Math.abs maps it to 0 to 7, so a fish appears about one
            // time in eight; the type seed gives 0 to 4 the same way.
            int seed = r.nextInt();
            seed = Math.abs(seed % 8);
            fid = (seed == 0) ? 1 : 0;

            Random r1 = new Random();
            seed = r1.nextInt();
            seed = Math.abs(seed % 5);
            ftype = seed;

            Random r2 = new Random();
            // nextInt needs RangeVal above 0. A depth of 0 cancels the fish.
            seed = r2.nextInt(ActivityList.getInstance().RangeVal);
            seed = Math.abs(seed);
            fdp1 = seed;
            if ((fdp1 == 0) || (fdp1 >= ActivityList.getInstance().RangeVal))
                fid = 0;

            fdp2 = (int)(Math.random()*90) + 10;

            DemoAddFishItem(wTemp, fid, ftype, fdp1, fdp2);
        }


        /**
         * Array twin of L_DemoAddFishItem: positions are in pixels, each shift moves a fish
         * OneTimeMoveScreenWidth to the left, and the new fish starts one step inside the right
         * edge. The fish leaving index 0 goes to the second arrays only when both its id and its
         * type are above 0.
         */
        public void DemoAddFishItem(float wTempe, int fid, int ftype, int fdp1, int fdp2) {
            int i;

            D_WaterTempe = wTempe;

            for (i = 0; i < DrawbomTimes - 1; i++) {
                fishid[i] = fishid[i + 1];
                fishtype[i] = fishtype[i + 1];
                fishxpos[i] = fishxpos[i + 1] - OneTimeMoveScreenWidth;
                fishy1pos[i] = fishy1pos[i + 1];
                fishy2pos[i] = fishy2pos[i + 1];
                fishsound[i] = fishsound[i + 1];
                drawfishtimes[i] = drawfishtimes[i + 1];
                drawfishnum[i] = drawfishnum[i + 1];
            }

            fishid[DrawbomTimes - 1] = fid;
            fishtype[DrawbomTimes - 1] = ftype;
            fishxpos[DrawbomTimes - 1] = PhoneScreenWidth - OneTimeMoveScreenWidth;
            fishy1pos[DrawbomTimes - 1] = fdp1;
            fishy2pos[DrawbomTimes - 1] = fdp2;
            fishsound[DrawbomTimes - 1] = 0;
            drawfishtimes[DrawbomTimes - 1] = GetFishWidth(fishtype[DrawbomTimes - 1]) / OneTimeMoveBmpWidth;
            drawfishnum[DrawbomTimes - 1] = 0;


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
         * Smooths the depth series: the first sample, with g_times 1, seeds g_Sn, and from g_times
         * 2 on each result moves one eighth of the way to the new sample. With g_Sn 40 and a
         * sample of 48 the result is 40 + 8 / 8 = 41. With g_times 0 it returns 0 and leaves g_Sn
         * alone.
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
         * Moves WaterdeepData, PhotoXData and WSYData one block of uOneTimeReadDataCount entries
         * toward the start and fills the last block with the current depth, source x positions and
         * the newest strength. Each list needs at least DrawbomTimes × uOneTimeReadDataCount
         * entries.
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
                    WaterdeepData.set((DrawbomTimes - 1) * uOneTimeReadDataCount + c,W_WaterDepth);
                    PhotoXData.set((DrawbomTimes - 1) * uOneTimeReadDataCount + c, (uDrawPhotoCount - 1) * uOneTimeReadDataCount + c);
                    WSYData.set((DrawbomTimes - 1) * uOneTimeReadDataCount + c, (ws[DrawbomTimes - 1]));
            }
        }

        /**
         * Array twin of L_AddFishItem without its filtering: converts depth and temperature,
         * shifts every array one step and stores the new column, hands the fish at index 0 to the
         * second arrays, and clears ls_fid, ls_wstid and ls_zid so one frame's detection is stored
         * once.
         */
        public void AddFishItem(int fid,int ftype,int fdp1,int fdp2,int wdp1,int wdp2,int wtp1,int wtp2,int wstrength,int wstid,int fsw,int fsh,int zid,int zdp1,int zdp2,int zxsw,int zxsh){
            W_WaterDepth=ChangeDataToRealData(wdp1, wdp2);
            W_WaterTempe=ChangeDataToRealData(wtp1, wtp2);

            int i;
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
        /**
         * Adds one live or playback column: converts depth and temperature, decides whether a
         * grass mark and a fish are kept, shifts every column list one step left, writes the
         * newest column and hands edge items to the second lists. The look-back loops need L_num_w
         * of at least 50.
         */
        public void L_AddFishItem(int fid,int ftype,int fdp1,int fdp2,int wdp1,int wdp2,int wtp1,int wtp2,int wstrength,int wstid,int fsw,int fsh,int zid,int zdp1,int zdp2,int zxsw,int zxsh){
            int i;
            W_WaterDepth=ChangeDataToRealData(wdp1, wdp2);
            W_WaterTempe=ChangeDataToRealData(wtp1, wtp2);

            int l_wsttype=0;
            int w_tempwsid=0;
            // Strength 31 to 59 marks grass: 51 to 59 gives type 1, 41 to 49 type 2, 31 to 40 type
            // 3. Strength 45 gives type 2; strength 50 is marked with type 0, which
            // GetWaterGrassBitmapType draws as mWaterGrasss.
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
            // A fish is kept only if its depth is not 0.00 and none of the 49 newest columns holds
            // a fish, which keeps fish marks at least 50 columns apart; with 8-pixel columns that
            // is 400 pixels.
            if (fid > 0) {
                if (ChangeDataToRealData(fdp1, fdp2) == 0.0f) {
                    fid = 0;
                }
                for (i = 1; i < 10; i++) {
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
            // Grass marks follow the same spacing: none may lie in the 49 newest columns.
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
            for (i = 0; i < (L_num_w - 1); i++) {
                L_fishid.set(i, L_fishid.get(i+ 1));
                L_fishtype.set(i, L_fishtype.get(i + 1));
                // x values drop by one with each shift, so a column's x stays equal to its index.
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

            L_DealLeftFishData();
            L_DealLeftWaterGrassData();
            // ls_fid is cleared in Mode 2, in demo mode or with Snoar off, and otherwise left as
            // it is; ls_wstid is always cleared.
            if ((ActivityList.getInstance().Mode == 2) || (ActivityList.getInstance().bDemoMode) || !ActivityList.getInstance().Snoar) {
                ls_fid = 0;
            }
            ls_wstid = 0;
        }
        /**
         * Maps a whole-and-hundredths depth to a y pixel: y = depth × height × 0.9 / RangeVal +
         * height × 0.1. With height 1080, depth 60 and RangeVal 120 that is 486 + 108 = 594. With
         * L_bIsRight the height is first divided back by PhoneRDT.
         */
        public int ChangeIntDataToPhoneHigh(int data1,int data2) {
            int i = 0;
            float data=ChangeDataToRealData(data1, data2);
            if (!L_bIsRight) {
                data = data * L_scrheight * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1-PhoneTopDT);
            } else {
                data = data * (L_scrheight / PhoneRDT) * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1-PhoneTopDT);
            }
            i = (int) data;
            return i;
        }

        /**
         * Same mapping; fid and ftype do not change the result.
         */
        public int ChangeFishDepthToPhoneHigh(int fid,int ftype,int data1,int data2) {
            int i = 0;
            float data=ChangeDataToRealData( data1, data2);
            if (!L_bIsRight) {
                data = data * L_scrheight * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1.0f-PhoneTopDT);
            } else {
                data = data * (L_scrheight / PhoneRDT) * PhoneTopDT / ActivityList.getInstance().RangeVal + L_scrheight * (1.0f-PhoneTopDT);
            }
            i = (int) data;
            return i;
        }

        /**
         * Same mapping for a depth already in float form.
         */
        public int ChangeFloatDataToPhoneHigh(float data1) {
            int i;
            float data=data1;
            if (!L_bIsRight) {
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
            // For example 12 and 34 give 1234 / 100 = 12.34.
            data=data1*100.0f+data2;
            data=data/100;
            return data;
        }
        /**
         * Custom view that does all sonar drawing; each onDraw both advances the data by one
         * column and paints it.
         */
        public class MyView extends View {

            MyView(Context context) {
                super(context);
            }
            // Picks the display range from the recent water depths
            private float GetDrawScaleLinesAuto(){
                // Called only when Range is 6. In live mode the first positive depth sets RangeVal
                // so that depth lands at 60 percent: 30 gives 50.
                int i,k;
                float ls_distance=0;
                float new_ScaleLines=120.0f;
                if(ActivityList.getInstance().bDemoMode==false){
                    ls_distance=W_WaterDepth;
                    if(ls_distance>0){
                        oldwaterdeeptimes++;
                        if(oldwaterdeeptimes==1){
                            oldwaterdeeptimes=2;
                            ActivityList.getInstance().RangeVal = (int)(ls_distance/0.6);
                            if(ActivityList.getInstance().Units==0)
                                new_ScaleLines=ActivityList.getInstance().RangeVal;
                            else new_ScaleLines=ActivityList.getInstance().RangeVal * 0.3048f;
                        }else{
                            k=0;
                            if(L_scrwidth<L_scrheight) k=L_num_w-L_num_h;
                            float tempdata=L_WaterdeepData.get(k);
                            for (i = k; i < L_num_w; i++) {
                                if(L_WaterdeepData.get(i)>tempdata){
                                    tempdata=L_WaterdeepData.get(i);
                                }
                            }
                            // Later calls look at the deepest visible column. Below half the range
                            // the range is halved; above 70 percent a new range is drawn at random
                            // between max / 0.7 and max / 0.5, so the deepest point lands between
                            // 50 and 70 percent. With RangeVal 50 and a deepest value of 40, 40
                            // exceeds 35 and the new range falls between 57 and 79.
                            if(tempdata<ActivityList.getInstance().RangeVal*0.5){
                                ActivityList.getInstance().RangeVal=(int)(ActivityList.getInstance().RangeVal*0.5);
                            }else{
                                if(tempdata>ActivityList.getInstance().RangeVal*0.7){
                                    ActivityList.getInstance().RangeVal = (int)((Math.random()) * (tempdata/0.5-tempdata/0.7) + tempdata/0.7);
                                }
                            }
                            if(ActivityList.getInstance().Units==0)
                                new_ScaleLines=ActivityList.getInstance().RangeVal;
                            else new_ScaleLines=ActivityList.getInstance().RangeVal * 0.3048f;
                        }
                    }else{
                        // Without a depth the scale shows 120 ft or 36 m while disconnected and
                        // the current RangeVal while connected; metre scales are RangeVal ×
                        // 0.3048.
                        if(mBluetoothStatus!=2){
                            if(ActivityList.getInstance().Units==0)
                            {  new_ScaleLines = 120;}
                            else
                            {new_ScaleLines=36.0f;}
                        }else{
                            if(ActivityList.getInstance().Units==0) {
                                new_ScaleLines = ActivityList.getInstance().RangeVal;
                            }
                            else{
                                new_ScaleLines=ActivityList.getInstance().RangeVal * 0.3048f;
                            }
                        }
                    }
                }else{
                    // Demo mode fixes RangeVal at 120 and the scale at 120 ft or 36 m.
                    ActivityList.getInstance().RangeVal=120;
                    if(ActivityList.getInstance().Units==0)
                    {new_ScaleLines = (float)ActivityList.getInstance().RangeVal;}
                    else{new_ScaleLines=36.0f;}
                }
                return 	new_ScaleLines;
            }
            /**
             * Any touch-down hides the middle panel; returning true consumes every touch event on
             * the view.
             */
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        ActivityList.getInstance().middleView = 0;
                        middleSet.setVisibility(View.GONE);
                        break;
                }
                return true;
            }


            private void DrawScaleLines(int x, int y, Canvas canvas, Paint paint)
            {
                // Draws the depth scale at x: a vertical line from 10 percent of y down to y with
                // six ticks splitting it into five equal steps, and labels beside the lower five
                // ticks.
                float cnt=0;
                int top_area=(int)(y*0.10);
                int hight = (y -top_area) / 5;
                // Each line is four floats, start x and y then end x and y: six 15-pixel ticks and
                // the vertical line, 28 floats in all.
                float[] pts = {x-15, top_area, x, top_area, x-15, top_area+hight, x, top_area+hight,
                        x-15, top_area+hight*2, x, top_area+hight*2,
                        x-15, top_area+hight*3, x, top_area+hight*3,
                        x-15, top_area+hight*4, x, top_area+hight*4,
                        x-15, y, x, y,

                        x, top_area, x, y};
                // White on bkimage 1 or 2, black otherwise.
                if(ActivityList.getInstance().bkimage==1||ActivityList.getInstance().bkimage==2)
                    paint.setColor(Color.WHITE);
                else
                    paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3.0f);
                canvas.drawLines(pts, paint);

                // Draw Text
                if(ActivityList.getInstance().Units==0) { //Water: Feet
                    // Range 0 to 5 maps to fixed scales, 6 to the auto range, any other value to
                    // 200 ft or 60 m.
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

                cnt =(float)(cnt/5.0); //Depth step between scale lines
                float text_offset=0;
                // Labels are i × step. With Range 3 in feet the step is 60 / 5 = 12, giving 12,
                // 24, 36, 48 and 60. Text size 60 with a 140-pixel offset is used when the larger
                // of x and y exceeds 2000; the bottom label sits 10 pixels further left.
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
                        // A value whose text ends in ".0", such as "12.0", prints as a whole
                        // number; others, such as 1.2 or 1.05, keep one decimal.
                        if(!String.valueOf((i * cnt)).endsWith(".0"))
                            canvas.drawText(String.format("%3.1f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);
                        else
                            canvas.drawText(String.format("%3.0f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);

                    }
                    if(!String.valueOf((5 * cnt)).endsWith(".0"))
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
                        if(!String.valueOf((i * cnt)).endsWith(".0"))
                            canvas.drawText(String.format("%3.1f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);
                        else
                            canvas.drawText(String.format("%3.0f", cnt * i), x-text_offset, top_area+15 + hight * i, paint);
                    }
                    if(!String.valueOf((5 * cnt)).endsWith(".0"))
                        canvas.drawText(String.format("%3.1f", 5 *cnt), x - text_offset - 10, top_area+15 + hight * 5, paint);
                    else
                        canvas.drawText(String.format("%3.0f", 5 *cnt), x - text_offset - 10, top_area+15 + hight * 5, paint);

                }

            }

            /**
             * Top-left readout of depth and temperature. Text size is a fifth of the shorter side:
             * 216 on a 1080-pixel side, with the depth drawn at 70 percent of that and the
             * temperature at 37 percent.
             */
            private void DrawWorkModeText(int width, int height, Canvas canvas, Paint paint)
            {
                int TextSize;
                float ls_waterDepth = 0, ls_waterTemp=0;
                float cM = .3048f;
                int cnt=0;

                if(width > height)
                    TextSize = height/5;
                else
                    TextSize = width/5;

                if(ActivityList.getInstance().bDemoMode)
                    cnt = (int)(Math.random()*9);
                //Display Water Depth
                if(ActivityList.getInstance().bDemoMode) {
                    // Demo depth gets a random 0 to 0.8 added and is scaled by RangeVal over 100;
                    // metres multiply feet by 0.3048, and Celsius is (F − 32) / 1.8, so 71 °F
                    // shows as 21.7.
                    ls_waterDepth = D_WaterDepth + cnt / 10f;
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
                        // A live temperature of exactly 0 stays 0 in Celsius instead of becoming
                        // about −17.8, so it can be shown as missing.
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
                // Out of the water the text turns red, except in demo mode.
                if(ls_island == 1 && !ActivityList.getInstance().bDemoMode)
                    paint.setColor(Color.RED);


                // Values are shown while both counters are under 15, or whenever the probe is out
                // of the water. With no frames for 15 timer ticks both lines become dashes; with
                // frames but a zero depth for 15 ticks only the depth does. A depth at or below 0
                // also shows dashes.
                if (noDataCount < dataCount && depthIsZoneCount < dataCount || ls_island == 1)  //Depth data is arriving
                {
                    paint.setTextSize((float) (TextSize * 0.7));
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
                    paint.setTextSize((float) (TextSize*0.7));
                    canvas.drawText("- - -", 10, (float)(TextSize*0.7), paint);

                    paint.setTextSize((float) (TextSize*0.37));
                    canvas.drawText("- - -", 10, (float)(TextSize*1.2), paint);

                }
                else if (depthIsZoneCount  >= dataCount)   //Depth keeps reading invalid
                {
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
                    paint.setTextSize((float) (TextSize / 4));
                    // The unit label moves right with the number's width: at most 9.9, up to 99.9,
                    // and above 99.9.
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
                    // Celsius may be negative, so its label has an extra position for values
                    // between −20 and 0.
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
             * Boxed readout used when bDataMode is set: a white square with a middle line, depth
             * in the upper half and temperature in the lower one. In landscape the side is half
             * the height, so a 1080 height gives a 540-pixel box at x 270, y 216; in portrait it
             * is 3.5 × width / 6.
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
                    ls_waterDepth = D_WaterDepth + cnt / 10f;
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
                paint.setShadowLayer(10.0f, 5.0f, 5.0f, Color.WHITE);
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
                // Labels use a twelfth of the box side as text size and the values a quarter.
                paint.setStrokeWidth(st);
                paint.setTextSize(st);
                paint.setColor(Color.BLACK);
                canvas.drawText(getString(R.string.waterdepth), sx+st, (float)(sy+st*1.5),paint);
                canvas.drawText(getString(R.string.watertemp), sx+st, (float)(sy+twk/2+st*1.5), paint);

                paint.setStrokeWidth(sw);
                paint.setColor(Color.BLACK);
                // Depth turns red when the probe is out of the water outside demo mode.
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

			/**
			 * Array version of the bottom drawing: each entry is one pixel column from its depth y
			 * down to h, cut from bmap at the x in PhotoXData and at a top row chosen from the
			 * strength through ChangeWSDataToBmpYPos. The newest block is smoothed and written
			 * back, so later shifts carry the smoothed value.
			 */
			private void DrawWorkModeBom(Bitmap bmap, int h, int w, Canvas canvas, Paint paint){
				int ypos = 0;
				float ls_wdData;
				
				Bitmap ls_waterbom = bmap;
				Rect srcRect =new Rect();
				Rect dstRect = new Rect();
				
				for(int r = 0;r < DrawbomTimes;r++){
					for(int c = 0;c < uOneTimeReadDataCount;c++){
						if(WaterdeepData.get(uOneTimeReadDataCount * r + c) > 0){
							
							if(r == (DrawbomTimes - 1)){
								g_times++;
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
			
			/**
			 * Shifts depth and strength one column and appends the latest depth with the strength
			 * L_AddFishItem just wrote into the last column, so L_AddFishItem must run first.
			 */
			private void L_DealWaterdeepDataWork(){
				for(int r = 0;r < (L_num_w - 1);r++){
					L_WaterdeepData.set(r, L_WaterdeepData.get(r + 1));
					L_WSYData.set(r, L_WSYData.get(r + 1));
				}
				L_WaterdeepData.set(L_num_w - 1, W_WaterDepth);
				L_WSYData.set(L_num_w - 1, L_ws.get(L_num_w - 1));
			}
			
			/**
			 * times runs 1 to 249, reading table entries 0 to 248.
			 */
			private void L_DealWaterdeepDataDemo(int times){
				for(int r = 0;r < (L_num_w - 1);r++){
					L_WaterdeepData.set(r, L_WaterdeepData.get(r + 1));
				}
				
				L_WaterdeepData.set(L_num_w - 1, Bmpdepthft[times - 1]);
				
			}
			
			/**
			 * Stores the slice number times minus 1 for the newest column; drawing takes source x
			 * as that number × slice width, so the bitmap texture moves with the columns. Slice 10
			 * with 4.0-pixel slices reads x 40 to 44.
			 */
			private void L_DealWaterdeepBmpData(int times){
				for(int r = 0;r < (L_num_w - 1);r++){
					L_BmpData.set(r, L_BmpData.get(r + 1));
				}
				
				L_BmpData.set(L_num_w - 1, times - 1);
				
			}
			
			/**
			 * Demo bottom: every column with depth above 0 is drawn from 10 percent down to h
			 * whatever its depth value.
			 */
			private void L_DrawDemoModeBom(int h, int w, Canvas canvas, Paint paint){
				Bitmap ls_waterbom = WaterBomBitmap;
				Rect srcRect =new Rect();
				Rect dstRect = new Rect();
						
				if(L_scrwidth < L_scrheight){
					for(int r = L_num_w - L_num_h;r < L_num_w;r++){
						if(L_WaterdeepData.get(r) > 0){
							
							srcRect.left = (int)(L_BmpData.get(r)*L_OneTimeMoveBmpWidth);
							srcRect.top = 0;
							srcRect.right = (int)(srcRect.left + L_OneTimeMoveBmpWidth);
							srcRect.bottom = ls_waterbom.getHeight();
							
							dstRect.left = (r - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth; 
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
				
				
				// D_WaterDepth follows the table; a new fish deeper, as a fraction of RangeVal,
				// than the demo bottom as a fraction of 100 is removed. A fish at 45 with RangeVal
				// 120 gives 0.375 against 72 / 100 = 0.72 and stays.
				D_WaterDepth = Bmpdepthft[L_WaterdeepBmpTimes];
				if(L_fishid.get(L_num_w - 1) > 0){
					float fishdepth = (float)L_fishy1pos.get(L_num_w - 1) / ActivityList.getInstance().RangeVal;
					
					float waterdepth = D_WaterDepth / uWaterMaxDepthRange;
					// drop a fish that would lie below the bottom
					if(fishdepth > waterdepth){
						L_fishid.set(L_num_w - 1, 0);
					}
				}
				
			}
			
			/**
			 * A demo fish column comes first, then the depth and slice columns, each counter
			 * wrapping back to 1 after 249.
			 */
			private void L_DealDemoModeData(){
				L_GetDemoData();
				
				L_WaterdeepTimes++;
				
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
			
			/**
			 * Frames taken while the probe is out of the water, ls_island 1, add no column, so the
			 * picture stands still.
			 */
			private void L_DealWorkModeData(){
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
				// Reads the next recorded row of table nowClickTable; once nowTablePlayingTimes
				// reaches nowClickTableCount, playback adds nothing and the picture stops. The
				// gtype and gid columns feed strength and grass id, and the sonar shape values are
				// 0.
				if(ls_island == 0
						&& nowTablePlayingTimes < ActivityList.getInstance().nowClickTableCount){
					Cursor cur = m_MyDataBaseAdapter.fetchData(Integer.toString(ActivityList.getInstance().nowClickTable), nowTablePlayingTimes);
					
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
		    		
		    		int gstrength = cur.getInt(cur.getColumnIndex("gtype"));
		    		cur.close();
		    		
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
			
			/**
			 * Timestamp stored with each recorded row.
			 */
			@SuppressLint("SimpleDateFormat")
			public String GetSysTime(){
				SimpleDateFormat simpleDateFormat =
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
				String timeStr = simpleDateFormat.format(date);
				return timeStr;
			}
			
			/**
			 * Picks the data source for this frame: playback when bIsPlaying, otherwise demo,
			 * otherwise live frames only while connected; disconnected live mode draws no bottom
			 * at all.
			 */
			private void L_DrawWaterBomPicture(int vh, int vw, Canvas canvas, Paint paint){
				
				if(bIsPlaying == false){
					if(ActivityList.getInstance().bDemoMode == true){
						L_DealDemoModeData();
						L_DrawDemoModeBom(vh,vw,canvas,paint);
					}
					else{
						if(mBluetoothStatus == 2){
							
							// The raw frame is recorded before L_DealWorkModeData, because
							// L_AddFishItem clears ls_wstid and sometimes ls_fid. Rows are written
							// only when the table named by RecordTimes exists.
							if(bRecordStatue == true){
								if(tableIsExist(Integer.toString(ActivityList.getInstance().RecordTimes))){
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
			
			/**
			 * Live and playback bottom: each column's slice of WaterDeepBitmap is drawn from its
			 * depth y down to h, so the bottom outline follows the depths. Only the newest column
			 * is smoothed, and its smoothed depth replaces the raw one so later shifts keep it.
			 */
			private void L_DrawWorkModeBom(int h, int w, Canvas canvas, Paint paint){
				int ypos = 0;
				float ls_wdData;
				
				Bitmap ls_waterbom = WaterDeepBitmap;
				Rect srcRect =new Rect();
				Rect dstRect = new Rect();
				
				if(L_scrwidth < L_scrheight){
					for(int r = L_num_w - L_num_h;r < L_num_w;r++){
						if(L_WaterdeepData.get(r) > 0){
							
							// g_times stops at 3, so after it is zeroed DealWithWaterDeepData
							// seeds on the first drawn sample and smooths every later one.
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
	    		// Strength above 80 reads from the top row, below 30 from 90 percent of the
	    		// height, and between them from height − 10 × strength: 50 on a 900-pixel bitmap
	    		// gives row 400.
	    		int bmpypos = 0;
	    		
	    		if(wsypos > 80){
	    			bmpypos = 0;
	    		}
	    		else if(wsypos < 30){
	    			bmpypos = (int) (bmap.getHeight() * 0.90);
	    		}
	    		else{
	    			bmpypos = bmap.getHeight() - wsypos * 10;
	    		}
	    		
	    		return bmpypos;
	    	}

			/**
			 * Out-of-water warning at a fixed spot, 5 percent plus 234 pixels in from the right
			 * edge and 132 pixels down, never in demo mode.
			 */
			private void DrawLeaveLand(int vh, int vw, Canvas canvas,
					Paint paint) {
				if(!ActivityList.getInstance().bDemoMode){
					if(ls_island==1){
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
			 * Sets the battery ImageView from batval; demo mode always shows bat3.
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
			 * Array version of the edge fade: while drawfishnum2 stays at or below drawfishtimes2,
			 * each call draws the fish at the left edge cropped by one more slice, so it slides
			 * out; after that the entry is cleared. The first step draws nothing.
			 */
			private void SolveFishDisappearIssue(int i, Canvas canvas, Paint paint) {
				if(fishid2[i]>0&&!ActivityList.getInstance().Snoar){
					Rect src=new Rect();
					Rect dst=new Rect();
					if(drawfishnum2[i]<=drawfishtimes2[i]){
						src.left=drawfishnum2[i]*OneTimeMoveBmpWidth;
						src.top=0;
						src.right=fishtype2[i].getWidth();
						src.bottom=fishtype2[i].getHeight();
						dst.left=0;
						dst.top=ChangeIntDataToPhoneHigh(fishy1pos2[i],fishy2pos2[i]);
						dst.right=src.right-src.left;
						dst.bottom=dst.top+fishtype2[i].getHeight();
						if(drawfishnum2[i]>0&&fishtype2[i]!=null)//不让显示第一张图片
						canvas.drawBitmap(fishtype2[i], src, dst, paint);
						drawfishnum2[i]++;
					}else{//鱼完全出现在屏幕上
						fishid2[i]=0;
						drawfishtimes2[i]=0;
					}
				}
			}

			/**
			 * Picks a sample by depth band and type: above 20 percent of RangeVal uses the first
			 * group, beyond 80 percent the second, otherwise the third. RangeVal 100, depth 15 and
			 * type 2 play FishFoundSoundID12. Each type plays only while its flag is true.
			 */
			private void L_PlayEarModeFishSound(int i) {
				float fishDepth=ChangeDataToRealData(L_fishy1pos.get(i),L_fishy2pos.get(i));
				if(fishDepth<ActivityList.getInstance().RangeVal*0.2){//距离船底20%左右的时候
					switch(L_fishtype.get(i)){
					case 1://小鱼
						if(ActivityList.getInstance().sFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID11, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 2://中鱼
						if(ActivityList.getInstance().mFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID12, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 3://大鱼
						if(ActivityList.getInstance().bFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID13, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 4://大鱼		
						if(ActivityList.getInstance().gFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID14, 1, 0.5f, 1, 0, 0.5f);
						break;
					default:
						if(ActivityList.getInstance().sFishAlarmMute)
							FishFoundSoundPool.play(FishFoundSoundID11, 1, 0.5f, 1, 0, 0.5f);
						break;
					}
				}else if(fishDepth>ActivityList.getInstance().RangeVal*0.8){
					switch(L_fishtype.get(i)){
					case 1://小鱼
						if(ActivityList.getInstance().sFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID21, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 2://中鱼
						if(ActivityList.getInstance().mFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID22, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 3://大鱼
						if(ActivityList.getInstance().bFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID23, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 4://大鱼		
						if(ActivityList.getInstance().gFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID24, 1, 0.5f, 1, 0, 0.5f);
						break;
					default:
						if(ActivityList.getInstance().sFishAlarmMute)
							FishFoundSoundPool.play(FishFoundSoundID21, 1, 0.5f, 1, 0, 0.5f);
						break;
					}
				}else{
					switch(L_fishtype.get(i)){
					case 1://小鱼
						if(ActivityList.getInstance().sFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID31, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 2://中鱼
						if(ActivityList.getInstance().mFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID32, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 3://大鱼
						if(ActivityList.getInstance().bFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID33, 1, 0.5f, 1, 0, 0.5f);
						break;
					case 4://大鱼		
						if(ActivityList.getInstance().gFishAlarmMute)
						FishFoundSoundPool.play(FishFoundSoundID34, 1, 0.5f, 1, 0, 0.5f);
						break;
					default:
						if(ActivityList.getInstance().sFishAlarmMute)
							FishFoundSoundPool.play(FishFoundSoundID31, 1, 0.5f, 1, 0, 0.5f);
						break;
					}
				}
			}

			/**
			 * L_fishsound counts the draws of the fish in column i and the sample plays only on
			 * the first; since the count shifts with its column, each fish sounds once while it
			 * crosses the screen.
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
			 * Array fish draw: for the first drawfishtimes − 1 draws the fish grows in from the
			 * right edge one slice at a time, then it is drawn whole at its x; its depth label
			 * follows.
			 */
			private void DrawFishPicture(int i, Canvas canvas, Paint paint) {
				if(fishid[i]>0&&!ActivityList.getInstance().Snoar){
					int ypos=ChangeIntDataToPhoneHigh(fishy1pos[i],fishy2pos[i]);
					if(drawfishnum[i]<drawfishtimes[i]-1){
						Rect src=new Rect();
						Rect dst=new Rect();
						src.left=0;
						src.top=0;
						src.right=(drawfishnum[i]+1)*OneTimeMoveBmpWidth;
						src.bottom=GetFishBitmapType(fishtype[i]).getHeight();
						dst.left=PhoneScreenWidth-((drawfishnum[i]+1)*OneTimeMoveScreenWidth);
						dst.top=ypos;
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

					drawfishnum[i]++;

				}
			}

			/**
			 * fid 2 gets a red box with blue depth text; other ids get red text beside the fish.
			 * Metres are feet / 3.28.
			 */
			private void DrawFishText(int fid, int x, int y,int fishdp,
					Canvas canvas, Paint paint) {
				paint.setStrokeWidth(20);
				paint.setTextSize(40);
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
			 * Column version of the edge fade: step n crops n × width / steps pixels from the
			 * left, so a 40-pixel fish over 10 steps loses 4 pixels per draw. After the last step
			 * both id and counter return to 0.
			 */
			private void L_SolveFishDisappearIssue(int i, Canvas canvas, Paint paint) {
				if(L_fishid2.get(i)>0&&!ActivityList.getInstance().Snoar){//有效的鱼鱼群
					Rect src=new Rect();
					Rect dst=new Rect();
					if(L_drawfishnum2.get(i)<L_drawfishtimes2.get(i)){
						src.left=L_drawfishnum2.get(i)*L_fishtype2.get(i).getWidth()/L_drawfishtimes2.get(i);
						src.top=0;
						src.right=L_fishtype2.get(i).getWidth();
						src.bottom=L_fishtype2.get(i).getHeight();
						
						dst.left=0;
						dst.top=ChangeFishDepthToPhoneHigh(L_fishid2.get(i),GetFishTypeFromBitmap(L_fishtype2.get(i)),L_fishy1pos2.get(i),L_fishy2pos2.get(i));
						dst.right=src.right-src.left;
						dst.bottom=dst.top+L_fishtype2.get(i).getHeight();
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
			 * Draws the fish of column i at fxpos with its depth label, unless Snoar is on.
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
			 * Scales all of bmap into the given rectangle.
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

		/**
		 * 计算鱼数据位数
		 * 
		 * @param fishdp
		 */
		private int L_GetFishdpDataBit(float fishdp) {
			// Counts characters to size the label box: a negative value counts as 2; otherwise one
			// is added when the text has a point, plus one per decimal digit of the whole part.
			// 12.5 gives 3 and 5.0 gives 2.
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


			// Box widths by count: 1 gives 40, 2 gives 50, 3 gives 70 pixels, others 50. Metres
			// are feet / 3.28 before counting.
			int ls_x=50;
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


			// Grass edge fade, skipped in demo mode: the grass stands on its depth line with its
			// bottom at that y and loses one slice width from the left per draw until its step
			// count runs out.
			if (L_wsid2.get(i) > 0 && !ActivityList.getInstance().Snoar && !ActivityList.getInstance().bDemoMode) {
				
				int wspos = ChangeIntDataToPhoneHigh(L_wsy1pos2.get(i),
						L_wsy2pos2.get(i));
				
				int ypos = wspos - L_wstype2.get(i).getHeight();
				
				Rect srcRect = new Rect();
				Rect dstRect = new Rect();
				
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

			// Grass bottom sits on the depth line: y is the depth y minus the bitmap height.
			if (L_wsid.get(i) > 0 && !ActivityList.getInstance().Snoar && !ActivityList.getInstance().bDemoMode ) {

				int wspos = ChangeIntDataToPhoneHigh(L_wsy1pos.get(i),
						L_wsy2pos.get(i));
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
			// Per-frame order: advance and paint the bottom, update the auto range, paint fish and
			// grass over it, then the scale, battery and text.
			int vh;

			int vw = L_scrwidth;
			if(L_bIsRight)
				 vh = (int) (L_scrheight/PhoneRDT);
			else
				vh = L_scrheight;
			
           
			
			L_DrawWaterBomPicture(vh,vw,canvas,paint);
			
			
			
			if (ActivityList.getInstance().Range == 6)
				L_AutoRangeData = GetDrawScaleLinesAuto();
			
			// Portrait draws only the newest L_num_h columns, shifting their x so the first
			// visible one is at 0.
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
			
			
			
			
			DrawScaleLines(vw - 20, vh - 10, canvas, paint);

			DrawBatPicture(vh,vw,canvas,paint);

			// Text shows normally in the water, for ls_island 2, or in demo mode; out of the water
			// it blinks.
			if(ls_island ==0||ls_island ==2 ||ActivityList.getInstance().bDemoMode)
			{
				ShowWaterDepthAndTemperature(vh,vw,canvas,paint);
				
			}
			else
			{
				// Blink by draw count: hidden until lstimes, shown from lstimes on, and reset
				// after passing lstimes + lstimes2. At speed 1 (2 and 1) draw 1 is hidden and
				// draws 2, 3 and 4 show, the fourth resetting the count, so 3 of every 4 show.
				// Other speeds leave both 0 and the text shows on every draw.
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
		
	

		/**
		 * Each frame builds an anti-aliased fill paint and hands off to L_onDraw, which also
		 * advances the data, so every invalidate scrolls the picture.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Style.FILL);

			L_onDraw(canvas, paint);

		}
		}
	}
}
