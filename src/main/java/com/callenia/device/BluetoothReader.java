/*
 * Sits between a BluetoothReaderService and a UI Handler. It builds framed commands to send
 * through the service and turns the service's callbacks into messages for the Handler set with
 * SetMessageHandler. Setup must create the service before WriteSonarData is called; until then,
 * Start and Stop do nothing. Incoming frames are checked for a two-byte header. Good frames are
 * copied into mSonarData and posted as MSG_SONRADATA, while bad frames raise a flag that a
 * five-second timer turns into an "ErrorData" hint.
 */
package com.callenia.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class BluetoothReader {
	public static final int MSG_DEVSTATE = 1;
	
	public static final byte MSG_SONRADATA = 16;
	public static final byte MSG_DATAHINT = 17;
	
	public static final int DEVSTATE_NONE = 0;
	public static final int DEVSTATE_CONNECTING = 2;
	public static final int DEVSTATE_CONNECTED = 3;
	public static final int DEVSTATE_UNCONNECT = 4;    //断开连接
	public static final int DEVSTATE_LOSTCONNECT = 5;  //连接丢失
	
	public static final byte CMD_SONRADATA = 1;
	
	private Handler msgHandler;

	// Member object for the reader service
    public BluetoothReaderService mReaderService = null;
	
	// Name of the connected device
    public String mConnectedDeviceName = null;
    
    /**
     * Holds the first 20 bytes of the last valid frame as unsigned values from 0 to 255. The same
     * array object is posted every time, so later frames overwrite what a receiver already holds.
     */
    public int[] mSonarData = new int[20];
    public int  mSonarSize = 0;
    
    // 增加为了验证是否有断开情况
    public int ErrorDataTimes = 0;
    /**
     * Set by a bad frame and cleared by a good one; the error timer checks it on each tick.
     */
    public boolean ErrorDataStatue = false;
    
	public void SetMessageHandler(Handler handler){
		msgHandler = handler;
	}
	
	private void SendStatus(int state){
		// arg2 is fixed at -1. If msgHandler is still null this call throws, so SetMessageHandler
		// must come before any callback.
		msgHandler.obtainMessage(MSG_DEVSTATE, state, -1).sendToTarget();
	}
	
	private void SendHint(String txt){
		msgHandler.obtainMessage(MSG_DATAHINT, txt).sendToTarget();
	}
	
	private void SendMssage(int cmd, int arg1, int arg2, int[] bytes) {
		msgHandler.obtainMessage(cmd, arg1, arg2, bytes).sendToTarget();
	}
	
	public void Start(){
		if (mReaderService != null) {
			// The service is started only while it is in DEVSTATE_NONE.
			if (mReaderService.getState() == DEVSTATE_NONE) {
				mReaderService.start();
			}
		}
	}
	
	public void Stop(){
		if (mReaderService != null) {
			mReaderService.stop();
		}
	}
	
	// The Handler that gets information back from the BluetoothReaderService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // From the service, code 1 means a state change, code 2 read data and code 4 the
            // device name; any other code is ignored.
            switch (msg.what) {
            case 1: // state change
            	SendStatus(msg.arg1);
                break;
                
            case 2: // data read
                byte[] readBuf = (byte[]) msg.obj;
                ReceiveCommand(readBuf);
                break;
            case 4: // device name
                // save the connected device's name
                mConnectedDeviceName = msg.getData().getString("device_name");
                break;
            default:
                break;
            }
        }
    };
	
	public void Setup(Context ctx){
		if (mReaderService == null) {
			mReaderService = new BluetoothReaderService(ctx, mHandler);
        }
	}
	
	private void memset(byte[]pbuf, int size){
		for(int i=0; i<size; i++){
			pbuf[i] = 0;
		}
	}
	
	private void memcpy(byte[]dstbuf, int dstoffset, byte[]srcbuf, int srcoffset, int size){
		for(int i=0; i<size; i++){
			dstbuf[dstoffset + i] = srcbuf[srcoffset + i];
		}
	}
	
	private int memcmp(byte[]dstbuf, byte[]srcbuf, int size){
		for(int i=0; i<size; i++){
			if(dstbuf[i] != srcbuf[i]){
				return -1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Adds the bytes as signed values and keeps the low eight bits, which equals the low byte of
	 * the unsigned sum. For example, header bytes 83 and 70, command 1, size 3 and data 2, 7, 5
	 * add up to 171.
	 */
	private int calcCheckSum(byte[] buffer, int size){
		int sum = 0;
		for (int i = 0; i < size; i++) {
			sum += buffer[i];
		}
		
		return sum & 0xFF;
	}

	public void WriteSonarData(int magnitude, int sensitivity, int range){
		byte[] tmpbuf = new byte[3];
		tmpbuf[0] = (byte) magnitude;
		// Range is sent one higher than given, so a range of 6 goes out as 7.
		tmpbuf[1] = (byte) (range + 1);
		tmpbuf[2] = (byte) sensitivity;
		SendCommand(CMD_SONRADATA, tmpbuf, 3);
	}
	
	private void SendCommand(byte cmdid, byte[] data, int size){
		// Frame layout: two header bytes, two zero bytes, the command, the data length, the data,
		// then the checksum at index 6+size. The buffer has two further bytes that stay zero.
		byte[] sendbuf = new byte[9 + size];
		
		sendbuf[0] = (byte)0x53;
		sendbuf[1] = (byte)0x46;
		sendbuf[2] = (byte)0;
		sendbuf[3] = (byte)0;
		
		sendbuf[4] = cmdid;
		sendbuf[5] = (byte)size;
		
		if(size > 0){
			for(int i=0; i<size; i++){
				sendbuf[6+i] = data[i];
			}
		}
		
		// The checksum covers every byte before it, header included.
		int sum = calcCheckSum(sendbuf, 6 + size);
		sendbuf[6 + size] = (byte)sum;
		
		mReaderService.write(sendbuf);
	}
	
	// 增加一个读取数据错误的定时器检查
	private Timer ErrorgetTimer;
	private TimerTask ErrorgetTask;
	private Handler ErrorgetHandler;
	public void ErrorDataTimerStart() {
		if (ErrorgetTimer == null) {
			ErrorgetTimer = new Timer();
			// This Handler binds to the Looper of the thread that calls ErrorDataTimerStart. The
			// Timer's own thread posts to it, so the flag check and the hint run on that calling
			// thread.
			ErrorgetHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A tick with no bad frame seen does nothing. The first tick after a bad frame
					// stops the timer and sends a single hint.
					if (ErrorDataStatue) {
						ErrorDataTimerStop();
						SendHint("ErrorData");
					}
					super.handleMessage(msg);
				}
			};

			ErrorgetTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					ErrorgetHandler.sendMessage(message);
				}
			};

			// The first check comes after 5000 ms, then one every 5000 ms until the timer is
			// stopped.
			ErrorgetTimer.schedule(ErrorgetTask, 5000, 5000);
		}
	}
	
	public void ErrorDataTimerStop(){
		// Setting the timer to null lets ErrorDataTimerStart build a new one, because a cancelled
		// Timer cannot be scheduled again.
		if (ErrorgetTimer != null) {
			ErrorgetTimer.cancel();
			ErrorgetTimer = null;
			ErrorgetTask.cancel();
			ErrorgetTask = null;
		}
	}
	
	private void ReceiveCommand(byte[] data){
			// data must hold at least 20 bytes, because all 20 are copied below.
			if((data[0] == 0x53) && (data[1] == 0x46)){
				ErrorDataStatue = false;
				ErrorDataTimes = 0;
				ErrorDataTimerStop();
				// data[3] is read as a signed byte, and mSonarSize is that value plus 4. For
				// example, 12 gives 16, which is posted as arg2 with arg1 fixed at 1.
				int size = data[3];
				mSonarSize = size + 4;
				for(int j=0; j<20; j++){
					mSonarData[j] = data[j] & 0xFF;
				}
				SendMssage(MSG_SONRADATA, 1, mSonarSize, mSonarData);
			}
			else{
				// A bad frame is only counted and flagged here. The hint is sent later by the
				// timer, and only while the timer is running.
				ErrorDataTimes = ErrorDataTimes + 1;
				ErrorDataStatue = true;
			}
	}
	
}
