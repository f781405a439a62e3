/*
 * Converts between hexadecimal strings and byte arrays, two characters per byte, and returns null
 * for input that cannot be decoded.
 */
package unnamed;

public final class ByteHelper {

    /**
     * 16进制字符串转字节数组
     * 
     * @param src
     *            16进制字符串
     * @return 字节数组，无效输入时为null
     */
    public static byte[] hexToBytes(String src) {
        if (src != null) {
            src = src.trim();
            int len = src.length();
            // Only non-empty input of even length after trimming is decoded. For example, "0aFF"
            // gives {0x0a, (byte)0xff}, while "abc" or "" gives null.
            if (len != 0 && (len % 2) != 1) {
                byte[] result = new byte[len / 2];
                try {
                    for (int i = 0; i < src.length(); i = i + 2) {
                        // Any pair that is not valid hex, including a sign such as "-1", makes
                        // decode throw, and the whole result becomes null.
                        result[(int) (i / 2)] = parseHexByte(src
                                .substring(i, i + 2));
                    }
                    return result;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHex(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xff keeps negative bytes positive, so (byte)-1 is written as "ff";
            // output is always lowercase with two digits per byte.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
    private static byte parseHexByte(String hexStr) {
        // Decoding "0x" plus two hex digits yields 0 to 255, and byteValue narrows it, so 255
        // becomes -1.
        return Integer.decode("0x" + hexStr).byteValue();
    }
}
