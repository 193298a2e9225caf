/*
 * Static Android helpers that the screens call directly. Toasts, wait dialogs and alert dialogs
 * each go through one static field, and showing a new one first cancels the one before, so only
 * one of each kind is on screen. Host and port go into the "wifiplug" preferences and are read
 * back into PublicCmdHelper. Other helpers check e-mail strings, darken bitmaps, convert dip to
 * pixels, size an expandable list to fit its rows and make UUIDs without hyphens.
 */
package com.dorbevik.SmartSocket.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.Toast;

import com.dorbevik.SmartSocket.R;
import com.dorbevik.SmartSocket.RepeatActivity;
import com.dorbevik.SmartSocket.custom.MyExpandableListView;
import com.dorbevik.SmartSocket.network.PublicCmdHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;
import java.util.UUID;

public class Util {

	/**
	 * The last toast shown through this class. Each show method cancels it first, so messages
	 * replace each other instead of queuing.
	 */
	private static Toast toast;
	private static ProgressDialog pd;
	
	/**
	 * 提示短文字
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            提示的信息
	 */
	public static void showToast(Context context, int msg) {
		Util.cancelToast();
		toast = Toast.makeText(context, msg,Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showToast2(Context context, int msg) {
		Util.cancelToast();
		// msg is an index into the error_code_msg string array. It must be within the array's
		// bounds, or the lookup throws.
		String msgErStrings[] = RepeatActivity.getResStringArray(context, R.array.error_code_msg);
		
		toast = Toast.makeText(context, msgErStrings[msg],Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static String getResString(Context context,int id){
		Resources res = context.getResources();
		return res.getString(id);
	}

	public static void showToast1(Context context, String msg) {
		Util.cancelToast();
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * The last dialog from any showWaitDialog overload. cancelWaitDialog cancels it but does not
	 * clear this field.
	 */
	private static ProgressDialog progressDialog;

	public static ProgressDialog showWaitDialog(Context context, String title,
			String msg) {
		Util.cancelWaitDialog();
		progressDialog = ProgressDialog.show(context, title, msg);
		// With a null title, the icon and title are cleared so that only the message shows.
		if (title == null) {
			progressDialog.setIcon(null);
			progressDialog.setTitle(null);
		}
		return progressDialog;
	}
	
	/**
	 * @param int id--String message
	 * @return
	 */
	public static ProgressDialog showWaitDialog(Context context, String title,
			int msg) {
		Util.cancelWaitDialog();
		progressDialog = ProgressDialog.show(context, title, getResString(context,msg));
		if (title == null) {
			progressDialog.setIcon(null);
			progressDialog.setTitle(null);
		}
		return progressDialog;
	}
	
	public static ProgressDialog showWaitDialog(Context context, int title,
			String msg) {
		Util.cancelWaitDialog();
		progressDialog = ProgressDialog.show(context, getResString(context,title), msg);
		if (getResString(context,title) == null) {
			progressDialog.setIcon(null);
			progressDialog.setTitle(null);
		}
		return progressDialog;
	}

	public static void cancelWaitDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Returns true only when there is an active network that reports itself available. No request
	 * is made to check that the network can actually be reached.
	 */
	public static boolean detect(Activity act) {
		ConnectivityManager manager = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Host and Port are kept under the keys that initHostAndPort reads back. commit writes at
	 * once, and its result is not checked.
	 */
	public static void saveHostAndPortToSPF(String host, int port,Context context) {
		SharedPreferences preference = context.getSharedPreferences("wifiplug",
				Activity.MODE_PRIVATE);// 只允许该应用访问
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("Host", host);
		editor.putInt("Port", port);
		editor.commit();
	}

	public static void initHostAndPort(Context context) {
		SharedPreferences preference = context.getSharedPreferences("wifiplug",
				Activity.MODE_PRIVATE);// 只允许该应用访问
		// Before anything has been saved, host is null and port is 0.
		PublicCmdHelper.host = preference.getString("Host", null);
		PublicCmdHelper.port = preference.getInt("Port", 0);
	}

	/**
	 * 判断是否符合邮箱的规则
	 * 
	 * @param email
	 *            邮箱的名字
	 * @return
	 */
	public static boolean checkEmail(String email) {
		// Each name part ends at its separator, so a failed match does not retry every split. The
		// look-ahead keeps the rule that a name with no separator has at least two characters.
		String format = "^(?=[a-z0-9A-Z]{2}|[a-z0-9A-Z]+[-|\\.])(?:[a-z0-9A-Z]+[-|\\.])*[a-z0-9A-Z]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		return email.matches(format);
	}

	/**
	 * Makes an ARGB_8888 copy of the same size and runs every pixel through getDisaledColor, so
	 * the work grows with width times height.
	 */
	public static Bitmap getDisableBitmap(Bitmap orig) {
		Bitmap disableBitmap = Bitmap.createBitmap(orig.getWidth(),orig.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < orig.getHeight(); i++) {
			for (int j = 0; j < orig.getWidth(); j++) {
				int color = orig.getPixel(j, i);
				color = getDisaledColor(color);
				disableBitmap.setPixel(j, i, color);
			}
		}
		return disableBitmap;
	}
	/**
	 * 注意一定要用PNG图像
	 * @param res
	 * @param resId
	 */
	public static void saveDisableBitmap(Resources res,int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		bitmap = getDisableBitmap(bitmap);
		// The result is written as dismap.png in the external storage root, replacing any file
		// already there. Write errors are printed, not thrown.
		File dir = Environment.getExternalStorageDirectory();
		String path = dir.getPath() + "/dismap.png";
		File outFile = new File(path);
		if (!outFile.getParentFile().exists()) {
			outFile.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Halves red, green and blue and keeps alpha. For example, (alpha 255, 200, 101, 50) becomes
	 * (255, 100, 50, 25), since the cast truncates 50.5 to 50.
	 */
	public static int getDisaledColor(int orgi) {
		float scale = 0.5f;
		int red = Color.red(orgi);
		int blue = Color.blue(orgi);
		int green = Color.green(orgi);
		int alpha = Color.alpha(orgi);
		red = (int) (red * scale);
		blue = (int) (blue * scale);
		green = (int) (green * scale);
		return Color.argb(alpha, red, green, blue);
	}
	
	/**
	 * Draws at the drawable's intrinsic size, using RGB_565 only for opaque drawables. A drawable
	 * with no intrinsic size (-1) makes createBitmap throw.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 
	          drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    drawable.draw(canvas);
	    return bitmap;
	}
	
	/**
	 * Unlike the other helpers this one is an instance method. It stretches the drawable to fill w
	 * by h.
	 */
	public  Bitmap drawableToBitmap(Drawable drawable,int w,int h) {
	    Bitmap bitmap = Bitmap.createBitmap(w, h, 
	          drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, w, h);
	    drawable.draw(canvas);
	    return bitmap;
	}
	
	 /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     * 
     * @param context
     *            --上下文
     * @param dip
     *            --dip值
     * @return 
     */
    public static int DipToPixels(Context context, int dip) {
		// 根据手机的分辨率从 dip 的单位 转成为 px(像素)
		final float SCALE = context.getResources().getDisplayMetrics().density;
		float valueDips = dip;   
		// Adding 0.5 before the cast rounds to the nearest pixel for zero or positive dip. For
		// example, density 1.5 and dip 3 give 4.5 + 0.5 = 5.
		int valuePixels = (int) (valueDips * SCALE + 0.5f);   
		return valuePixels;
	}
    /**
     * 转换px为dip
     * @param fScale 屏幕密度
     * @param pxOrDip 要转换的数值
     * @return 转换后的dip值
     */
    public static int convertPxOrDip(float fScale, int pxOrDip){
        // 四舍五入，负数向远离0的方向取整
        return (int) ((pxOrDip>=0?1:-1)*0.5f + pxOrDip/fScale);  
   }  
    
    public static Drawable getDisableDrawable(Drawable drawable){
    	// Only a BitmapDrawable is accepted; any other kind throws ClassCastException.
    	BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
    	Bitmap bitmap = bitmapDrawable.getBitmap();
    	bitmap = getDisableBitmap(bitmap);
    	bitmapDrawable = new BitmapDrawable(bitmap);
    	return bitmapDrawable;
    }

	public static double getOffset() {
		// Turns the zone's raw offset in milliseconds into hours. For example, 19800000 ms gives
		// 5.5. A raw offset leaves out daylight saving.
		return TimeZone.getDefault().getRawOffset()/60.0/60.0/1000.0;
	}


	/**
	 * The last dialog from either showAlertDialog overload, shared so that a new dialog replaces
	 * the old one.
	 */
	private static Dialog alertDialog;
	
    public static void showAlertDialog(Context context,String title,String msg,String positiveDetail,DialogInterface.OnClickListener posLsn,String negDetail,DialogInterface.OnClickListener negLsn){
    	dismissDialog();
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	// Not cancelable, so the back key does not close it; only a button or dismissDialog can.
    	builder.setCancelable(false);
    	
    	String titleStr = title;
		String positiveDetailStr = positiveDetail;
		String negDetailStr = negDetail;
		
    	if (titleStr != null) {
			builder.setTitle(titleStr);
		}

		if (msg != null) {
			builder.setMessage(msg);
		}

		// A positive button is added only when both its text and its listener are given.
		if (positiveDetailStr != null && posLsn != null) {
			builder.setPositiveButton(positiveDetailStr, posLsn);
		}

		if (negLsn != null && negDetailStr != null) {
			builder.setNegativeButton(negDetailStr, negLsn);
		}
		
		// A negative label with no listener gets a button that just closes the dialog.
		if (negLsn == null && negDetailStr != null) {
			builder.setNegativeButton(negDetailStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		alertDialog = builder.show();
    }
    
   /**
    * Cancels only a dialog that is still showing, and clears the field in every case so the next
    * call starts fresh.
    */
   public static void dismissDialog(){
	   if (alertDialog != null) {
		   if (alertDialog.isShowing()) {
			   alertDialog.cancel();
		   }
	   }
	   
	   alertDialog = null;
   }
    
	public static void showAlertDialog(Context context, int title, String msg,
			int positiveDetail, DialogInterface.OnClickListener posLsn, int negDetail,
			DialogInterface.OnClickListener negLsn) {
		// The old dialog is cancelled here, and the field is overwritten at the end.
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.cancel();
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setCancelable(false);
		
		// All three ids must name existing string resources, because getString throws on an id it
		// cannot find.
		String titleStr = getResString(context, title);
		String positiveDetailStr = getResString(context, positiveDetail);
		String negDetailStr = getResString(context, negDetail);

		if (titleStr != null) {
			builder.setTitle(titleStr);
		}

		if (msg != null) {
			builder.setMessage(msg);
		}

		if (positiveDetailStr != null && posLsn != null) {
			builder.setPositiveButton(positiveDetailStr, posLsn);
		}

		if (negLsn != null && negDetailStr != null) {
			builder.setNegativeButton(negDetailStr, negLsn);
		}

		if (negLsn == null && negDetailStr != null) {
			builder.setNegativeButton(negDetailStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		alertDialog = builder.show();
	}
	
	/**
	 * Sums the measured height of every group row and of child 0 of each expanded group, then adds
	 * a divider between groups. When pos is 0 or more, open decides whether group pos counts as
	 * expanded, so the height can be set before an expand or collapse happens. Example: 3 group
	 * rows of 40 px, one of them open with a 100 px child, and 2 px dividers give 120 + 100 + 4 =
	 * 224.
	 */
	public static void setListViewHeightBasedOnChildren(MyExpandableListView listview,ExpandableListAdapter adapter,boolean open,int pos) {
		 int totalHeight = 0;
		 
		 for (int i = 0; i < adapter.getGroupCount(); i++) {
			 boolean isExpanded = false;
			 
			 if (pos >= 0 && pos == i) {
				 if (open) {
					 isExpanded = true;
				 }else{
					 isExpanded = false;
				 }
			 }else{
				 isExpanded = listview.isGroupExpanded(i);
			 }
			 
			 // Rows are built with a null convertView and measured with no size limit, so each one
			 // reports its natural height.
			 View listItem = adapter.getGroupView(i, isExpanded, null, listview);
			 listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			 listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
			 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			 totalHeight += listItem.getMeasuredHeight();
			 if (isExpanded) {
				 listItem = adapter.getChildView(i, 0, false, null, listview);
				 listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				 listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				 totalHeight += listItem.getMeasuredHeight();
			 }
		 }
		 
		 ViewGroup.LayoutParams params = listview.getLayoutParams();
		 params.height = totalHeight+ (listview.getDividerHeight() * (adapter.getGroupCount() - 1));
		 // 将参数重新赋予listview
		 listview.setLayoutParams(params);
		 }
	
	/**
	 * 生成不带横线的UUID字符串
	 * @return
	 */
	public static String getUUID(){
		String uuidString = UUID.randomUUID().toString();
		// The 36-character UUID has hyphens at 8, 13, 18 and 23. These substrings skip them and
		// leave 32 hex characters.
		return uuidString.substring(0, 8)+uuidString.substring(9,13)+uuidString.substring(14,18)+uuidString.substring(19,23)+uuidString.substring(24);
	}
}
