/*
 * Plain java.io file helpers: write a string to a file, read a file as UTF-8 text, and copy a
 * folder tree. They can also delete one file, or the whole json folder, inside the app's data
 * folder on external storage. Failures are caught and returned as false, or as an empty string for
 * reads.
 */
package com.evvenix.hs.ui.game.Tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class FileTool
{

	/**
	 * filePath and fileName are joined by plain concatenation, so filePath needs a trailing
	 * separator, as in "/x/json/" + "a.json". An existing file is overwritten, not appended to,
	 * and any exception returns false.
	 */
	public boolean writeFile(String filePath, String fileName, String write_str)
	{
		try
		{
			File file = new File(filePath);
			if (!file.exists())
			{
				// mkdir creates only the last folder; the mkdirs below also creates any missing
				// parents of the file.
				file.mkdir();
			}
			File newFile = new File(filePath + fileName);
			if (!newFile.exists())
			{
				Log.d("TestFile", "Create the file:" + fileName);
				newFile.getParentFile().mkdirs();
				newFile.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(filePath + fileName);
			byte[] buf = write_str.getBytes();
			stream.write(buf);
			stream.close();
			return true;
		}
		catch (Exception e)
		{
			Log.i("wtu_123", "读取异常====" + e.toString());
			e.printStackTrace();
			return false;
		}
	}

	public String readSDFile(String fileName)
	{

		// Stays an empty string if the file is missing or reading fails.
		String res = "";

		try
		{

			File file = new File(fileName);

			FileInputStream fis = new FileInputStream(file);

			int length = fis.available();

			byte[] buffer = new byte[length];
			fis.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fis.close();

		}
		catch (Exception e)
		{
		}

		return res;

	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            被删除文件的文件名
	 * @return 文件删除成功返回true，否则返回false
	 */
	public boolean deleteFile(String filePath)
	{
		// filePath is a name relative to this folder; for example, "deck1.json" resolves to
		// .../files/json/deck1.json. The result is true only when a regular file was there and was
		// deleted.
		String mainPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs/files/json/";
		try
		{
			String path = mainPath + filePath;
			File file = new File(path);
			if (file.isFile() && file.exists())
			{
				return file.delete();
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	public boolean deleteDirectory()
	{
		boolean flag = false;
		String dirName = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.evvenix.hs/files/json/";
		if (!dirName.endsWith(File.separator))
		{
			dirName = dirName + File.separator;
		}
		File dirFile = new File(dirName);
		// A missing json folder gives false and nothing is deleted.
		if ((!dirFile.exists()) || (!dirFile.isDirectory()))
		{
			return false;
		}
		flag = true;

		File[] files = dirFile.listFiles();

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
			{
				// the entry is already an absolute path, so delete it directly
				flag = files[i].delete();
				if (!flag)
				{
					break;
				}
			}
			else
			{
				flag = deleteDirFile(files[i]);
				if (!flag)
				{
					break;
				}
			}
		}
		if (!flag)
		{
			return false;
		}

		// The folder itself is removed last, after every entry in it, because File.delete fails on
		// a folder that is not empty.
		if (dirFile.delete())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Deletes the given folder and its contents, stopping at the first failed delete.
	 */
	private boolean deleteDirFile(File dir)
	{
		File[] children = dir.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				boolean ok = child.isFile() ? child.delete() : deleteDirFile(child);
				if (!ok)
				{
					return false;
				}
			}
		}
		// The folder is removed after its children for the same reason; a null listFiles result
		// goes straight to this delete.
		return dir.delete();
	}

	public boolean copyFolder(String oldPath, String newPath)
	{
		try
		{
			(new File(newPath)).mkdirs();
			File oldDir = new File(oldPath);
			String[] file = oldDir.list();
			File temp = null;
			for (int i = 0; i < file.length; i++)
			{
				if (oldPath.endsWith(File.separator))
				{
					temp = new File(oldPath + file[i]);
				}
				else
				{
					temp = new File(oldPath + File.separator + file[i]);
				}
				if (temp.isFile())
				{
					FileInputStream input = new FileInputStream(temp);
					FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName());
					// Copies in 5120-byte chunks (1024 * 5), and overwrites any file of the same
					// name already in the destination.
					byte[] b = new byte[1024 * 5];
					int len;
					while ((len = input.read(b)) != -1)
					{
						output.write(b, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (temp.isDirectory())
				{// 如果是子文件夹
					// Each subfolder is copied by recursion to the same name under newPath, so the
					// tree is built depth first.
					copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
				}
			}
			return true;
		}
		catch (Exception e)
		{
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();
			return false;
		}
	}
}
