/*
 * Splash screen that checks network state and app version before opening MainActivity. onCreate
 * starts a worker thread running checkVersion, which queries the server through NetManager.
 * Outcomes needing a dialog are sent as messages to a Handler so the dialog is shown on the UI
 * thread. Otherwise MainActivity is started after a 2-second delay. Analytics pause and resume
 * calls are made only when the umeng_flag resource equals CommonConstants.UMENG_OPEN.
 */
package com.talrezo.site009125995583c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends Activity {

	/**
	 * Message codes for the handler; they only need to differ from each other.
	 */
	private static final int NO_NET = 0x0065;
	private static final int UPDATE_VERSION = 0x0066;
	
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * worker thread are handled on the UI thread, where dialogs may be shown.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case NO_NET:
				noNetInfo();
				break;
			case UPDATE_VERSION:
				updateVersion();
				break;
			default:
				break;
			}
		}

	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loading);
        
        // The version check does network I/O, which Android does not allow on the main thread.
        new Thread() {
        	
    		public void run() {
    			checkVersion();
    		};
    		
    	}.start();
       
    }
	
	/**
	 * Opens MainActivity at once and closes the splash; it is called from the update dialog's
	 * buttons.
	 */
	private void startWebAct(){
		Intent intent = new Intent(this, MainActivity.class);
    	startActivity(intent);
    	finish();
	}
	
	/**
	 * Called from the worker thread. Posting through the handler runs the start on the UI thread
	 * 2000 ms later, so the splash shows for at least two seconds.
	 */
	private void postDelayedWebAct(){
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent=new Intent(LoadingActivity.this,MainActivity.class);
				startActivity(intent);
				finishLoadingAct();
			}
		}, 2000);
	}
	
	private void finishLoadingAct(){
		this.finish();
	}
	
	// 是否需要更新
	private void checkVersion() {
		// With no network, only a dialog appears, and its button just dismisses it, so this path
		// never opens MainActivity.
		int iState =DataNetUtils.getNetworkState(this);
		if(iState == DataNetUtils.NONE){
			Message message = handler.obtainMessage();
			message.what = NO_NET;
			handler.sendMessage(message);
        }else{
        	 try {
        		 // A true result means the server reply parsed as JSON. Only msgstatus 1 shows the
        		 // update dialog. Any other value, a false result or an exception goes on to
        		 // MainActivity after the delay.
        		 if (NetManager.checkVersion(this)) {
        			 // msgstatus is static and keeps an earlier value when the reply has no
        			 // msgstatus key.
        			 if (NetManager.msgstatus == 1) {
        				 Message message = handler.obtainMessage();
        				 message.what = UPDATE_VERSION;
        				 handler.sendMessage(message);
        			 } else {
        				 postDelayedWebAct();
        			 }
        		 } else {
        			 postDelayedWebAct();
        		 }
        	 } catch (Exception e) {
        		 e.printStackTrace();
        		 postDelayedWebAct();
        	 }
        }
		
	}
	
	/**
	 * Both buttons dismiss and then open MainActivity. The positive button first opens the apkurl
	 * from the last version check in a viewer chosen by the system.
	 */
	private void updateVersion() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(NetManager.msginfo);
		builder.setTitle(R.string.set_checkversion);
		builder.setPositiveButton(R.string.title_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 通过意图打开新apk下载地址
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(NetManager.appurl));
						LoadingActivity.this.startActivity(intent);
						startWebAct();
					}
				});
		builder.setNegativeButton(R.string.title_cancle,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						startWebAct();
					}
				});

		// 创建并显示
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void noNetInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.no_net);
		builder.setTitle(R.string.info_title);
		builder.setPositiveButton(R.string.title_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 创建并显示
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The flag is read from resources on every pause and resume.
		if(CommonConstants.UMENG_OPEN.equals(getResources().getString(R.string.umeng_flag)))
			MobclickAgent.onPause( this );
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(CommonConstants.UMENG_OPEN.equals(getResources().getString(R.string.umeng_flag)))
			MobclickAgent.onResume( this );
	}

}
