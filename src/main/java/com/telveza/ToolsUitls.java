package com.telveza;

/**
 * 工具类
 */
public class ToolsUitls {

	/**
	 * 返回 value 在数组中的位置，没有时返回 -1
	 */
	public static int arrayPosition(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}
