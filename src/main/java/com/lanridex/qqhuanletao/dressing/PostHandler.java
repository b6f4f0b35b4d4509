/*
 * Runs one HTTP request on a new thread and reports to a Handler: what 1 with the String[]
 * response in obj on success, or what -1 with a String message when the request returns null.
 */
package com.lanridex.qqhuanletao.dressing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PostHandler {

	private Context context;
	private String url;
	private String param;
	private Message temp_msg;
	private String[] temp_str;
	private Object temp_obj;
	private int first_call;
	private String ok_flag;
	private int pos;
	//构造函数
	public PostHandler(Context context, int first_call)
	{
		this.context = context;
		this.first_call = first_call;
		
	}
		
	/**
	 * Returns null at once; the result comes only through post_handler. "get" uses GET, and any
	 * other request_div posts param.
	 */
	public String[] post_run(final String url, final String param, final Handler post_handler,final String request_div)
	{
		this.url = url;
		this.param = param;
		final HttpAgent net_connect = new HttpAgent(context);
		Runnable downloadRun = new Runnable(){
			@Override 
			public void run() {
				 // Each call keeps its own response, so two runs on one instance cannot swap them.
				 String[] response;
				 if(request_div.equals("get")){
					 response = net_connect.requestByGet(url,1); 
	            	}
				 else{
					 response = net_connect.requestByPost(url, param,1);
				 	}
				 // A null response is the only failure checked; the array is passed on as is.
				 if (response == null) {//失败
					 	Message msg = new Message();
	                    msg.what = -1;
	                    msg.obj = "服务器数据异常";
	                    post_handler.sendMessage(msg);
	                 } else {//成功
	                	 Log.i("temp_str", response[0]+"@@@@@" + response[1]);
	                	 Message msg = new Message();
	                	 msg.what = 1;
	                	 msg.obj = response;
	                	 post_handler.sendMessage(msg);
	                 }
				 }
			};
			new Thread(downloadRun).start();
			return null;
	}
}
