/*
 * Sorts a list in place by class description strings, which toClassFeature parses into a
 * graduation flag, school type, grade and class number. compareClassName compares those four
 * fields in that order, each ascending. Ungraduated classes therefore come before graduated ones,
 * and descriptions that fail to parse, typed INVAILD as 0, lead within their graduation group.
 * Grades are read from a single Chinese numeral through a small lookup table, and class numbers
 * are parsed as integers.
 */
package com.torsalio.utils;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortClassByNameUtil {

	public static interface ClassNameInterface {

		public String getClassName();

	}

	/**
	 * Collections.sort is stable, so descriptions that parse to equal features keep their input
	 * order.
	 */
	public static final void sort(List<? extends ClassNameInterface> classList) {
		Collections.sort(classList, new Comparator<ClassNameInterface>() {
			@Override
			public int compare(ClassNameInterface o1, ClassNameInterface o2) {
				return compareClassName(o1.getClassName(), o2.getClassName());
			}
		});

	}

	// 通过两个班级的描述信息来判断它们信息的大小
	// 算法依据规则
	// 1.毕业>未毕业
	// 2.无效<幼儿园<小学<初中<高中
	// 3.根据年级（中文数字表示为准）比较（按照升序方式）
	// 4.根据班级编号比较（按照升序方式）

	private static final int compareClassName(String classDes1, String classDes2) {
		ClassFeature classFeature1 = ClassFeature.toClassFeature(classDes1);
		ClassFeature classFeature2 = ClassFeature.toClassFeature(classDes2);

		int result = 0;
		// Plain subtraction orders each field ascending; graduated (1) minus ungraduated (0) is
		// positive, so graduated classes sort later.
		result = classFeature1.graduatedType - classFeature2.graduatedType;
		if (result == 0) {
			result = classFeature1.schoolType - classFeature2.schoolType;
			if (result == 0) {
				result = classFeature1.gradeNumber - classFeature2.gradeNumber;
				if (result == 0) {
					result = classFeature1.classNumber
							- classFeature2.classNumber;
				}
			}
		}
		return result;
	}

	private static class ClassFeature {

		public int schoolType;
		public int gradeNumber;
		public int classNumber;
		/**
		 * 1 when the description contained the graduation marker, else 0; it stays at 0 for an
		 * empty description.
		 */
		public int graduatedType;

		public static final int TYPE_GRADUATE = 1;
		public static final int TYPE_NO_GRADUATE = 0;

		public enum SchoolType {
			INVAILD(0, "无效学校类型"), KINDERGARTEN(1, "幼儿园"), PRIMARY_SCHOOL(2,
					"小学"), JUNIOR_HIGH_SCHOOL(3, "初中"), SENIOR_MIDDLE_SCHOOL(4,
					"高中");
			private SchoolType(int type, String desc) {
				this.type = type;
				this.desc = desc;
			}

			private int type;
			private String desc;

			public String getDescription() {
				return desc;
			}

			public int getType() {
				return type;
			}
			
			/**
			 * Returns the first constant, in declaration order, whose description contains the
			 * given text, and INVAILD when none does.
			 */
			public static SchoolType toSchoolType(String string){
				SchoolType[] values = SchoolType.values();
				for (SchoolType schoolType : values) {
					if(schoolType.getDescription().contains(string)){
						return schoolType;
					}
				}
				return INVAILD;
			}
		}

		/**
		 * Maps the single Chinese numerals one to six to ints; any other grade character leaves
		 * gradeNumber at 0.
		 */
		private static final Map<String, Integer> sChineseArabicNumberMap = new HashMap<String, Integer>();

		static {
			sChineseArabicNumberMap.put("一", 1);
			sChineseArabicNumberMap.put("二", 2);
			sChineseArabicNumberMap.put("三", 3);
			sChineseArabicNumberMap.put("四", 4);
			sChineseArabicNumberMap.put("五", 5);
			sChineseArabicNumberMap.put("六", 6);

		}

		@Override
		public String toString() {
			return "(" + schoolType + "," + gradeNumber + "," + classNumber
					+ ")";
		}

		static final ClassFeature toClassFeature(String gradeDesc) {
			ClassFeature classFeature = new ClassFeature();
			if (TextUtils.isEmpty(gradeDesc)) {
				classFeature.schoolType = SchoolType.INVAILD.getType();
			} else {
				// Only the first graduation marker is removed, and the rest is then parsed like an
				// ungraduated description.
				if (gradeDesc.contains("毕业")) {
					StringBuilder stringBuilder = new StringBuilder(gradeDesc);
					int startIndex = gradeDesc.indexOf("毕业");
					stringBuilder.delete(startIndex, startIndex + 2);
					stringBuilder.trimToSize();
					gradeDesc = stringBuilder.toString();
					classFeature.graduatedType = ClassFeature.TYPE_GRADUATE;
				} else {
					classFeature.graduatedType = ClassFeature.TYPE_NO_GRADUATE;
				}
				toClassFeature(gradeDesc, classFeature);
			}
			return classFeature;
		}

		/**
		 * Kindergarten descriptions need at least 4 characters: the second is the grade numeral,
		 * and everything from the third up to, but not including, the last is the class number.
		 * Other descriptions need at least 7: the first two name the school type, the third is the
		 * grade numeral, and the class number lies between 级 and 班.
		 */
		private static final void toClassFeature(String gradeDesc,
				ClassFeature classFeature) {
			try {
				if (gradeDesc.startsWith("幼")) {
					if (gradeDesc.length() < 4) {
						classFeature.schoolType = SchoolType.INVAILD.getType();
					} else {
						Integer number = sChineseArabicNumberMap.get(""
								+ gradeDesc.charAt(1));
						if (number != null) {
							classFeature.gradeNumber = number;
						}
						// For the 5-character 幼三12班, the grade is 3 and the substring 12 gives
						// class number 12.
						String strClassNum = gradeDesc.substring(2,
								gradeDesc.length() - 1);
						classFeature.classNumber = Integer
								.parseInt(strClassNum);
						classFeature.schoolType = SchoolType.KINDERGARTEN
								.getType();
					}
				} else {
					if (gradeDesc.length() < 7) {
						classFeature.schoolType = SchoolType.INVAILD.getType();
					} else {
						String strSchoolType = gradeDesc.substring(0, 2);
						classFeature.schoolType = SchoolType.toSchoolType(strSchoolType).getType();
						Integer number = sChineseArabicNumberMap.get(""
								+ gradeDesc.charAt(2));
						if (number != null) {
							classFeature.gradeNumber = number;
						}

						// For 小学三年级5班, 级 sits at 4 and 班 at 6, so the text between them is 5; a
						// missing or reversed marker sets the school type to INVAILD.
						int start = gradeDesc.indexOf("级");
						int end = gradeDesc.indexOf("班");
						if (start != -1 && end != -1 && start < end) {
							String strClassNum = gradeDesc.substring(
									start + 1, end);
							classFeature.classNumber = Integer
									.parseInt(strClassNum);
						} else {
							classFeature.schoolType = SchoolType.INVAILD
									.getType();
						}

					}
				}
			} catch (Throwable e) {
				// Any failure, such as a non-numeric class number, sets only the school type to
				// INVAILD; a graduation flag or grade set earlier is kept.
				classFeature.schoolType = SchoolType.INVAILD.getType();
			}
		}
	}

}
