/*
 * Regex checks that must match the whole string, with the pattern compiled on every call. The name
 * checks take 6 to 20 letters, digits or underscores, the hyphen variant also allows '-', and the
 * numeric check needs one or more ASCII digits.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator<br>
 * 使用正则表达式 验证数据是否合法
 */
public final class Validator {

	public static boolean matches(String data,String rex){
		Pattern p = Pattern.compile(rex);
        Matcher m = p.matcher(data);
        return m.matches();
	}

	public static boolean isValidHyphenName(String item) {
		return matches(item, "^[a-zA-Z0-9-_]{6,20}$");
	}

	public static boolean isNumeric(String item) {
		return matches(item, "^[0-9]+$");
	}

	public static boolean isValidName(String item) {
		return matches(item, "^[a-zA-Z0-9_]{6,20}$");
	}
}
