/*
 * Shares one or more installed apps from an Activity through a dialog offering three actions: send
 * the store links with copied APK files, send only the links, or send a QR code image of the
 * links. The two link actions run ShareTask, whose background step doTask fills the shared
 * Subject, Body and Paths fields and copies APKs into cacheDir while driving a progress dialog.
 * onPostExecute then hands those fields to email or link. share must run first, because it stores
 * the app list that the dialog, the task and the QR code all read.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;

import com.google.zxing.WriterException;
import com.google.zxing.client.androidGScannerFiles.GZxingEncoder;
import com.valbeto.TypeFace.TypeFaceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Sharer {
	Activity act;
	/**
	 * Folder that receives the APK copies; clearCache empties it.
	 */
	static String cacheDir = "/mnt/sdcard/AppSharer/";
	/**
	 * Read from resources in the constructor; each app's package name is appended to it to form
	 * its link.
	 */
	String marketBaseUrl = "";
	/**
	 * Job codes for ShareTask; only LINKANDAPP also copies the APK files.
	 */
	static int LINK=0;
	static int LINKANDAPP=1;
	List<AppInfo> apps;
	/**
	 * Byte total of the source APKs that were copied or found already present in cacheDir; share
	 * resets it to zero.
	 */
	int totalSize = 0;
	
	/**
	 * Latest task started; startTask cancels the previous one before replacing it.
	 */
	ShareTask shareTask;
	class ShareTask extends AsyncTask<Integer, Integer, Void> {
		int JobID;
		public ShareTask(int JobID)	{this.JobID = JobID;}
		ProgressDialog prgd;
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values[1]==-1)
				prgd.setProgress(values[0]);
			else if (values[1]==-2)
				prgd.setSecondaryProgress(values[0]);			
				
		}
		public void progress(int i) {
			publishProgress(i,-1);	
		}
		public void progressScondary(int i) {
			publishProgress(i,-2);	
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. The maximum is apps.size(), so the
			// primary bar counts apps and the secondary bar is scaled to the same range.
			prgd = new ProgressDialog(act);
			prgd.setSecondaryProgress(0);
			prgd.setProgress(0);
			prgd.setMax(apps.size());
			prgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prgd.setIndeterminate(false);
			prgd.setCancelable(false);
			prgd.setMessage(act.getResources().getString(R.string.preparing));
			prgd.show();
	
		}
		@Override
		protected Void doInBackground(Integer... params) {
			// Any exception is caught here, so onPostExecute still runs and shares whatever
			// Subject, Body and Paths hold at that point.
			try	{doTask(JobID,this);}
			catch (Exception ex) {}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Back on the UI thread after doTask. LINKANDAPP sends the copied files with empty To
			// and CC fields, while LINK sends only the text.
			prgd.dismiss();
			try	{
				if (JobID == LINKANDAPP) {
					email(act,"","",Subject,Body,Paths);
				}
				else
					if (JobID == LINK) {
						link(act,Subject,Body);
					}						
			}
			catch (Exception ex) {}
		}
	}	
	
	
	public Sharer(Activity activity) {
		act = activity;
		marketBaseUrl = act.getResources().getString(R.string.marketBaseUrl);
	}
	/**
	 * Deletes children depth first because a directory must be empty before it can be deleted, and
	 * it returns false at the first child that fails. A plain file is simply deleted.
	 */
	public static boolean deleteDir(File dir) {
	    if (dir!=null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    return dir.delete();
	}	
	/**
	 * Removes everything inside cacheDir but keeps the folder itself; listFiles gives null when
	 * the folder is missing, in which case nothing happens.
	 */
	public void clearCache() {
        File f = new File(cacheDir);
        File[] files = f.listFiles();
        if (files!=null) {
	        for (File file : files) {
	            if (file.isDirectory()) {
	                deleteDir(file);
	            } 
	            else {
	                file.delete();        
	            }
	        }
        }
	}	
    public void share(AppInfo app){
    	List<AppInfo> lst = new ArrayList<AppInfo>();
        lst.add(app);
        share(lst);    
    }
    /**
     * An empty list stores the list but opens no dialog.
     */
    public void share(List<AppInfo> apps){
        totalSize =0;
        this.apps = apps;
        if (apps.size()>0)
        	showContentMenu();
    }
    
    /**
     * Runs on the background thread and writes Subject, Body and Paths for onPostExecute to read.
     * Paths is rebuilt only for LINKANDAPP, so a LINK job leaves the previous list in place.
     */
    public void doTask(int JobID,ShareTask shareTask)
    {
    	if (apps.size()>0)
    	{
    		Subject = getSubject(apps);	
    		Body = getBody(apps);	
    		if (JobID==LINKANDAPP)
    			Paths = getFilePaths(apps,shareTask);
    	}    	
    }
    
    private void startTask(int JobId)
    {
        if (shareTask!=null)
        	shareTask.cancel(true);
        shareTask = new ShareTask(JobId);    
        shareTask.execute();
    }
    private void showContentMenu()
    {    			    		    	    		
        // The click handler matches the chosen text rather than its index. The close entry matches
        // no branch, so choosing it only dismisses the dialog.
        final CharSequence[] items = {
	    			act.getResources().getString(R.string.linkAndApk),
	    			act.getResources().getString(R.string.link),
	    			act.getResources().getString(R.string.qrcode),
	    			act.getResources().getString(R.string.close),
		    		};
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
    	builder.setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), act.getResources().getString(R.string.select)));
        builder.setItems(items, new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int item) {	    		
	    		if (act.getResources().getString(R.string.linkAndApk).equals(items[item]))	    		
	    	    	startTask(LINKANDAPP);
	    		else
	    			if (act.getResources().getString(R.string.link).equals(items[item]))	    		
		    	    	startTask(LINK);
					else 
						if (act.getResources().getString(R.string.qrcode).equals(items[item])) {
							GZxingEncoder Encoder = GZxingEncoder.getInstance();
							try {
								Encoder.setCharacterEncoding("utf-8");
								// The QR payload is the same text as the message body, since
								// getQrcodeText delegates to getBody.
								Bitmap bitmap = Encoder.generateQRCode_WithoutEncode(getQrcodeText(apps));
					    		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					    		// The name comes from the current time in milliseconds, so each
					    		// tap writes a new PNG file.
					    		File imageFile = new File(path, System.currentTimeMillis() + ".png");						
								FileOutputStream fileOutPutStream = new FileOutputStream(imageFile);			
								// PNG is lossless, so Android ignores the quality value of 80.
								bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutPutStream);
								fileOutPutStream.flush();
								fileOutPutStream.close();
								initShareIntent(imageFile);				

							} catch (WriterException e) {
								e.printStackTrace();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
						}
	    	    }
	    	});
		builder.create().show();
    }
    
	/**
	 * Sends the saved image as a file URI and adds a read-grant flag so the receiving app can open
	 * it.
	 */
	private void initShareIntent(File file) { 
	    Intent shareIntent = new Intent();  
	    shareIntent.setAction(Intent.ACTION_SEND);  
	    Uri uri = Uri.fromFile(file);
	    shareIntent.putExtra(Intent.EXTRA_STREAM, uri); 
	    shareIntent.setType("image/PNG"); 
	    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
	    act.startActivity(Intent.createChooser(shareIntent, "send"));
	}

    /**
     * Joins the app names with commas and then cuts off the trailing comma: "A" and "B" give
     * "A,B", and an empty list gives "".
     */
    private String getSubject(List<AppInfo> apps) {
    	String subject="";
    	for (AppInfo appInfo : apps) {
	    	subject += appInfo.getAppname() + ",";
    	}
        if (subject.length()>0)
        	subject = subject.substring(0, subject.length()-1);    	    		
		return subject;
	}
	
    private String getQrcodeText(List<AppInfo> apps) {
    	return getBody(apps);
	}

    /**
     * Each app's name and store link go through Html.fromHtml. Only the text of each Spanned
     * survives being appended to the String, and the last character of the joined text is cut off
     * at the end.
     */
    private String getBody(List<AppInfo> apps) {
    	String body="";
    	for (AppInfo appInfo : apps) {
    		String packageUrl = appInfo.getPackageName();
    		String marketUrl = marketBaseUrl+packageUrl;
    		
    		Spanned sp = Html.fromHtml("<div>"+appInfo.getAppname()+"</div><div><a href=\"" + marketUrl+ "\">"+ marketUrl + "</a></div></br>");
	    	body += sp;
    	}
        if (body.length()>0)
        	body=body.substring(0, body.length()-1);
        return body;
	}

	/**
	 * Copies each APK into cacheDir as appname_versionname_packagename.apk, with any slash in the
	 * name made an underscore. Only the copies that succeed are listed. The primary bar shows the
	 * index of the app being copied.
	 */
	private List<String> moveApks(List<AppInfo> apps,ShareTask shareTask) {
		List<String> lst = new ArrayList<String>();
		int i=0;
		for (AppInfo appInfo : apps) {
			// Reports the index before copying, so three apps show 0, 1 and then 2.
			shareTask.progress(i);
			File folder = new File(cacheDir);
			// mkdir creates only the last folder level, so the parent directory must already
			// exist.
			if (!folder.exists())
			     folder.mkdir();    
			String destination =cacheDir+appInfo.getAppname().replace('/', '_')+"_"+appInfo.getVersionName()+"_"+appInfo.getPackageName()+ ".apk";      
			boolean flag = copyfile(appInfo.getPublicSourceDir(), destination, shareTask);
			if (flag)
				lst.add(destination);
			i+=1;
		}
		return lst;
	}

	/**
	 * Returns true without copying when the destination exists with the same length as the source.
	 * Both that case and a finished copy add the source length to totalSize.
	 */
	private boolean copyfile(String srFile, String dtFile,ShareTask shareTask){
		 boolean flag=false;
		 InputStream in = null;
		 OutputStream out = null;
		 try {
		  File f1 = new File(srFile);
		  File f2 = new File(dtFile);
		  if (f2.exists() && f2.length() == f1.length())  {
			  totalSize +=f1.length();
			  return true;
		  }
		  in = new FileInputStream(f1);
		  out = new FileOutputStream(f2);

		  byte[] buf = new byte[1024];
		  int len;
		  double writed = 0;
		  while ((len = in.read(buf)) > 0){
			out.write(buf, 0, len);
			writed +=len;
			// Scales the copied fraction to the bar's range of apps.size(). With 3 apps and half
			// the file written, 3 × 0.5 = 1.5 truncates to 1; a finished file reaches 3.
			int p=(int) (apps.size()*(writed/f1.length()));
			shareTask.progressScondary(p);
		  }
		  in.close();
		  out.close();
		  flag = true;
		  System.out.println("File copied.");
		  totalSize +=f1.length();
		 }
		 catch(FileNotFoundException ex){
		  System.out.println(ex.getMessage() + " in the specified directory.");
		  flag = false;
		 }
		 catch(IOException e){
			  System.out.println(e.getMessage());  
			  flag = false;
		 }
		 catch(Exception ex){
			  System.out.println(ex.getMessage());
			  flag = false;
		 }
		 finally {
			  // Closes what a failed copy left open; closing again after a success does nothing.
			  try {
				  if (in != null) in.close();
				  if (out != null) out.close();
			  } catch (IOException e) {
			  }
		 }
		 return flag;
		}	
	/**
	 * Results of doTask, read by onPostExecute. Paths starts out empty.
	 */
	String Subject="";
	String Body="";
	List<String> Paths = new ArrayList<String>();

	private List<String> getFilePaths(List<AppInfo> apps,ShareTask shareTask) {
    	return moveApks(apps,shareTask);
	}
	
    public static void link(Context context,String subject,String emailText) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

	    emailIntent.setType("text/plain");
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
	    context.startActivity(Intent.createChooser(emailIntent,context.getString(R.string.shareWith)));
    }
    
    
    /**
     * Defaults to SEND_MULTIPLE and switches to SEND for exactly one path. More than one path puts
     * a list of file URIs in EXTRA_STREAM; one path puts a single Uri; no paths adds no stream at
     * all.
     */
    public static void email(Context context, String emailTo, String emailCC, String subject, String emailText, List<String> filePaths) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
	    if (filePaths.size()==1)
	    	emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    emailIntent.setType("*/*");
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailTo });
	    emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[] { emailCC });
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (filePaths.size() > 1) {
        	for (String file : filePaths) {
        	    File fileIn = new File(file);
        	    Uri u = Uri.fromFile(fileIn);
        	    uris.add(u);
        	}
        	emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris); 
        }
        else{
        	if (filePaths.size() > 0) {
        		String file = filePaths.get(0);
        		File fileIn = new File(file);
        		Uri u = Uri.fromFile(fileIn);
        		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, u);  
        	}
        }

	    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    context.startActivity(Intent.createChooser(emailIntent,context.getString(R.string.shareWith)));
    }	
}
