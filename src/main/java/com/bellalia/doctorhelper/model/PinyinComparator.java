package com.bellalia.doctorhelper.model;

import java.util.Comparator;

public class PinyinComparator implements Comparator<DoctorBean> {

	/**
	 * "@" sorts before everything and "#" after everything; other entries compare by sortLetters
	 * in string order, and equal letters compare equal. A null sortLetters on o1 throws.
	 */
	public int compare(DoctorBean o1, DoctorBean o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@")
				|| o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#")
				|| o2.sortLetters.equals("@")) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}

}
