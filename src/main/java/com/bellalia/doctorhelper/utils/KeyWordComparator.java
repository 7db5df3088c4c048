/*
 * Reorders doctors for a keyword search by pinyin position. The key and each name become lowercase
 * pinyin with "#" separators; names whose pinyin holds the key exactly at index start are removed
 * from sourceList, sorted with the comparator and placed first. The search recurses with start+1
 * while a name matched or still contains the key after start; otherwise the leftover names follow
 * unchanged.
 */
package com.bellalia.doctorhelper.utils;

import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeyWordComparator {
	Comparator<DoctorBean> comparator = null;
	public KeyWordComparator(Comparator<DoctorBean> comparator) {
		super();
		this.comparator = comparator;
	}

	public List<DoctorBean> compare(List<DoctorBean> sourceList, String key, int start){
		List<DoctorBean> list = new ArrayList<DoctorBean>();
		String keyStr = PinyinHelper.convertToPinyinString(key, "#").toLowerCase();
		int keylen = keyStr.length();
		boolean bStart = false;
		boolean bContains = false;

		int len = sourceList.size();		
		List<DoctorBean> rlist = new ArrayList<DoctorBean>();
		
		// Walking from the end lets remove(i) run without shifting entries still to be visited.
		for(int i=len-1; i>=0; i--){
			DoctorBean bean = sourceList.get(i);
			
			String sourceStr = PinyinHelper.convertToPinyinString(bean.name, "#").toLowerCase();
			if((start + keylen) <= sourceStr.length()){
				if(keyStr.equals(sourceStr.substring(start, start+keylen))){
					bStart = true;
					list.add(bean);
					sourceList.remove(i);
				}
				String otherStr = sourceStr.substring(start+1, sourceStr.length()).toLowerCase();
				if(otherStr.indexOf(keyStr)!=-1){
					bContains = true;
				}
			}
		}

		Collections.sort(list, comparator);
		rlist.addAll(list);
		if(bStart || bContains){
			rlist.addAll(compare(sourceList, key, start+1));
		}else{
			rlist.addAll(sourceList);
		}
		return rlist;		
	}
}
