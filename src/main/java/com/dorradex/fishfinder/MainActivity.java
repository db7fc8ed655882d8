package com.dorradex.fishfinder;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MainActivity extends ActionBarActivity {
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
	public static final float PhotoWDT=(float) 0.05;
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

	private static boolean FishFoundSoundFlag = false;
	private static SoundPool FishFoundSoundPool;
	public static BluetoothAdapter mBluetoothAdapter = null;
	public static boolean isstart = false;
	public static BluetoothReader btReader = new BluetoothReader();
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
	private static int oldwaterdeeptimes = 0;

	/**
	 * Ten values in falling order, from 64 down to 18.
	 */
	private static final int L_sensi_plus[] = { 64, 60, 56, 50, 44, 38, 32, 28,
			22, 18 };
	/**
	 * 250 entries in feet.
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
		// Only indexes 3, 75, 142, 199, 274, 364, 400 and 474 hold values; the other 492 entries
		// stay 0.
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
	 * The 12-byte buffer is reused for every write.
	 */
	byte[]  WriteBytes =  new byte[12];
    boolean mBound = false;
    
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast only holds when the binder comes from BluetoothLeService in this process.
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
            // These action strings must match the ones BluetoothLeService broadcasts, or nothing
            // here runs.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            	// Status values set in this class: 1 after arg1 2, 2 connected, 3 disconnected or
            	// lost, 4 after arg1 5; -1 until the first change.
            	mBluetoothStatus = 2;
            	Toast toast =  Toast.makeText(getApplicationContext(), R.string.connectok, Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
             	nConnectTime = 0;
             	invalidateOptionsMenu();
             	// The table is created on the first connection, and each MAC is stored only once,
             	// with type 2 and the current row count as its index.
             	if(tableIsExist_ble(tableName))
             	{
             		
             		if(!macIsExistInTable(btAddress))
             		{
             		//将MAC地址写入数据库
		    		    long insertindex = m_MyDeviceAdapter.insertData(tableName, getTableRowCount(), mDeviceName, btAddress, 2, 0);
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
             		    m_MyDeviceAdapter.insertData(tableName, getTableRowCount(), mDeviceName, btAddress, 2, 0);
             		}
             	}
             	
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            	nConnectTime = 0;	
            	mBluetoothStatus = 3;
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            	// The write and notify characteristics both come from the same service UUID.
            	mnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
            	characteristic = mnotyGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_WRITE));
            	
            	readMnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
            	readCharacteristic = readMnotyGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_NOTIFY));
            	
            	// Notification must be enabled on the notify characteristic before
            	// ACTION_DATA_AVAILABLE broadcasts arrive.
            	mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

            	String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            	System.out.println("data----"+data);
            	int i;
            	int []MData = new int [20];
            	int len = -1;
            	byte tempData[] = HexUtil.hexStringToBytes(data);
            	
            	len = tempData.length;
            	// Only frames of exactly 20 bytes that start with 'S' 'F' are accepted; anything
            	// else is dropped without notice.
            	if(len == 20 && tempData[0] == 'S' && tempData[1] == 'F' )
            	{
                    // The length is header byte 3 plus 4, so 0x0C gives 16.
                    len = tempData[3] + 4;
                    for(i=0; i<20; i++)
                    {
                    	// Masking with 0xff turns signed bytes into 0..255, so (byte)0xC8, which
                    	// is -56, becomes 200.
                    	MData[i]= tempData[i]&0xff;
                    }
            		
            		
	                // what 0x10 with arg1 1 is the pair btHandler treats as sonar data; the full
	                // 20-value array is always sent.
	                btHandler.obtainMessage(0x10, 1, len, MData)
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
                    
					// RSSI is updated only for devices that are not bonded.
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
			case 0x10:
				if (msg.arg1 == 1) {
					// 声纳数据
					int[] data = (int[]) msg.obj;

					// Without a fragment the decoded packet is discarded.
					if (mFragment != null) {

							// Resetting per packet records that sonar data is still arriving.
							mFragment.noDataCount = 0;

							// 水底
							mFragment.ls_island = (data[4] & 0x08) >> 3;
							// 水底深度
							mFragment.ls_wdp1 = data[6];
							mFragment.ls_wdp2 = data[7];
							// The count is reset only when either depth byte is non-zero, so a
							// reading of 0 and 0 leaves it unchanged.
							if(mFragment.ls_wdp1 != 0 || mFragment.ls_wdp2 != 0)
								mFragment.depthIsZoneCount = 0;
							// *水底信号强度
							mFragment.ls_wstrength = data[8];
							// A bottom strength below 100 sets the flag to 1, and 100 or more sets
							// it to 0.
							if (mFragment.ls_wstrength < 100)
								mFragment.ls_wstid = 1;
							else
								mFragment.ls_wstid = 0;

							mFragment.ls_fdp1 = data[9];
							mFragment.ls_fdp2 = data[10];
							// The low nibble of byte 11 is the fish type and the high nibble goes
							// to batval, so 0x53 gives type 3 and battery 5.
							mFragment.ls_ftype = data[11] & 0xf;
							if (mFragment.ls_ftype > 0)
								mFragment.ls_fid = 1;
							else
								mFragment.ls_fid = 0;

							ActivityList.getInstance().batval = (byte) ((data[11]>>4)&0x0f);
							// 水温
							mFragment.ls_wtp1 = data[12];
							mFragment.ls_wtp2 = data[13];
							
							
							// The reply depends on the type stored for this address; types other
							// than 2 and 3 get no write.
							int bletype = deviceBleType(btAddress);
							if(bletype == 3)
							{
								                writeDataToBle3();
							}
							else
								if(bletype == 2)
								{
									                writeDataToBle4();
								}

						}
					}
				break;
			// arg1 carries the reader's connection state; every branch except 3 stops the sonar
			// data timer without restarting it.
			case 1:
				switch (msg.arg1) {
				case 0:
					GetSonarDataTimerEnd();
					
					isRunning = false;
					break;
				case 5:
					GetSonarDataTimerEnd();
					isRunning = false;
					mBluetoothStatus = 4;
					
					   // Sounds play only when soundflag is set; soundIdb marks loss and soundIda
					   // marks a connection.
					   if(soundflag)
						   soundPool.play(soundIdb, 1.0f, 0.5f, 1, 0, 1.0f);
					nConnectTime = 0;
					break;
				case 2:
					GetSonarDataTimerEnd();
					isRunning = true;
					mBluetoothStatus = 1;
					
					nConnectTime = 0;

					break;
				case 4:
					// 蓝牙丢失连接
					GetSonarDataTimerEnd();
					isRunning = false;
					mBluetoothStatus = 3;
					   if(soundflag)
						   soundPool.play(soundIdb, 1.0f, 0.5f, 1, 0, 1.0f);
					nConnectTime = 0;
					break;
				case 3:
					isRunning = false;
					mBluetoothStatus = 2;
					// 保存连入的设备
					SaveConnectedDeviceToFile();
					// The old timer is ended before a new one starts, so only one sonar data timer
					// runs.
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
			switch (msg.what) {
			case REQUEST_EnterMode0:
				// The first tap stores the time, and a second tap within 2000 ms sets Mode 0; the
				// stored time is not refreshed on that second tap.
				if ((System.currentTimeMillis() - EnterMode0Time) > 2000) {
					EnterMode0Time = System.currentTimeMillis();
				} else {
					ActivityList.getInstance().Mode = 0;
				}
				break;
			case REQUEST_EnterBTConnect:
				StartAutoConnectEnd();
				// 蓝牙配对
				Intent serverIntent = new Intent(MainActivity.this,
						DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
				break;
			case REQUEST_EnterSettingMode:
				StartAutoConnectEnd();
				// The redraw is skipped while no fragment exists.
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
}
