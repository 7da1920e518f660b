/*
 * Copies a single file or a directory tree and clears files out of folders. copyFile does a
 * one-file copy and returns the target path or null; copyFolder clears the target with delFolder,
 * then copies each file itself and recurses into subdirectories, collecting paths as it goes. The
 * ImageView and RelativeLayout fields and the constructors are not touched by these static
 * methods.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FileCopyUtil {

	public ImageView firstImageView;
	public ImageView secondImageView;
	public ImageView thirdImageView;
	public ImageView fourthImageView;
	public ImageView fifthImageView;
	public ImageView sixthImageView;
	public RelativeLayout firstLayout;
	public RelativeLayout secondLayout;
	public RelativeLayout thirdLayout;

	public FileCopyUtil() {}

	public FileCopyUtil(ContentHost adapter) {}

	public static String copyFile(String from, String to) {
		/*以下情况返回null:
		*1.文件不存在
		*2.是文件夹
		*3.不能读取
		*4.不能写入
		*/
		String resultFilePath = null;
		File sourceFile;
		File targetFile;
		try{
			sourceFile  = new File(from);
			targetFile = new File(to);
		}catch(Exception e){
			return resultFilePath;
		}
		// The source must be an existing, readable regular file; otherwise null returns before
		// anything at the target is created or deleted.
		if(!sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead()) {
			return resultFilePath;
		}
		// The target needs a parent component: a bare name makes getParentFile null and throws
		// outside the try. An existing target, even an empty directory, is deleted before the
		// writability check.
		if(!targetFile.getParentFile().exists()){
			targetFile.getParentFile().mkdirs();
		}
		if(targetFile.exists()){//删除原文件
			targetFile.delete();
		}
		if(!targetFile.getParentFile().canWrite()){
			return resultFilePath;
		}
		//开始文件copy
		try(FileInputStream fis = new FileInputStream(sourceFile);
				FileOutputStream fos = new FileOutputStream(to)){
			byte[] buf = new byte[1024];
			// Stops on a read of 0 or -1; the streams are closed either way.
			for(int c = fis.read(buf);c > 0;c = fis.read(buf)){
				fos.write(buf,0,c);
			}
			// Set only after the whole loop ran, so an I/O failure returns null, though a partly
			// written target may remain.
			resultFilePath = to;
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultFilePath;
	}
	

	/**
	 * 删除文件夹中的内容
	 * @param folderPath 文件夹的名（绝对路径） 
	 */
	private static boolean delFolder(String folderPath) {
		// Deletes files at every depth but keeps the directories. Returns false for a missing path
		// or a folder holding only files (an empty one too), true for a single file or when any
		// subdirectory was met.
		boolean hasCacheDel=false;
		File myFilePath = new File(folderPath);
		if(myFilePath.exists() == false) {
			return false;
		}
		if (myFilePath.isDirectory() == false) {
			myFilePath.delete();
			return true; 
		}
	    String [] tempList = myFilePath.list();
	    File temp = null;
	    for (int i = 0; i <  tempList.length; i++) {
	       if (folderPath.endsWith(File.separator)) {
	           temp = new File(folderPath+tempList[i]);
	       }else {
	           temp = new File(folderPath+File.separator+tempList[i]);
	       }
	       if(temp.isFile()){
	           temp.delete();
	       }
	       if(temp.isDirectory()){
               delFolder(folderPath+"/"+ tempList[i]);
               hasCacheDel = true;
	       }
	    }
	    return hasCacheDel;
	}
	
	
	/**
     * 复制整个文件夹内容
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return 复制的文件路径列表
     */
    public static ArrayList copyFolder(String oldPath, String newPath) {
  
        ArrayList filenames = new ArrayList();
        
        try {
            (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File sourceDir = new File(oldPath);
            // A missing source is made as an empty directory, so nothing is copied and an empty
            // list returns.
            if(!sourceDir.exists()) {
            	sourceDir.mkdirs();
            }
            // For a single-file source, newPath was just made as an empty directory; copyFile
            // deletes it, writes the file there and adds newPath or null to the list.
            if(!sourceDir.isDirectory()){//判断是不是文件夹
            	delFolder(newPath);
            	filenames.add(copyFile(oldPath,newPath));
            }else{
            	delFolder(newPath);
                String[] file=sourceDir.list();
                for (int i = 0; i < file.length; i++) {
                	File temp=null;
                	if (oldPath.endsWith(File.separator)) {
                		temp=new File(oldPath+file[i]);
                	} else {
                		temp=new File(oldPath+File.separator+file[i]);
                	}
                  
                	// Files go into newPath under the same name through a 5 KB buffer; a failure
                	// jumps to the outer catch, ending the whole copy with the list built so far.
                	if(temp.isFile()){
                		try (FileInputStream input = new FileInputStream(temp);
                				FileOutputStream output = new FileOutputStream(newPath + "/" + (temp.getName()).toString())) {
                			byte[] b = new byte[1024 * 5];
                			int len;
                			while ( (len = input.read(b)) != -1) {
                				output.write(b, 0, len);
                			}
                			output.flush();
                		}
                	} 
                	if (temp.isDirectory()) {//如果是子文件夹
                		filenames.addAll(copyFolder(oldPath+"/"+file[i],newPath+"/"+file[i]));
                	}else{
                		// This branch records source absolute paths, while the single-file branch
                		// adds the target path.
                		filenames.add(temp.getAbsolutePath());
                	}
               }
            }
        }
        catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();
        }
        return filenames;	
    }
}
