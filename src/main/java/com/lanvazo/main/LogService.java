/*
 * Appends timestamped lines to one log file on external storage through a lazily created
 * singleton. The first loggingFile call deletes old log files there via deleteMyFiles and creates
 * a new file named from the prefix and the creation time; later calls write to the same static
 * stream.
 */
package com.lanvazo.main;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogService {

	public static FileOutputStream logStream = null;//로그파일을 생성하려면 이 클래스 이용
	public static FileOutputStream logFile = null;
		
	public static String sdCardPath = "";
	public static String fileName = "";
	public static final String TAG = "LogService";	
	
	public  static LogService instance = null;
	
	
	/**
	 * Not synchronized; the constructor also assigns instance, so any new LogService replaces the
	 * singleton.
	 */
	public static LogService getInstance()
	{
		if (instance == null) 
		{
			instance = new LogService();
			Log.v(TAG, "@NAVI_PHONE >>> Database > getInstance()");
		}
		return instance;
	}	
	
	
	public LogService() {
		instance = this;
	}
	
	public boolean deleteMyFiles( String firstPath )
	{
		
		int pastdays 		= 0;
		String file_name 	= "";
		
		try
		{
			File df = new File(firstPath, "");
			
			if(df.exists() == true)
			{
				File [] files = df.listFiles();
	
				if(files != null )
				{
					
					for(int i=0; i<files.length; i++)
					{
						if(files[i].isFile() == true)
						{
							long date = files[i].lastModified();
							// Whole days by integer division, so 31.5 days gives 31. A file is
							// deleted only above 30 days and only if its name contains
							// "lanvazo_NAIV_log", the name loggingFile gives its files.
							pastdays = (int) ((System.currentTimeMillis()-date)/1000/3600/24);
							
							file_name = files[i].getName();
							
							// Whole days by integer division, so a file 30.9 days old counts as 30
							// and is kept.
							if( file_name.contains("lanvazo_NAIV_log") == true && pastdays > 30)
							{
								Log.d( TAG, "@>> deleting file = " + file_name );
								files[i].delete();
								Thread.sleep(10);
							}
						}
					}
					
				}
				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return true;
	}
	
	
	public void loggingFile( String Tag, String strMessage ) {
		StringBuilder strBuilder = null;
		
		try
		{
			// A file is opened only while the static stream is null, so normally once per process.
			if(logStream == null) 
			{
				sdCardPath 	= Environment.getExternalStorageDirectory().getAbsolutePath();

				/// 저장 위치 체크하고, 저장 기간 30일이 지난 파일 삭제
				deleteMyFiles( sdCardPath );
				
				fileName	= "lanvazo_NAIV_log_";
				fileName	+=  DateFormat.format("yyyy-MM-dd_kk:mm:ss", System.currentTimeMillis()).toString();
				fileName 	+= ".txt";
				
				Log.v (TAG, "@>> saved logfile name = " + sdCardPath +"\\"+ fileName );
				
				File file = new File(sdCardPath, fileName);

				// If the name already exists, createNewFile returns false and the stream stays
				// null; the write below then throws and is logged, and the next call tries again.
				if(file.createNewFile()) {
					logStream = new FileOutputStream(file);
				}
				
				Thread.sleep(1000);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.v(TAG, ex.getMessage());
		}
			
		
		try {
			
				// Each line is a minute timestamp, " @>> " and the message.
				strBuilder = new StringBuilder( DateFormat.format("yyyy-MM-dd kk:mm", System.currentTimeMillis()).toString() ).append(" @>> ").append(strMessage).append("\n");
				String strLogMsg = strBuilder.toString();
				
				Log.v(Tag, strLogMsg);
				logStream.write(strLogMsg.getBytes());
				logStream.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
				
	}
	
	
}
