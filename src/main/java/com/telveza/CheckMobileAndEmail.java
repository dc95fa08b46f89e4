package com.telveza;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class CheckMobileAndEmail {

	/**
	 * 大陆手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNO(String mobiles) {
		return Pattern.matches("1[3-9]\\d{9}", mobiles);
	}

	/**
	 * 邮箱：name@domain.tld
	 */
	public static boolean checkEmail(String email) {
		return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}", email);
	}
}
