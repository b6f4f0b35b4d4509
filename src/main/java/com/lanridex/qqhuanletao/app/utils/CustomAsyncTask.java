/*
 * AsyncTask with String inputs and no progress type. Subclasses override doInBackground, whose
 * default returns null.
 */
package com.lanridex.qqhuanletao.app.utils;

import android.os.AsyncTask;

/**
 * 二次封装AsyncTask，以String为参数类型，doInBackground返回类型由子类指定
 */
public class CustomAsyncTask<T> extends AsyncTask<String, Void, T> {
	   
	   
	   @Override
		protected T doInBackground(String... params) {
			return null;
		}
  
}
