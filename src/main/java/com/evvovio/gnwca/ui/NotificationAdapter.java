/*
 * Backs the notification list with two parallel arrays, message text and database id, indexed by
 * row position. Each row's delete button asks for confirmation and then removes that id through
 * AppInfoDBHelper. 100 ms later it starts NotificationActivity again, so the list is reloaded
 * without the deleted row.
 */
package com.evvovio.gnwca.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.db.AppInfoDBHelper;

public class NotificationAdapter extends BaseAdapter{
	private Context mContext;
	 private String[] content;
	 private int[] id;
	    private TextView tv;
	    private Button btn_delete;
	    private Handler handler;
	 /**
	  * Position of the row whose delete button was tapped most recently; it is read when the
	  * delete is confirmed.
	  */
	 private int num;
	public NotificationAdapter(Context context,int[] id,String[]content)
	{  
	    this.mContext=context;  
	    this.content=content;
	    this.id=id;
	    // Message 101 reopens the notification screen. The handler is bound to the thread that
	    // builds the adapter.
	    handler = new Handler() {
	    	
	    	public void handleMessage(android.os.Message msg) {
	    		switch (msg.what) {
	    		// 删除后重新打开通知列表
	    		case 101:
	    			Intent intent=new Intent(mContext, NotificationActivity.class);
	    			mContext.startActivity(intent);
	    		}
	    	}
	    };
	}  
	  
	@Override  
	public int getCount() {  
	    return content.length;  
	   }
	@Override  
	public Object getItem(int position)
	{  
	    return content[position];  
	}
	@Override  
	public long getItemId(int position)
	{  
	    // Item ids are row positions, not the database ids held in id.
	    return position;  
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// A new row is inflated on every call and convertView is not reused. As a result, tv and
		// btn_delete only ever point at the most recently built row.
		View v = inflater.inflate(R.layout.notification_adapter, null);
		
		tv = (TextView) v.findViewById(R.id.notification_msg);
		btn_delete = (Button)v.findViewById(R.id.notification_btn_delete);
		tv.setText(content[position]);
		//点击删除触发事件
		btn_delete.setOnClickListener(new View.OnClickListener() {
			  @Override
		        public void onClick(final View v) {
				  num=position;
				  AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
					// The positive button is labelled cancel and does nothing, while the negative
					// button, labelled yes, performs the delete.
					builder.setTitle(R.string.confirm_delete);
					builder.setPositiveButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									
								}
							});
		 
					builder.setNegativeButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									 AppInfoDBHelper.getInstance(mContext).deleteNotifiy(id[num]);
									// Sends message 101 after 100 ms, which reopens
									// NotificationActivity so that its onResume reads the list
									// again.
									handler.sendEmptyMessageDelayed(101, 100);
								}
							});
					builder.show();
					
			      }
		  });
		
		return v;
	}

}
