/*
 * Orders DoctorBean objects by their name field with a Collator for Locale.CHINA, so names follow
 * that locale's collation rules.
 */
package com.bellalia.doctorhelper.utils;

import com.bellalia.doctorhelper.model.DoctorBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class KeySearchComparator implements Comparator<DoctorBean>{

	@Override
	public int compare(DoctorBean lhs, DoctorBean rhs) {
		return Collator.getInstance(Locale.CHINA).compare(lhs.name, rhs.name);
	}

}
