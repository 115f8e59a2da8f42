/*
 * Shares one or more installed apps through a menu offering a text link, the APK files, the APKs
 * with their expansion files, or a QR code image. The chosen job runs in a ShareTask. Its
 * background step copies files into cacheDir through moveApks and copyfile, reporting file-level
 * and byte-level progress to a ProgressDialog, and its post-execute step hands Subject, Body and
 * Paths to a send chooser. share must run first, because doTask and the dialogs read the apps
 * field it sets. Subject, Body, Paths and totalSize are shared between the worker thread and the
 * UI callbacks.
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
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;

import com.google.zxing.WriterException;
import com.google.zxing.client.androidGScannerFiles.GZxingEncoder;
import com.valbeto.TypeFace.TypeFaceHelper;
import com.valbeto.helpers.GooglePlayMarketHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SharerOBB {
	Activity act;
	/**
	 * Copy target for APKs and expansions; moveApks creates it when absent, and clearCache empties
	 * it but keeps the folder.
	 */
	static String cacheDir = "/mnt/sdcard/AppSharer/";
	/**
	 * Job codes passed to ShareTask; doTask and onPostExecute branch on them.
	 */
	static int LINK = 0;
	static int LINKANDAPP = 1;
	static int LINKANDAPPOBB = 2;
	ShareTask shareTask;
	String marketBaseUrl = "";
	/**
	 * Size in bytes above which a non-pro user is held back: CheckFileSize asks before copying,
	 * and copyfile refuses to copy a larger source.
	 */
	int proMBLimit = 100000000;
	/**
	 * Bytes copied or reused during the current share, added per file as an int; share resets it
	 * to zero.
	 */
	int totalSize = 0;

	public SharerOBB(Activity act) {
		this.act = act;
		marketBaseUrl = act.getResources().getString(R.string.marketBaseUrl);
	}

	/**
	 * Deletes depth first, each child before its parent. The first failure stops the walk and
	 * returns false, leaving the remaining entries in place. A plain file skips the loop and is
	 * deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	public void clearCache() {
		File f = new File(cacheDir);
		File[] allContents = f.listFiles();
		// listFiles returns null when cacheDir does not exist, and then nothing is deleted.
		if (allContents != null) {
			// Plain files directly under cacheDir are deleted, and subdirectories with their
			// contents.
			for (File file : allContents) {
				if (file.isDirectory()) {
					deleteDir(file);
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * Set by share and read by doTask, CheckFileSize and the QR branch of the menu.
	 */
	List<AppInfo> apps;
	String Subject = "";
	String Body = "";
	/**
	 * Filled by doTask on the worker thread and read afterwards by onPostExecute.
	 */
	List<String> Paths = new ArrayList<String>();

	public void share(AppInfo app) {
		List<AppInfo> lst = new ArrayList<AppInfo>();
		lst.add(app);
		share(lst);
	}

	/**
	 * An empty list shows no menu. Otherwise the menu gains an expansion entry only when at least
	 * one app has expansions.
	 */
	public void share(List<AppInfo> apps) {
		totalSize = 0;
		this.apps = apps;
		if (apps.size() > 0) {
			boolean hasAnyExpansion = hasAnyExpansion(apps);

			if (hasAnyExpansion)
				showContentMenu(true);
			else
				showContentMenu(false);
		}
	}

	/**
	 * Returns true when any expansion file of any app exceeds proMBLimit, and then shows a dialog
	 * offering the pro app or continuing. Continuing starts the expansion job anyway, and copyfile
	 * skips the oversized files. When false, no dialog appears and the caller starts the job
	 * itself.
	 */
	private boolean CheckFileSize() {

		boolean exceed = false;
		File f;
		for (AppInfo ai : apps)
			for (String spath : ai.getExpansions()) {
				f = new File(spath);
				if (f.length() > proMBLimit)
					exceed = true;
			}

		if (exceed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.AppCompatAlertDialogStyle);
			builder.setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),
					act.getResources().getString(R.string.select)));
			builder.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),
					act.getResources().getString(R.string.buyProMessage)));
			builder.setPositiveButton(LocalTypeFaceHelper.getTypefaceString(R.string.buyPro, act),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GooglePlayMarketHelper.sendToGooglePlayApp(act, "com.dorsazo.shareapps.shareapp.apksharepro");
						}
					});

			builder.setNegativeButton(LocalTypeFaceHelper.getTypefaceString(R.string.continueSharing, act),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startTask(LINKANDAPPOBB);
						}
					});
			builder.create().show();
		}
		return exceed;
	}

	/**
	 * Uses |= so every app is checked; the result is true if at least one has expansions.
	 */
	private boolean hasAnyExpansion(List<AppInfo> apps) {
		boolean result = false;
		for (AppInfo ai : apps)
			result |= ai.hasExpansion();
		return result;
	}


	/**
	 * Runs on the worker thread. LINK needs only Subject and Body; the two file jobs also copy
	 * files and store their paths in Paths.
	 */
	public void doTask(int JobID, ShareTask shareTask) {
		if (apps.size() > 0) {
			Subject = getSubject(apps);
			Body = getBody(apps);
			if (JobID == LINKANDAPP)
				Paths = getFilePaths(apps, shareTask, false);
			else if (JobID == LINKANDAPPOBB)
				Paths = getFilePaths(apps, shareTask, true);
		}
	}

	/**
	 * Cancels any earlier task before replacing it, so the field refers only to the newest task.
	 */
	private void startTask(int JobId) {
		if (shareTask != null)
			shareTask.cancel(true);
		shareTask = new ShareTask(JobId);
		shareTask.execute();
	}

	/**
	 * With expansions the menu lists APK, link, expansions, QR and close; without them the
	 * expansion entry is absent.
	 */
	private void showContentMenu(boolean hasExpansion) {
		final SpannableString[] strings;
		if (hasExpansion)
			strings = new SpannableString[] {
					LocalTypeFaceHelper.getTypefaceString(R.string.linkAndApk, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.link, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.obb, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.qrcode, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.close, act) };
		else
			strings = new SpannableString[] {
					LocalTypeFaceHelper.getTypefaceString(R.string.linkAndApk, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.link, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.qrcode, act),
					LocalTypeFaceHelper.getTypefaceString(R.string.close, act) };

		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(),
				act.getResources().getString(R.string.select)));

		builder.setItems(strings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				// A choice is matched by comparing the tapped label's text with the resource
				// strings rather than by position, because the two menus differ in length. Close
				// matches nothing, so tapping it just dismisses the dialog.
				if (act.getResources().getString(R.string.obb).equals(strings[item].toString())) {
					// Pro users start at once; others start here only when no expansion exceeds
					// the limit, since otherwise the dialog from CheckFileSize decides.
					if ((ApplicationUtilities.ISPRO)
							|| (!ApplicationUtilities.ISPRO) && (!CheckFileSize()))
						startTask(LINKANDAPPOBB);
				} else if (act.getResources().getString(R.string.linkAndApk).equals(strings[item].toString())) {
					startTask(LINKANDAPP);
				} else if (act.getResources().getString(R.string.link).equals(strings[item].toString())) {
					startTask(LINK);
				} else if (act.getResources().getString(R.string.qrcode).equals(strings[item].toString())) {
					GZxingEncoder Encoder = GZxingEncoder.getInstance();
					Bitmap bitmap;
					try {
						Encoder.setCharacterEncoding("utf-8");
						// The QR code holds the same text as the share body.
						bitmap = Encoder.generateQRCode_WithoutEncode(getQrcodeText(apps));
						File path = android.os.Environment
								.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
						// The image is saved to the public Pictures directory under a millisecond
						// timestamp name and then shared. An encode or write error is only
						// printed, and no share follows.
						File imageFile = new File(path, System.currentTimeMillis() + ".png");
						FileOutputStream fileOutPutStream = new FileOutputStream(imageFile);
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
	 * Shares the PNG through a chooser using a file URI.
	 */
	private void initShareIntent(File file) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		shareIntent.setType("image/PNG");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		act.startActivity(Intent.createChooser(shareIntent, "send"));
	}

	/**
	 * Joins the names with commas, for example A and B give "A,B" once the trailing comma is cut.
	 * An empty list gives an empty string.
	 */
	private String getSubject(List<AppInfo> apps) {
		String subject = "";
		for (AppInfo app : apps)
			subject += app.getAppname() + ",";
		if (subject.length() > 0)
			subject = subject.substring(0, subject.length() - 1);
		return subject;
	}

	private String getQrcodeText(List<AppInfo> apps) {
		return getBody(apps);
	}

	/**
	 * Each app adds its name and store URL (marketBaseUrl plus package name), rendered from HTML
	 * to plain text. The last character of the whole text is dropped.
	 */
	private String getBody(List<AppInfo> apps) {
		String body = "";
		for (AppInfo app : apps) {
			String marketUrl = marketBaseUrl + app.getPackageName();
			body += Html.fromHtml(
					"<div>" + app.getAppname() + "</div><div><a href=\"" + marketUrl + "\">" + marketUrl + "</a></div></br>");
		}
		if (body.length() > 0)
			body = body.substring(0, body.length() - 1);
		return body;
	}

	
	/**
	 * Counts one APK per app, plus each expansion when copyObb is set. The result is at least 1
	 * for a non-empty list, which keeps ShareTask.progress from dividing by zero.
	 */
	private int CalculateFileCount(List<AppInfo> apps, ShareTask shareTask, boolean copyObb) {
		int count = 0;
		for (AppInfo app : apps) {
			if (copyObb)
				count += app.getExpansions().size();
			count++;
		}
		shareTask.totalFile = count;
		return count;
	}

	/**
	 * Copies each APK into cacheDir and, when copyObb is set, its expansions, and returns only the
	 * destinations that were copied. Expansions are tried only after the app's APK copied.
	 * copiedCount still advances for an expansion whose copy failed, so the overall bar keeps
	 * moving.
	 */
	private List<String> moveApks(List<AppInfo> apps, ShareTask shareTask, boolean copyObb) {

		CalculateFileCount(apps, shareTask, copyObb);

		List<String> lst = new ArrayList<String>();
		int copiedCount = 0;
		shareTask.progress(copiedCount);
		for (AppInfo app : apps) {
			File folder = new File(cacheDir);
			if (!folder.exists())
				folder.mkdir();
			// Example target: cacheDir + "Name_1.0_pkg.apk"; a slash in the name becomes "_".
			String destination = cacheDir + app.getAppname().replace('/', '_') + "_" + app.getVersionName() + "_" + app.getPackageName() + ".apk";

			if (copyfile(app.getPublicSourceDir(), destination, shareTask)) {
				copiedCount++;
				shareTask.progress(copiedCount);
				lst.add(destination);
				if (copyObb) {
					for (String expansion : app.getExpansions()) {
						File f = new File(expansion);
						String destinationObb = cacheDir + f.getName();

						if (copyfile(expansion, destinationObb, shareTask))
							lst.add(destinationObb);
						copiedCount++;
						shareTask.progress(copiedCount);
					}
				}
			}
		}
		return lst;
	}

	/**
	 * Returns true when dtFile already exists with the same length as srFile, so the copy is
	 * skipped, or after a full copy. Returns false when a non-pro user's source exceeds proMBLimit
	 * or on any exception. Both true paths add the source length to totalSize.
	 */
	private boolean copyfile(String srFile, String dtFile, ShareTask shareTask) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			if ((f2.exists())&&(f2.length() == f1.length())  ) {				
				totalSize += (int) f1.length();
				return true;
			}
			if ((ApplicationUtilities.ISPRO) || (!ApplicationUtilities.ISPRO && f1.length() <= proMBLimit)) {
				in = new FileInputStream(f1);

				// For Overwrite the file.
				out = new FileOutputStream(f2);

				byte[] buf = new byte[1024];
				int len = 0;
				double writed = 0;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
					writed += len;
					// Percent of this file written so far, for example 512 of 2048 bytes gives 25,
					// passed on as secondary progress.
					int percent = (int) (writed / f1.length() * 100);
					shareTask.progressSecondary(percent);
				}
				in.close();
				out.close();

				System.out.println("File copied.");
				totalSize += (int) f1.length();
				return true;
			} else
				return false;
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage() + " in the specified directory.");
			return false;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		} finally {
			// Closes what a failed copy left open; closing again after a success does nothing.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	private List<String> getFilePaths(List<AppInfo> apps, ShareTask shareTask, boolean copyObb) {
		return moveApks(apps, shareTask, copyObb);
	}

	/**
	 * Shares text only; subject is accepted but not placed in the intent.
	 */
	public static void link(Context context, String subject, String emailText) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
		context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.shareWith)));
	}

	/**
	 * One path sends a single stream with ACTION_SEND. Several paths send a URI list with
	 * ACTION_SEND_MULTIPLE. No paths attach nothing and keep the multiple action.
	 */
	public static void email(Context context, String emailTo, String emailCC, String subject, String emailText,
			List<String> filePaths) {
		// need to "send multiple" to get more than one attachment
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		if (filePaths.size() == 1)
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
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		} else if (filePaths.size() > 0) {
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePaths.get(0))));
		}
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.shareWith)));
	}

	/**
	 * Runs one job: shows a 0 to 100 progress dialog, runs doTask off the UI thread, then
	 * dismisses the dialog and starts the share chooser.
	 */
	class ShareTask extends AsyncTask<Integer, Integer, Void> {
		public int totalFile;
		int JobID;
		/**
		 * Index of the file in progress and its copy percent, which progress combines into the
		 * overall bar.
		 */
		int progressIndex;
		int secondaryPercent;

		public ShareTask(int JobID) {
			this.JobID = JobID;
		}

		ProgressDialog prgd;

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The second value says which bar the first one sets: -1 for the overall bar, -2 for
			// the current file's bar.
			if (values[1] == -1) {
				prgd.setProgress(values[0]);
			} else if (values[1] == -2) {
				prgd.setSecondaryProgress(values[0]);
			}
		}

		public void progress(int index) {
			// A new index starts a new file, so the finished file's percent no longer counts.
			if (index != progressIndex)
				secondaryPercent = 0;
			progressIndex = index;
			// Uses integer math, so with 3 files each is worth 100/3 = 33. Index 1 at 50% gives 33
			// + 33*50/100 = 33 + 16 = 49.
			publishProgress(100 / totalFile * index + (100 / totalFile) * secondaryPercent / 100, -1);
		}

		/**
		 * Updates the current file's bar, then recomputes the overall bar for the same index with
		 * the new percent.
		 */
		public void progressSecondary(int i) {
			secondaryPercent = i;
			publishProgress(i, -2);
			progress(progressIndex);
		}

		@Override
		protected void onPreExecute() {
			prgd = new ProgressDialog(act);
			prgd.setSecondaryProgress(0);
			prgd.setProgress(0);
			prgd.setMax(100);
			prgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prgd.setIndeterminate(false);
			prgd.setCancelable(false);
			prgd.setMessage(LocalTypeFaceHelper.getTypefaceString(R.string.preparing, act));
			prgd.show();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Exceptions from doTask are only logged, so onPostExecute still runs with whatever
			// Subject, Body and Paths hold.
			try {
				doTask(JobID, this);
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			prgd.dismiss();
			try {
				// File jobs send with an empty To and CC; any error while starting the chooser is
				// ignored.
				if (JobID == LINKANDAPP || JobID == LINKANDAPPOBB)
					email(act, "", "", Subject, Body, Paths);
				else if (JobID == LINK)
					link(act, Subject, Body);
			} catch (Exception e) {}
		}
	}
}
