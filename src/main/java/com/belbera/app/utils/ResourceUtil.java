/*
 * Resolves mipmap drawables by name and copies a bundled raw database into the app data
 * directory's databases folder when the target file is absent.
 */
package com.belbera.app.utils;

import android.content.Context;

import com.belbera.app.MainApplication;
import com.belbera.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {
	
	/**
	 * 获取资源id
	 * @param ctx
	 * @param imageName
	 * @return 资源id
	 */
	public static int getResource(Context ctx, String imageName) {
		// getIdentifier returns 0 when no mipmap of that name exists in the app package.
		return ctx.getResources().getIdentifier(imageName, "mipmap",
				ctx.getPackageName());
	}
	
    public static void copyRawDBToApkDb(Context context,String dbName) throws IOException {
    	String dataPath = MainApplication.getIns().getDataDirPath();
		String apkDbPath=dataPath+ File.separator+"databases/";
		File f=new File(apkDbPath);
		if(!f.exists()){
			f.mkdirs();
		}
		InputStream inStream = null;
		FileOutputStream outStream = null;
    	try {
			File dbFile=new File(apkDbPath+dbName);
			if(!dbFile.exists()){
		        // The source is always R.raw.fortune; dbName only names the target file, and an
		        // existing target is never overwritten.
		        inStream = context.getResources().openRawResource(R.raw.fortune); 
		        outStream = new FileOutputStream(dbFile); 
		        byte[] buffer = new byte[1444];  
		        int byteread = 0;  
		        while((byteread = inStream.read(buffer)) != -1)
		        {  
		        	outStream.write(buffer, 0, byteread);  
		        }  
		         
		        outStream.close();  
		        inStream.close();
			}
		} catch (Exception e) {// 捕获所有的异常
			System.out.println("复制fortune操作出错");
			e.printStackTrace();
			// A partial copy is removed, so the next call copies again.
			new File(apkDbPath+dbName).delete();
		} finally {
			if(outStream != null) outStream.close();
			if(inStream != null) inStream.close();
		}
    }
	
}
