/*
 * Supplies province names to a wheel picker, which asks for the item count and then for the text
 * at each index. Both answers are read from the list given to the constructor, and a null list
 * behaves as an empty wheel.
 */
package com.quanozo.wpbh.adapter;

import android.content.Context;

import com.quanozo.wpbh.bean.result.AddressResult;
import com.quanozo.wpbh.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 省级地址适配器
 * 
 */
public class ProvinceArrayWheelAdapter extends AbstractWheelTextAdapter {

	private ArrayList<AddressResult.Data.ProvinceList> provinceList = null;

	public ProvinceArrayWheelAdapter(Context context, ArrayList<AddressResult.Data.ProvinceList> provinceList) {
		super(context);
		this.provinceList = provinceList;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (provinceList != null) {
			DebugUtility.showLog("provinceList" + provinceList.size());
			// An index outside 0 to size-1 falls through to the empty string instead of throwing.
			if (index >= 0 && index < provinceList.size()) {
				return provinceList.get(index).getProvincename();
			}
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return provinceList != null ? provinceList.size() : 0;
	}


}
