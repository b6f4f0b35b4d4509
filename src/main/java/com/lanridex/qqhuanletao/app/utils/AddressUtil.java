/*
 * Resolves a province, city and area name triple to an area id from a JSON location file and
 * publishes the id through EventBus. getAddressLib reads the whole file into one buffer, and
 * getFileInputStream opens it from an external path, the app's private files, or, when neither
 * opens, the asset of the same name. getLocalId reads, parses and matches on a background thread,
 * then posts an AddressEvent from onPostExecute.
 */
package com.lanridex.qqhuanletao.app.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.culiu.core.utils.debug.DebugLog;
import com.culiu.core.utils.file.FileUtils;
import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.microshop.address.bean.AreaLocation;
import com.lanridex.qqhuanletao.microshop.address.bean.CityLocation;
import com.lanridex.qqhuanletao.microshop.address.bean.CountryLocation;
import com.lanridex.qqhuanletao.microshop.address.bean.ProvinceLocation;
import com.lanridex.qqhuanletao.microshop.address.event.AddressEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AddressUtil {
	/**
	 * 当前类的实例
	 */
	private static AddressUtil instance = null;

	/**
	 * 地址信息文件名
	 */
	public static final String ADDRESS_LOCATION_FILE = "location.txt";
	protected static final int FLAG = 10;

	private AddressUtil() {
	}

	/**
	 * 获得AddressUtil的实例
	 * 
	 * @return AddressUtil的实例
	 */
	public static AddressUtil getInstance() {
		if (instance == null) {
			instance = new AddressUtil();
		}
		return instance;
	}
	
	public StringBuffer getAddressLib(String filename, Context ctx){
		
		StringBuffer stringBuffer;
		
		// Try-with-resources closes the reader and its stream. Any failure, including a missing
		// asset, is logged and returns null.
		try (InputStreamReader streamReader = new InputStreamReader(getFileInputStream(filename, ctx));
				BufferedReader br = new BufferedReader(streamReader)) {
			stringBuffer = new StringBuffer("");
			String str = br.readLine();

			while (str != null) {
				stringBuffer.append(str);
				str = br.readLine();
			}
			return stringBuffer;
			
		} catch (Exception e) {
			DebugLog.i(e.getMessage());
			
		}
		
		
		return null;
	}
	
	private InputStream getFileInputStream(String filename, Context ctx) throws IOException {
		InputStream inputStream = null;
		try {
			//外部存储文件
			if (FileUtils.isExternalSdcardFile(filename)) {
				inputStream = new FileInputStream(filename);
                //手机存储
            }else {
            	inputStream = CuliuApplication.getContext().openFileInput(filename);
            	DebugLog.d("yedr", "Sdcard downlaod file OK");
            }
            if (inputStream!= null) {
            	return inputStream;
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}finally{
			//读取默认assets 文件
			if (inputStream == null) {
				inputStream = ctx.getResources().getAssets().open(filename);
	        	DebugLog.w("yedr", "read assets Default file");
			}
		}
		return inputStream;
	}
	
	public void getLocalId(final Context context, final String provinces, final String citys, final String area){
		
		new CustomAsyncTask<String>(){
			
			
			@Override
			protected String doInBackground(String... params) {
				try {
					
					StringBuffer buffer= getAddressLib(ADDRESS_LOCATION_FILE, context);
					
					if (buffer != null && buffer.length() > 0) {
						CountryLocation countryLocation = JSON.parseObject(buffer.toString(), CountryLocation.class);
						if (countryLocation != null) {
							// A null or empty province falls back to the city name, so the city is
							// used as the province key.
							String province = provinces != null && provinces.length() > 0 ? provinces : citys;
							// 遍历匹配省
							for (ProvinceLocation provinceLocation : countryLocation.getList()) {
								// 省名包含且前两个字相同
								if (provinceLocation.getName().contains(province) && provinceLocation.getName().substring(0, 2).equals(province.substring(0, 2))) {
									
									// 遍历匹配市
									for (CityLocation cityLocation : provinceLocation.getNode()) {
										// Reached only for provinces whose name contains the key
										// and starts with the same two characters. For example,
										// key AB matches ABC but not XAB. A key shorter than two
										// characters throws, which ends as a failure event.
										if (cityLocation.getName().contains(citys)) {
											// 遍历匹配区
											for (AreaLocation areaLocation : cityLocation.getNode()) {
												if (areaLocation.getName().contains(area)) {
													// The first area whose name contains the given area
													// wins. An empty area string matches the first area
													// of the first matching city.
													return areaLocation.getId();
												}
											}
										}
									}
								}
							}
								
						}
					}

				} catch (Exception e) {
					// Any exception, such as a null name or a short province key, is treated as
					// not found.
					DebugLog.i(e.getMessage());
				}
				
				
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				AddressEvent event = new AddressEvent();
				// A failure posts an empty areaId rather than null, and flag is 2 in both
				// outcomes.
				if (result == null || result.length() <= 0) {
					event.areaId = "";
					DebugLog.e("fail:GET Area ID fail");
				}else {
					DebugLog.i("success:GET ID success");
					event.areaId = result;
				}
				event.flag = 2;
				EventBus.getDefault().post(event);
			}
			
		}.execute();
	}
	
}
