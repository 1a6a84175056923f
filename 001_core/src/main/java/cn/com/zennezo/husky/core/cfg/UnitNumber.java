/*
 * Parses a byte quantity written as a number with an optional B/K/M/G/T suffix, or wraps a plain
 * number, and reports it in bytes or in any of those units. A static table maps each unit letter
 * to its byte count in powers of 1024. Both constructors leave the value at 0 when the input is
 * null or cannot be read.
 */
package cn.com.zennezo.husky.core.cfg;

import java.util.HashMap;
import java.util.Map;

public final class UnitNumber {

    /**
     * Maps each unit letter to its bytes: B=1, K=1024, M=1048576, G=1073741824, T=1099511627776.
     */
    private static final Map<Character, Long> UNIT_MAP;

    public static final Character UNIT_B = 'B';

    public static final Character UNIT_K = 'K';

    public static final Character UNIT_M = 'M';

    public static final Character UNIT_G = 'G';

    public static final Character UNIT_T = 'T';

    /**
     * 进位因子,带符号转换的一律按1K=1024B处理.
     */
    private static final long CARRY_OVER = 1024L;

    static {
        UNIT_MAP = new HashMap<Character, Long>(); // 根据CARRY_OVER将各个Unit对应的字节数加入MAP

        UNIT_MAP.put(UNIT_B, 1L);
        UNIT_MAP.put(UNIT_K, CARRY_OVER);
        // Each unit is built from the one before it, so these puts must stay in ascending order.
        UNIT_MAP.put(UNIT_M, UNIT_MAP.get(UNIT_K) * CARRY_OVER);
        UNIT_MAP.put(UNIT_G, UNIT_MAP.get(UNIT_M) * CARRY_OVER);
        UNIT_MAP.put(UNIT_T, UNIT_MAP.get(UNIT_G) * CARRY_OVER);
    }

    private long value;

    public UnitNumber(final Number value) {
        if (value == null) {
            return;
        }
        this.value = value.longValue();
    }

    public UnitNumber(final String valueStr) {
        if (valueStr == null || valueStr.isEmpty()) {
            return;
        }
        String realValueStr = valueStr.toUpperCase(); // 大写
        // A trailing B is dropped first, so "KB" reads like "K" and "1B" like "1". A bare "B"
        // leaves nothing, and the value stays 0.
        if (realValueStr.endsWith(UNIT_B.toString())) { // 默认是字节
            realValueStr = realValueStr.substring(0, realValueStr.length() - 1);
        }
        if (realValueStr.isEmpty()) { // 输入有错误
            return;
        }

        Character lastChar = realValueStr.charAt(realValueStr.length() - 1);

        String valuePart = realValueStr;
        Character unit = UNIT_B;
        // For example, "1.5m" becomes "1.5M", with unit M and value part "1.5", giving 1.5 ×
        // 1048576 = 1572864 bytes. An unknown last letter stays in the value part, and the parse
        // below then fails.
        if (UNIT_MAP.containsKey(lastChar)) {
            unit = lastChar;
            valuePart = realValueStr.substring(0, realValueStr.length() - 1);
        }

        // A unit with no digits means one of that unit, so "K" gives 1024. The parse below then
        // throws on the empty string, and the catch keeps this value.
        if (valuePart.isEmpty()) {
            this.value = UNIT_MAP.get(unit);
        }

        try {
            // 必须先借助double计算,否则小数部分会丢失
            double doubleValue = Double.parseDouble(valuePart);
            // The cast truncates, so "1.0001K" gives 1024.1024 and stores 1024, while "0.5K" gives
            // 512 exactly.
            this.value = (long) (doubleValue * UNIT_MAP.get(unit));
        } catch (NumberFormatException e) { // 如果不可转型,则保留当前值
            return;
        }
    }

    public long getValue() {
        return this.value;
    }

    /**
     * Divides the bytes by the unit size as a double, so 1572864 read as 'm' or 'M' is 1.5.
     */
    public double getValue(final char unit) {
        char realUnit = Character.toUpperCase(unit);
        if (!UNIT_MAP.containsKey(realUnit)) {
            throw new IllegalArgumentException(
                    "only B,K(B),M(B),G(B),T(B) are supported(case insensitive)!");
        }
        return (this.value * 1.0) / UNIT_MAP.get(realUnit);
    }
}
