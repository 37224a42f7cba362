/*
 * Records audio to one AMR file in the app's files directory with a single shared MediaRecorder,
 * and posts start and finish events on the EventBus. init must supply a Context before
 * startRecord, because the file path is built from it. startRecord builds the recorder lazily,
 * empties the file and starts it. stopRecord stops, releases and drops the recorder, so the next
 * start builds a new one.
 */
package com.velreren.speech;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.velreren.util.EventItem;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class SpeechRecorder {
	public static final String TAG = "SpeechRecorder";
	private static final String TEMP_RECORDER_FILENAME = "temp.amr";
	/**
	 * 600000 ms, ten minutes, passed to setMaxDuration.
	 */
	private static final int MAX_LENGTH = 1000 * 60 * 10; 
	/**
	 * Blocks a second startRecord while one is running; cleared at stop.
	 */
	private boolean mIsRecording = false;
	private boolean mIsBGPlaying = true;
	private static short[] mBuffer;
	public static final int M_STATE_RECORDING = 1001;
	private static SpeechRecorder mInstance;
    
	private Context mContext;
	
	private long mRecordStartTime = 0;
	private int mRecordTime = 0;
	
	private MediaRecorder mMediaRecorder = null;
	private SpeechRecorder(){}; 
	public static synchronized SpeechRecorder getInstance(){
		
		if(mInstance == null){
			mInstance = new SpeechRecorder();

		}
		return mInstance;
	}
	
	public void init(Context context) {
		mContext = context;
    }
	/**
	 * Setter order matters to MediaRecorder: source, then output format, then encoder and output
	 * file, all before prepare.
	 */
	private void initRecord(){
		Log.i(TAG, "##record inited");
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);		
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);		
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOutputFile(getTempFilePath());
		mMediaRecorder.setMaxDuration(MAX_LENGTH);
	}
	
	/**
	 * Deletes and recreates the file so every recording starts from an empty file.
	 */
	private void removeAudioFile(){
		File tempFile=new File(getTempFilePath());
		if(tempFile.exists())
			tempFile.delete();
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "##record tempFile exists"+tempFile.exists());
		Log.i(TAG, "##record tempFile exists"+tempFile.length());

	}
	
	public void startRecord(){
		Log.i(TAG, "##record startRecord");
		if(mIsRecording) {
			return;
		}
		if(mMediaRecorder == null) {
			initRecord();
		}
		try {
			
			removeAudioFile();			
			mMediaRecorder.prepare();
			mMediaRecorder.start();
						
			mIsRecording = true;
			mRecordStartTime = System.currentTimeMillis();
			
			recordStart();
					
		} 
		catch (IOException | RuntimeException ex) { 
			ex.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
			recordFinish(0, 3);
	    } 
	}
	public void stopRecord(boolean isCancel) {
		// Does nothing when no recorder exists, e.g. before any start or after a failed start.
		if(mMediaRecorder != null) {
			Log.i(TAG, "##record stopRecord");
			try{
		    	// Cleared first so the flag reads false even if stop throws.
		    	mIsRecording = false;
		    	mMediaRecorder.stop();
		    	mMediaRecorder.release();	
		    	mMediaRecorder = null;		    
		    	
		    	// Rounds elapsed time up to whole seconds: 2100 ms gives 3.
		    	mRecordTime = (int) Math.ceil((System.currentTimeMillis() - mRecordStartTime)/1000.0);
				Log.i(TAG,  "" + mRecordTime);
			

				if(isCancel == false)
					recordFinish(mRecordTime, 1);
				else
					recordFinish(mRecordTime, 2);
		    } 
			catch(RuntimeException e){
				e.printStackTrace();
				mMediaRecorder.release();
				mMediaRecorder = null; 				
				recordFinish(mRecordTime, 3);
			}
			
		}

	}
	
	private String getTempFilePath(){
		
		// Resolves to files/record/temp.amr and creates the record directory if it is missing;
		// mContext must be set by init.
		String path = mContext.getFilesDir().getAbsolutePath()+File.separator+"record";
		File dir=new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}	
		Log.i(TAG, path+File.separator+TEMP_RECORDER_FILENAME);
		Log.i(TAG, dir.exists()+"");

		return path+File.separator+TEMP_RECORDER_FILENAME;
	}
	private void recordFinish(int second, int doRecord){
		Log.i(TAG, "recordFinish "+second);
		String eventID = "recorder.recordFinish";
		int code = 200;
		EventItem event = new EventItem();
		// Payload is seconds|status|path, e.g. "5|1|..." for a finished five-second recording;
		// status is 1 finished, 2 cancelled, 3 error.
		event.setInfo(eventID, code, second+"|"+ doRecord+ "|"+getTempFilePath());		
		EventBus.getDefault().post(event);
	}
	private void recordStart(){
		String eventID = "recorder.recordStart";
		int code = 200;
		EventItem event = new EventItem();
		event.setInfo(eventID, code, "");		
		EventBus.getDefault().post(event);
	}
}
