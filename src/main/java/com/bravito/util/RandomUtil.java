/*
 * Builds random strings of digits and ASCII letters from SecureRandom, creating a new generator on
 * each call.
 */
package com.bravito.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机数工具类
 *
 */
public class RandomUtil {


    /**
     * 自动生成16位随机数，由数字+大写字母+小写字母组成
     *
     * @return 生成16位随机数，由数字+大写字母+小写字母组成
     */
    public static String getRandomChar() {
        return getRandomChar(16);
    }


    /**
     * 生成特定位数随机数，由数字+大写字母+小写字母组成
     *
     * @return 生成特定位数随机数，由数字+大写字母+小写字母组成
     */
    public static String getRandomChar(int length) {
        StringBuilder randomChar = new StringBuilder();
        Random random = new SecureRandom();

        for (int i = 0; i < length; i++) {
            // The character class is picked first, each with odd 1/3, and then a character within
            // it. A given digit therefore comes up with odd 1/30, and a given letter with odd
            // 1/78.
            int randomType = random.nextInt(3);

            switch (randomType) {
                case 0:
                    randomChar.append(random.nextInt(10));
                    break;
                case 1:
                    randomChar.append((char) (random.nextInt(26) + 65));
                    break;
                case 2:
                    randomChar.append((char) (random.nextInt(26) + 97));
                    break;
            }
        }

        // A length of zero or less returns "".
        return randomChar.toString();
    }

}
